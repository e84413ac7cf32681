/*
 * Declaration order fixes the stored bytes: 0 is Top, 1 is Middle and 2 is Bottom.
 */
package com.ui;

/**
 * Vertical alignment of a list's items; the ordinal is the byte a UI package stores.
 */
enum VerticalAlign {
    Top, Middle, Bottom
}
