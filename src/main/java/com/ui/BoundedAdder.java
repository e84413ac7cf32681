/*
 * Adds the width difference between target and solve to prev's width, first scaled by source/solve
 * width when enabled, and caps the result at prev.rotation when rotation is positive.
 */
package com.ui;

class BoundedAdder extends LayoutRule {

    @Override
    public void apply(LayoutBox source, LayoutBox prev, LayoutBox solve, LayoutBox target) {
        float seg = target.width - solve.width;

        if (enabled) {
            seg = source.width * seg / solve.width;
        }

        if (prev.rotation > 0 && prev.width + seg > prev.rotation)
            prev.width = prev.rotation;
        else
            prev.width += seg;
    }
}
