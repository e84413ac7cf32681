/*
 * Adjusts the destination start box's width by how far its right edge moved compared with the
 * source's.
 */
package com.ui;

class MaxSizeRule extends LayoutRule {

    public float diff(LayoutBox srcStart, LayoutBox destStart) {
        return srcStart.right() - destStart.right();
    }

    @Override
    public void apply(LayoutBox srcStart, LayoutBox destStart, LayoutBox src, LayoutBox dest) {
        // If the source's right edge moved 10 and the destination's moved 30, diff is 20; when
        // enabled, the source movement is first scaled by dest.width / src.width.
        float srcWidth = diff(src, srcStart);
        float destWidth = diff(dest, destStart);

        float diff = destWidth - srcWidth;

        if (enabled) {
            diff = destWidth - srcWidth * dest.width / src.width;
        }

        // cap the width at the limit when one is set
        if (destStart.rotation > 0 && destStart.width + diff > destStart.rotation) {
            // diff becomes the width actually added, so the pivot shift below matches it.
            diff = destStart.rotation - destStart.width;
            destStart.width = destStart.rotation;
        } else {
            destStart.width += diff;
        }
        if (destStart.usePivotAsAnchor) {
            // With pivot anchoring, x moves by the share of the width change given by pivotX.
            destStart.x += destStart.pivotX * diff;
        }
    }
}
