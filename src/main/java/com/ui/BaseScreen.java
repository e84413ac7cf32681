/*
 * Gives screens a short lifecycle on top of Component. On init it builds the views and then binds
 * the click listeners; on close it runs onClosed before the base close. loadView applies a style
 * by name.
 */
package com.ui;

/**
 * Screen opened through {@link ComponentRegistry#getOrCreate}: builds its views and binds its
 * click listeners on init; closing runs its closed hook.
 */
public class BaseScreen extends Component {
    protected SceneNode background;

    protected void loadView(String url) {
        setStyleByName(url);
    }

    /** The page's body node (its background). */
    protected void setBackground(SceneNode node) {
        this.background = node;
    }

    @Override
    protected void onInit() {
        // The views are built before the listeners are bound, so bindClickListeners can use them.
        initViews();
        bindClickListeners();
    }

    @Override
    public void onClose() {
        onClosed();
        super.onClose();
    }

    protected void initViews() {
    }

    protected void bindClickListeners() {
    }

    protected void onClosed() {
    }
}
