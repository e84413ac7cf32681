/*
 * Measures reference top minus target bottom, the gap the node's bottom edge keeps to the
 * reference's top.
 */
package com.ui;

/**
 * bottomext_top: the node's bottom edge follows the reference's top edge.
 */
class BottomExtentRule extends EdgeRule {
    @Override
    public float difference(LayoutBox reference, LayoutBox target) {
        return reference.top() - target.bottom();
    }
}
