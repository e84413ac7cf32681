/*
 * Returns the gap between box a's left edge and box b's right edge.
 */
package com.ui;

class DepthComparator extends MaxSizeRule {
    @Override
    public float diff(LayoutBox a, LayoutBox b) {
        return a.left() - b.right();
    }
}
