/*
 * Gives the first box's top minus the second box's top.
 */
package com.ui;

class BottomComparator extends TopEdgeRule {
    @Override
    public float distance(LayoutBox actor1, LayoutBox actor2) {
        return actor1.top() - actor2.top();
    }
}
