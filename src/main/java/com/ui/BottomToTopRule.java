/*
 * Replaces HorizontalRule's measured difference with reference top minus target bottom; everything
 * else comes from HorizontalRule.
 */
package com.ui;

/**
 * bottom_top: keeps the node's bottom edge at its distance from the reference's top edge.
 */
class BottomToTopRule extends HorizontalRule {
    @Override
    public float difference(LayoutBox reference, LayoutBox target) {
        return reference.top() - target.bottom();
    }
}
