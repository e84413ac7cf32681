/*
 * A component base class whose lifecycle calls empty hooks, meant for subclasses, in fixed orders.
 * setArgs passes the args through onEnter, setParams and onEvent. onInit runs onCreate,
 * initResources and onShow before the show animation. onClose runs onHide, onHidden and onRelease
 * before the component itself closes. content, which defaults to the dialog itself, is the node
 * the pop-in animates.
 */
package com.ui;

import unnamed.Actions;
import unnamed.EaseType;

/**
 * Dialog opened through {@link ComponentRegistry#getOrCreate}: loads its content, takes its args,
 * creates and shows itself on init with a pop-in, then binds its buttons; hide closes it.
 */
public class Dialog extends Component {
    /**
     * Taken from the inherited uiManager when the dialog is constructed.
     */
    protected UiManager host = uiManager;
    /** The node the show animation pops in; this dialog unless set. */
    protected SceneNode content = this;

    /** Loads the component at url into this dialog. */
    protected void setContent(String url) {
        setStyleByName(url);
    }

    protected void setContent(SceneNode node) {
        this.content = node;
    }

    protected void setScenePath(String url) {
        setStyleByName(url);
    }

    protected SceneNode getChild(String name) {
        return findChild(name);
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        onEnter(args);
        setParams(args);
        onEvent(args);
    }

    @Override
    protected void onInit() {
        onCreate();
        initResources();
        onShow();
        playShowAnimation();
    }

    /** Pops the content in from 0.7 scale, then binds the buttons. */
    protected void playShowAnimation() {
        // Clearing first keeps a repeated show from stacking a second fade and scale on top of
        // ones still running.
        resetState();
        content.setScale(0.7f);
        content.setAlpha(0f);
        // Both tweens last 0.3 seconds and run together; the scale uses BackOut easing on its way
        // to 1.
        content.addAction(Actions.fadeTo(0.3f, 1f));
        content.addAction(Actions.scaleTo(0.3f, 1f, EaseType.BackOut));
        // Events are bound and the completion hooks are called straight away, while the tweens are
        // still running.
        initEvents();
        bindButtonEvents();
        onShowComplete();
        onShown();
    }

    /** Drops running actions and restores scale and alpha. */
    protected void resetState() {
        content.clearEffect();
        content.setScale(1f);
        content.setAlpha(1f);
    }

    @Override
    public void onClose() {
        onHide();
        onHidden();
        onRelease();
        // The subclass hooks run before the superclass closes the component.
        super.onClose();
    }

    public void hide() {
        close();
    }

    public void onEnter(Object[] args) {
    }

    public void setParams(Object[] params) {
    }

    public void onEvent(Object[] args) {
    }

    protected void onCreate() {
    }

    protected void initResources() {
    }

    protected void initEvents() {
    }

    protected void bindButtonEvents() {
    }

    protected void onShowComplete() {
    }

    protected void onShown() {
    }

    protected void onHide() {
    }

    protected void onHidden() {
    }

    protected void onRelease() {
    }
}
