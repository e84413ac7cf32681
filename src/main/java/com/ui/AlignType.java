/*
 * Enumerates three alignment values: Left, Center and Right.
 */
package com.ui;

/**
 * 对齐方式
 */
public enum AlignType {
    Left,
    Center,
    Right
}
