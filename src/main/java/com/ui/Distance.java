/*
 * Repositions a node horizontally after its reference box changes, by comparing measure before and
 * after the change.
 */
package com.ui;

/**
 * Horizontal position rule: keeps measure(reference, node) constant by moving the node's x.
 */
abstract class Distance extends LayoutRule {
    public abstract float measure(LayoutBox reference, LayoutBox target);

    /**
     * Enabled rules scale the old offset by the reference width ratio.
     */
    @Override
    public void apply(LayoutBox prevRect, LayoutBox sourceRect, LayoutBox prevRef, LayoutBox refRect) {
        float orig = measure(prevRef, prevRect);
        float current = measure(refRect, sourceRect);
        // Example: orig 10, reference width 100 then 200, current 10: when enabled, x moves by
        // -10; when disabled, by 0.
        if (enabled)
            sourceRect.x += (current - orig * refRect.width / prevRef.width);
        else
            sourceRect.x += (current - orig);
    }
}
