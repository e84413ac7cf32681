/*
 * Moves a box vertically so it keeps its offset from a reference box as that reference changes.
 * The offset is the difference between the two boxes' bottoms, and subclasses change which edge is
 * measured.
 */
package com.ui;

class HorizontalRule extends LayoutRule {

    public float difference(LayoutBox reference, LayoutBox target) {
        return reference.bottom() - target.bottom();
    }

    @Override
    public void apply(LayoutBox prevRect, LayoutBox sourceRect, LayoutBox prevRef,
                      LayoutBox refRect) {
        // Offset before the change and offset now; the box is moved by how far the current offset
        // strays from the old one.
        float origReference = difference(prevRef, prevRect);
        float currentReference = difference(refRect, sourceRect);
        // When enabled, the old offset scales with the reference height: old offset 20, reference
        // height 50 to 100 and current offset 30 give y += 30 − 20×2 = −10.
        if (enabled)
            sourceRect.y += (currentReference - origReference * refRect.height / prevRef.height);
        else
            sourceRect.y += (currentReference - origReference);
    }

}
