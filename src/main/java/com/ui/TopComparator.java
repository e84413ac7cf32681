/*
 * Measures the first box's left edge minus the second box's right edge.
 */
package com.ui;

class TopComparator extends Distance {

    @Override
    public float measure(LayoutBox a, LayoutBox b) {
        return a.left() - b.right();
    }
}
