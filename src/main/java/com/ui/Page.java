/*
 * Adds a fixed hook order on top of Component. setArgs calls onOpen then onEnter with the args,
 * and onInit runs onCreate, initViews, bindEvents, bindButtons, onEnter, onShow and onResume.
 * onClose runs onHide before the base close handling, and subclasses override the empty hooks.
 */
package com.ui;

/**
 * Page opened through {@link ComponentRegistry#getOrCreate}: takes its args on open, runs its set-up
 * hooks on init and its hide hook when closed; onPause, onExit and closeSelf close it.
 */
public class Page extends Component {
    protected SceneNode background;
    /**
     * Both copy uiManager when the field initialisers run, so they keep whatever value it had at
     * construction.
     */
    protected UiManager game = uiManager;
    protected UiManager owner = uiManager;

    /** The child named name, as the type the caller stores it in. */
    @SuppressWarnings("unchecked")
    public <T extends SceneNode> T findChild(String name) {
        return (T) super.findChild(name);
    }

    /** Makes node the page's body. */
    protected void bindChild(SceneNode node) {
        // Same effect as setBackground: both only store the node and add no child.
        this.background = node;
    }

    protected void loadPage(String url) {
        setStyleByName(url);
    }

    /** Places the page at y from the top edge it was laid out with. */
    protected void setTopOffset(float y) {
        setY(y);
    }

    /** The page's body node (its background). */
    protected void setBackground(SceneNode node) {
        this.background = node;
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // Runs after super.setArgs, so the base already holds the args before the hooks see them.
        onOpen(args);
        onEnter(args);
    }

    @Override
    protected void onInit() {
        onCreate();
        initViews();
        bindEvents();
        bindButtons();
        onEnter();
        onShow();
        onResume();
    }

    @Override
    public void onClose() {
        onHide();
        super.onClose();
    }

    /** Takes this page out of its parent without disposing it. */
    protected void detach() {
        if (parent != null)
            parent.removeChild(this);
    }

    protected void closeSelf() {
        close();
    }

    /**
     * onPause and onExit close the page outright rather than pausing it.
     */
    protected void onPause() {
        close();
    }

    protected void onExit() {
        close();
    }

    public void onOpen(Object[] args) {
    }

    public void onEnter(Object[] args) {
    }

    protected void onEnter() {
    }

    protected void onCreate() {
    }

    protected void initViews() {
    }

    protected void bindEvents() {
    }

    protected void bindButtons() {
    }

    protected void onResume() {
    }

    protected void onHide() {
    }
}
