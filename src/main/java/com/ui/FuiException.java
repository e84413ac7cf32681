/*
 * Unchecked, so loading code can throw it without declaring it.
 */
package com.ui;

/**
 * Thrown when a UI package or a node built from it is malformed or missing.
 */
public class FuiException extends RuntimeException {
    public FuiException(String message) {
        super(message);
    }
}
