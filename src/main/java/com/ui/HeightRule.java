/*
 * Moves prev's height by target's height gain over solve, scaled by source.height/solve.height
 * when enabled, then caps it at a positive skew.
 */
package com.ui;

/**
 * height_height: grows the node's height by the reference's height change; a positive skew caps
 * the height (as BoundedAdder caps width with rotation).
 */
class HeightRule extends LayoutRule {

    @Override
    public void apply(LayoutBox source, LayoutBox prev, LayoutBox solve, LayoutBox target) {
        float seg = target.height - solve.height;
        if (enabled) {
            seg = source.height * seg / solve.height;
        }
        // E.g. skew 50, height 40, seg 20: height becomes 50, not 60.
        if (prev.skew > 0 && prev.height + seg > prev.skew)
            prev.height = prev.skew;
        else
            prev.height += seg;
    }
}
