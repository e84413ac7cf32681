/*
 * Declaration order matches the stored bytes, so reordering these constants would misread
 * packages.
 */
package com.ui;

/**
 * What a progress bar's title shows; the ordinal is the byte a UI package stores.
 */
enum ProgressStyle {
    Percent, ValueAndMax, Value, Max
}
