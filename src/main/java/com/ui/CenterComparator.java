/*
 * Gives the first box's horizontal center minus the second box's left edge.
 */
package com.ui;

class CenterComparator extends Distance {
    @Override
    public float measure(LayoutBox actor1, LayoutBox actor2) {
        return actor1.centerX() - actor2.left();
    }
}
