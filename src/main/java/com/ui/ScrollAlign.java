/*
 * These constants must stay in this order, since their ordinals map the stored bytes.
 */
package com.ui;

/**
 * When a scroll pane shows its scroll bars; the ordinal is the byte a UI package stores.
 */
enum ScrollAlign {
    Default, Visible, Auto, Hidden
}
