/*
 * Plain holder that ItemDef.read fills only when the item's grid flag is set.
 */
package com.ui;

/**
 * The scale-9 grid of an image item: the stretchable middle rectangle in source pixels.
 */
class InitObjects {
    float x;
    float y;
    float width;
    float height;
}
