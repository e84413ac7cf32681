/*
 * The constructor registers for per-frame updates only to catch the first update. That update
 * marks the window shown, unregisters it, and calls onShown before bindListeners, so listeners are
 * bound only after the window has shown.
 */
package com.ui;

/**
 * Window opened through {@link ComponentRegistry#getOrCreate}: takes its data on open; on its first
 * update after init it is shown and its listeners are bound; closing runs its hide hook.
 */
public class PopupWindow extends Component {
    protected UiManager host = uiManager;
    protected SceneNode background;
    private boolean shown;

    public PopupWindow() {
        // Updated each frame until first shown.
        registerLayout();
    }

    /** Loads the component at url into this window. */
    protected void loadPackage(String url) {
        setStyleByName(url);
    }

    protected SceneNode getChild(String name) {
        return findChild(name);
    }

    protected void setBackground(SceneNode node) {
        this.background = node;
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // The args array is passed as the varargs array itself, so setData sees the same elements
        // rather than one nested array.
        setData(args);
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        if (!shown) {
            // Set first so that this block runs only once.
            shown = true;
            unregisterLayout();
            onShown();
            bindListeners();
        }
    }

    @Override
    public void onClose() {
        onHide();
        super.onClose();
    }

    public void setData(Object... args) {
    }

    protected void onShown() {
    }

    protected void onHide() {
    }
}
