/*
 * Order is significant: a stored byte 0 means None and 5 means Radial360.
 */
package com.ui;

/**
 * How an image is partly filled; the ordinal is the byte a UI package stores.
 */
enum ShapeType {
    None, Horizontal, Vertical, Radial90, Radial180, Radial360
}
