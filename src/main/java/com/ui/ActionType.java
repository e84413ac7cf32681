/*
 * Lists the kinds of timeline key. Inserting or reordering constants would change how stored bytes
 * decode.
 */
package com.ui;

/**
 * What a timeline key changes; the ordinal is the byte a UI package stores.
 */
enum ActionType {
    XY, Size, Scale, Pivot, Alpha, Rotation, Color, Animation, Visible, Sound, Transition, Shake,
    ColorFilter, Skew, Text, Icon, Unknown
}
