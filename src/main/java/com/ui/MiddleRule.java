/*
 * Keeps a box's vertical centre at a fixed offset from a reference's centre.
 */
package com.ui;

class MiddleRule extends HorizontalRule {

    @Override
    public float difference(LayoutBox reference, LayoutBox target) {
        return reference.centerY() - target.centerY();
    }

}
