/*
 * Shrinks sourceRect from the left by how far the reference's left edge moved against it, so its
 * right edge stays put.
 */
package com.ui;

/**
 * leftext_left: the node's left edge follows the reference's left edge while its right edge stays.
 */
class LeftExtentRule extends LayoutRule {
    @Override
    public void apply(LayoutBox prevRect, LayoutBox sourceRect, LayoutBox prevRef, LayoutBox refRect) {
        float distanceA = prevRef.left() - prevRect.getEdgeX();
        float distanceB = refRect.left() - sourceRect.getEdgeX();
        float delta;
        if (enabled)
            delta = distanceB - distanceA * refRect.width / prevRef.width;
        else
            delta = distanceB - distanceA;
        // E.g. pivotX 0.5, delta 10: x gains 5, width loses 10, and the right edge is unchanged.
        sourceRect.width -= delta;
        if (sourceRect.usePivotAsAnchor)
            sourceRect.x += (1 - sourceRect.pivotX) * delta;
        else
            sourceRect.x += delta;
    }
}
