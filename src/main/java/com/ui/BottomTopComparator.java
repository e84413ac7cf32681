/*
 * Gives the first box's vertical center minus the second box's bottom.
 */
package com.ui;

class BottomTopComparator extends HorizontalRule {
    @Override
    public float difference(LayoutBox actor1, LayoutBox actor2) {
        return actor1.centerY() - actor2.bottom();
    }
}
