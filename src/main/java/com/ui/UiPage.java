/*
 * A base page whose fixed hooks subclasses fill in. setArgs passes the open arguments on to
 * setData. onInit builds the views, then binds the buttons, then registers the layout. onClose
 * runs the hide, recycle and onEnter hooks before the base close.
 */
package com.ui;

/**
 * Page opened through {@link ComponentRegistry#getOrCreate}: takes its data on open, builds its
 * views and binds its buttons on init, then is updated each frame while open; closePage closes it,
 * and closing runs onEnter, where the pages drop the listeners they registered.
 */
public class UiPage extends Component {
    /** The page's main node (the panel body). */
    protected SceneNode root = this;

    protected void setPath(String url) {
        setStyleByName(url);
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // setData gets the same array right after the base class takes it.
        setData(args);
    }

    @Override
    protected void onInit() {
        // The order matters to subclasses: bindButtons runs after initViews, so any view it wires
        // must be made in initViews.
        initViews();
        bindButtons();
        registerLayout();
    }

    @Override
    public void onClose() {
        onHide();
        onRecycle();
        onEnter();
        super.onClose();
    }

    protected void setRoot(SceneNode node) {
        this.root = node;
    }

    protected void closePage() {
        close();
    }

    public void setData(Object[] args) {
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void bindButtons() {
    }

    public void onEnter() {
    }

    protected void onHide() {
    }

    protected void onRecycle() {
    }
}
