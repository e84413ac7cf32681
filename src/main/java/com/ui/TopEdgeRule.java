/*
 * Subclasses define distance. apply computes delta as the width rule does, but against heights.
 * Example: delta 5 with pivot anchoring and pivotY 0.5 moves y by 2.5 while the height shrinks by
 * 5.
 */
package com.ui;

/**
 * Top-extent rule: moves the node's top edge by the change of distance(reference, node) and keeps
 * its bottom edge, so the height shrinks by what y grows.
 */
abstract class TopEdgeRule extends LayoutRule {
    public abstract float distance(LayoutBox reference, LayoutBox target);

    @Override
    public void apply(LayoutBox prevRect, LayoutBox sourceRect, LayoutBox prevRef, LayoutBox refRect) {
        float orig = distance(prevRef, prevRect);
        float current = distance(refRect, sourceRect);
        float delta;
        if (enabled)
            delta = current - orig * refRect.height / prevRef.height;
        else
            delta = current - orig;
        // With pivot anchoring, only the fraction 1 - pivotY of delta is applied to y.
        if (sourceRect.usePivotAsAnchor)
            sourceRect.y += (1 - sourceRect.pivotY) * delta;
        else
            sourceRect.y += delta;
        sourceRect.height -= delta;
    }
}
