/*
 * Measures the source's horizontal center minus the compared box's right edge.
 */
package com.ui;

class RightEdgeDistance extends Distance {

    @Override
    public float measure(LayoutBox source, LayoutBox compare) {
        return source.centerX() - compare.right();
    }

}
