/*
 * Gives PointComparator reference.left() minus target.left(), positive when the reference edge
 * lies further right.
 */
package com.ui;

/**
 * left_left: keeps the node's left edge at its distance from the reference's left edge.
 */
class LeftRule extends PointComparator {
    @Override
    public float difference(LayoutBox reference, LayoutBox target) {
        return reference.left() - target.left();
    }
}
