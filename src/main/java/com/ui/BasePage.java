/*
 * Gives pages a fixed lifecycle on top of Component. Each setArgs call also calls onEnter. The
 * first init runs the set-up hooks in a set order, and every init then shows the page and plays
 * its intro. Closing runs onHide and onExit before the base close. Subclasses override the empty
 * hooks, and the order in which this class calls them is what they can rely on. The class also
 * offers helpers for finding children, a pop-in animation and resetting scale and alpha.
 */
package com.ui;

import unnamed.Actions;
import unnamed.EaseType;

/**
 * Page opened through {@link ComponentRegistry#getOrCreate}: loads its layout, runs its set-up hooks
 * once (init), shows itself on init and runs its hide hooks when closed.
 */
public class BasePage extends Component {
    protected SceneNode background;
    /** The manager that owns this page (the game's screen). */
    protected UiManager owner = uiManager;
    protected SceneNode eventTarget;
    private boolean initialized;

    protected SceneNode find(String name) {
        return findChild(name);
    }

    /** Routes this page's click events to target. */
    protected void setEventTarget(SceneNode target) {
        this.eventTarget = target;
    }

    /** The page's body node (its background). */
    protected void setBackground(SceneNode node) {
        this.background = node;
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // onEnter runs on every setArgs call, after the base handling, not only on the first one.
        onEnter(args);
    }

    /** Runs the set-up hooks once; later calls do nothing. */
    protected void init() {
        if (initialized)
            return;
        initialized = true;
        // Events and the close button are bound only after onCreate, initResources and bindViews
        // have run.
        onCreate();
        initResources();
        bindViews();
        bindEvents();
        bindCloseButton();
    }

    @Override
    protected void onInit() {
        // init is guarded, so a second init of the same page object repeats only onShow and
        // playIntro.
        init();
        onShow();
        playIntro();
    }

    @Override
    public void onClose() {
        onHide();
        onExit();
        super.onClose();
    }

    /** Closes the page. */
    public void onSceneHidden() {
        // Hiding the scene closes the page through close().
        close();
    }

    /** Scales the node up from 0.7 and fades it in. */
    protected void playPopAnimation(SceneNode node) {
        // The start scale and alpha are set first, so the two actions grow the node from 0.7 and
        // fade it from 0 rather than from its current state.
        node.setScale(0.7f);
        node.setAlpha(0f);
        node.addAction(Actions.fadeIn(0.3f, 1.0f));
        node.addAction(Actions.scaleTo(0.3f, 1.0f, EaseType.BackOut));
    }

    /** Show animation; the default binds the listeners at once. */
    protected void playIntro() {
        // An override that plays an animation replaces this call, so it has to call bindListeners
        // itself or the page gets no listeners.
        bindListeners();
    }

    /** Drops running actions and restores scale and alpha. */
    protected void reset() {
        clearEffect();
        setScale(1f);
        setAlpha(1f);
    }

    public void onEnter(Object[] args) {
    }

    protected void onCreate() {
    }

    protected void initResources() {
    }

    protected void bindEvents() {
    }

    protected void bindCloseButton() {
    }

    protected void refreshState() {
    }

    protected void onHide() {
    }

    protected void onExit() {
    }
}
