/*
 * Gives the difference between the right edges of two layout boxes.
 */
package com.ui;

class RightComparator extends MaxSizeRule {
    @Override
    public float diff(LayoutBox actor1, LayoutBox actor2) {
        return actor1.right() - actor2.right();
    }
}
