package com.ui;

/**
 * Page opened through {@link ComponentRegistry#getOrCreate}: takes its data on open, builds its
 * views, binds its buttons and enters on init; closePage closes it.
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
        setData(args);
    }

    @Override
    protected void onInit() {
        initViews();
        bindButtons();
        onEnter();
    }

    @Override
    public void onClose() {
        onHide();
        onRecycle();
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
