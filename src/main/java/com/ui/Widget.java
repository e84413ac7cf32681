/*
 * Runs super.refresh first, then the onRefresh hook that subclasses override; parentScreen starts
 * as the inherited uiManager.
 */
package com.ui;

/**
 * Node built from a UI component, with a refresh hook run on each {@link #refresh()}.
 */
public class Widget extends SceneNode {
    protected UiManager parentScreen = uiManager;

    @Override
    public void refresh() {
        super.refresh();
        onRefresh();
    }

    public void onRefresh() {
    }
}
