/*
 * Holds one atlas entry's region, flip flag, index, offsets, width and name for debugging output.
 */
package com.ui;

class AtlasSprite {

    ItemDef region;
    boolean flipped;
    int index;
    int offsetX, offsetY;
    int originalWidth;
    String name;

    @Override
    public String toString() {
        return "AtlasSprite: " + region.texture.regionX + ", " + region.texture.regionY + ", " + index + ", " + offsetX + ", " + originalWidth + ", " + offsetY;
    }
}
