/*
 * Callbacks tied to the UI manager's common resources, a paired build and release.
 */
package com.ui;

/**
 * Something the UiManager keeps while its common resources are loaded: update() (re)builds it,
 * reset() lets it go.
 */
public interface Lifecycle {

    void update();

    void reset();
}
