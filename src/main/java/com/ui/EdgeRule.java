/*
 * Resizes a node vertically after its reference box changes, by the change in difference between
 * the old and new boxes.
 */
package com.ui;

/**
 * Bottom-extent rule: grows the node's height by the change of difference(reference, node), so
 * its bottom edge follows while its top stays.
 */
abstract class EdgeRule extends LayoutRule {
    public abstract float difference(LayoutBox reference, LayoutBox target);

    @Override
    public void apply(LayoutBox prevRect, LayoutBox sourceRect, LayoutBox prevRef, LayoutBox refRect) {
        float orig = difference(prevRef, prevRect);
        float current = difference(refRect, sourceRect);
        float delta;
        // When enabled, the old difference is first scaled by the ratio of the reference heights,
        // as Distance does with widths.
        if (enabled)
            delta = current - orig * refRect.height / prevRef.height;
        else
            delta = current - orig;
        sourceRect.height += delta;
        // A node anchored at its pivot also has y shifted by pivotY * delta: delta 20 with pivotY
        // 0.5 adds 10 to y.
        if (sourceRect.usePivotAsAnchor)
            sourceRect.y += sourceRect.pivotY * delta;
    }
}
