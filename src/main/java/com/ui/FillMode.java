/*
 * Four fill directions: none, horizontal, vertical or both axes.
 */
package com.ui;

enum FillMode {

    None,

    Horizontal,

    Vertical,

    Both
}
