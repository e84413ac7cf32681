/*
 * Subclasses override the empty hooks. onInit builds the view, enters and binds events, and only
 * then calls registerLayout. onClose calls onExit ahead of the base close, which onBack triggers.
 */
package com.ui;

/**
 * Panel opened through {@link ComponentRegistry#getOrCreate}: builds its view, enters and binds its
 * events on init, then is updated each frame while open; onBack closes it and closing runs its
 * exit hook.
 */
public class Panel extends Component {
    /**
     * Copied from the inherited uiManager when the object is constructed, so a later change to
     * uiManager is not seen here.
     */
    protected UiManager parentScreen = uiManager;
    /** The panel's body node (its background). */
    protected SceneNode background;

    protected void setBackground(SceneNode node) {
        this.background = node;
    }

    @Override
    protected void onInit() {
        initView();
        onEnter();
        bindEvents();
        registerLayout();
    }

    @Override
    public void onClose() {
        onExit();
        super.onClose();
    }

    protected void onBack() {
        close();
    }

    protected void initView() {
    }

    /** Hook for setting up the panel's buttons while the view is built. */
    protected void setupButtons() {
    }

    protected void onEnter() {
    }

    protected void bindEvents() {
    }

    protected void onExit() {
    }
}
