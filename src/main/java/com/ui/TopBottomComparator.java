/*
 * Gives the first box's top minus the second box's bottom.
 */
package com.ui;

class TopBottomComparator extends TopEdgeRule {
    @Override
    public float distance(LayoutBox actor1, LayoutBox actor2) {
        return actor1.top() - actor2.bottom();
    }
}
