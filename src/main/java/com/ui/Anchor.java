/*
 * Lists the anchor relations in stored order: horizontal edges, vertical edges, size matches, then
 * the ext variants. Inserting or reordering constants would shift the ordinals and misread every
 * stored byte.
 */
package com.ui;

/**
 * Relation between an edge of a node and an edge of its reference; the stored byte is the
 * ordinal, so this order is the file format's.
 */
enum Anchor {
    left_left, left_center, left_right, center_center, right_left, right_center, right_right,
    top_top, top_middle, top_bottom, middle_middle, bottom_top, bottom_middle, bottom_bottom,
    width_width, height_height,
    leftext_left, leftext_right, rightext_left, rightext_right,
    topext_top, topext_bottom, bottomext_top, bottomext_bottom
}
