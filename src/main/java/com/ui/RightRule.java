/*
 * Keeps a box's right edge at an offset from a reference's right edge.
 */
package com.ui;

class RightRule extends PointComparator {

    @Override
    public float difference(LayoutBox reference, LayoutBox target) {
        return reference.right() - target.right();
    }

}
