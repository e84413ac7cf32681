/*
 * Subclasses define difference, and apply keeps it, optionally scaled by the ratio of the
 * reference widths. Example: with the rule enabled, orig 10, widths 100 then 200 and current 10, x
 * changes by 10 - 20 = -10.
 */
package com.ui;

/**
 * Horizontal position rule that moves the node's x by the change of difference(reference, node).
 */
abstract class PointComparator extends LayoutRule {
    public abstract float difference(LayoutBox reference, LayoutBox target);

    @Override
    public void apply(LayoutBox prevRect, LayoutBox sourceRect, LayoutBox prevRef, LayoutBox refRect) {
        float orig = difference(prevRef, prevRect);
        float current = difference(refRect, sourceRect);
        if (enabled)
            sourceRect.x += (current - orig * refRect.width / prevRef.width);
        else
            sourceRect.x += (current - orig);
    }
}
