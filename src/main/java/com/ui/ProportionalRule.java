package com.ui;

/**
 * Resizes the destination vertically by the change in the source's bottom edge relative to its
 * starting top.
 */
class ProportionalRule extends LayoutRule {

    @Override
    public void apply(LayoutBox srcStart, LayoutBox destStart, LayoutBox src, LayoutBox dest) {

        float srcRange = src.bottom() - srcStart.top();
        float range = dest.bottom() - destStart.top();

        float diff = range - srcRange;

        // When enabled, the source span is scaled by the height ratio dest/src; a zero src.height
        // divides by zero.
        if (enabled) {
            diff = range - srcRange * dest.height / src.height;
        }

        destStart.height -= diff;
        // With pivot anchoring, y moves by the height change scaled by (1 - pivotY).
        float adj = destStart.usePivotAsAnchor ? diff * (1 - destStart.pivotY) : diff;
        destStart.y += adj;
    }
}
