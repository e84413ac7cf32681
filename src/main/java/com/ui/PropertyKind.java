package com.ui;

/**
 * Kinds of property that a binder handler can drive; Count ends the list.
 */
enum PropertyKind {
    Display,
    XY,
    Size,
    Look,
    Color,
    Animation,
    Text,
    Icon,
    Count;
}
