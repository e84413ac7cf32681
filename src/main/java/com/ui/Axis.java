/*
 * Axes a layout or scroll can follow: horizontal, vertical or both.
 */
package com.ui;

public enum Axis {
    Horizontal, Vertical, Both
}
