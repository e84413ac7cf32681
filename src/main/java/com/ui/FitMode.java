/*
 * Six fit modes, from None through several scaling variants.
 */
package com.ui;

public enum FitMode {
    None,
    Scale,
    ScaleMatchHeight,
    ScaleMatchWidth,
    ScaleFree,
    ScaleNoBorder
}
