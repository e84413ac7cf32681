/*
 * Gives dialogs a fixed lifecycle on top of Component. On init it builds the view and then shows
 * the dialog. On close it runs onHide, release and onRemoved, in that order, before the base
 * close. Subclasses override the empty hooks, and bindEvents and onOpened are not called from this
 * class.
 */
package com.ui;

/**
 * Dialog opened through {@link ComponentRegistry#getOrCreate}: builds its view and shows on init;
 * closing runs its hide, release and removed hooks.
 */
public class BaseDialog extends Component {
    /**
     * Copied from uiManager when the field initialisers run, after Component's constructor, so a
     * later change to uiManager is not seen here.
     */
    protected UiManager gameContext = uiManager;

    @Override
    protected void onInit() {
        initView();
        onShow();
    }

    @Override
    public void onClose() {
        onHide();
        release();
        onRemoved();
        // All the subclass hooks run before the base close.
        super.onClose();
    }

    /** Puts the scale and rotation origin at the centre. */
    protected void centerPivot() {
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
    }

    protected void initView() {
    }

    protected void bindEvents() {
    }

    protected void onOpened() {
    }

    protected void onHide() {
    }

    public void release() {
    }

    protected void onRemoved() {
    }
}
