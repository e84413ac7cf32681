/*
 * Three visibility states: visible, hidden or scroll.
 */
package com.ui;

public enum Visibility {

    Visible,

    Hidden,

    Scroll

}
