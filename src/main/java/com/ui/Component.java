/*
 * Lifecycle base for UI components. setArgs stores arguments before onInit runs the bind and show
 * hooks in a fixed order, and close or closeDialog tears the component down once. Subclasses
 * override the empty hooks. Teardown runs onClose, then the close listener, then disposal, whose
 * onDispose override calls onDestroy after the base cleanup.
 */
package com.ui;

/**
 * A page, dialog or panel that a scene opens through ComponentRegistry.getOrCreate: it is added to
 * the scene, given its args, then onInit builds it (bindViews, bindListeners, onShow). close runs
 * onClose, tells the close listener, and disposes the node, which takes it out of its parent and
 * runs onDestroy.
 */
public class Component extends SceneNode {

    public interface CloseListener {
        void onClose(Component component);
    }

    /** The UI manager (the game screen) this component lives in. */
    protected UiManager screen = uiManager;
    protected Object[] args;
    private CloseListener closeListener;
    private boolean closed;

    public Component() {
    }

    /** Loads the UI component at url (package/name) into this node. */
    public void setPageName(String url) {
        setStyleByName(url);
    }

    /** The bases' name for setPageName. */
    protected void loadLayout(String url) {
        setPageName(url);
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    /**
     * Order matters to subclasses: listener binding sees views already bound, and onShow runs
     * after both.
     */
    protected void onInit() {
        bindViews();
        bindListeners();
        onShow();
    }

    protected void bindViews() {
    }

    protected void bindListeners() {
    }

    protected void onShow() {
    }

    protected void onDestroy() {
    }

    public void onClose() {
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void close() {
        if (closed)
            return;
        // Set before any callback, so a close triggered again from onClose or from the listener
        // returns early instead of repeating teardown.
        closed = true;
        onClose();
        if (closeListener != null)
            closeListener.onClose(this);
        dispose();
    }

    public void closeDialog() {
        close();
    }

    @Override
    protected void onDispose() {
        // onDestroy runs only after SceneNode's own disposal work has finished.
        super.onDispose();
        onDestroy();
    }
}
