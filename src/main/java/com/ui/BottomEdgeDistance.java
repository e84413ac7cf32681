/*
 * Measures from the destination's left edge to the source's right edge.
 */
package com.ui;

class BottomEdgeDistance extends Distance {

    @Override
    public float measure(LayoutBox src, LayoutBox dest) {
        return src.right() - dest.left();
    }
}
