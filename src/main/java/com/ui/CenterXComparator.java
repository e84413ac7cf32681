/*
 * Measures the signed horizontal distance between two boxes' centers, first minus second.
 */
package com.ui;

class CenterXComparator extends Distance {

    @Override
    public float measure(LayoutBox a, LayoutBox b) {
        return a.centerX() - b.centerX();
    }
}
