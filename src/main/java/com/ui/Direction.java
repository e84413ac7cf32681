/*
 * The constant order matches the stored byte, so reordering the constants changes how stored lists
 * are read.
 */
package com.ui;

/**
 * Layout of a list's items; the ordinal is the byte a UI package stores.
 */
enum Direction {
    SingleColumn, SingleRow, FlowHorizontal, FlowVertical, Pagination
}
