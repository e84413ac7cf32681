/*
 * Gives windows a short lifecycle on top of Component. On init it runs onOpen and then onResume;
 * on close it runs onPause and then onHide before the base close.
 */
package com.ui;

/**
 * Window opened through {@link ComponentRegistry#getOrCreate}: opens and resumes on init; closing
 * pauses and hides it.
 */
public class BaseWindow extends Component {
    /**
     * Copied from uiManager when the window is constructed, so a later change to uiManager is not
     * seen here.
     */
    protected UiManager game = uiManager;
    protected SceneNode background;

    protected void setBackground(SceneNode node) {
        this.background = node;
    }

    @Override
    protected void onInit() {
        onOpen();
        onResume();
    }

    @Override
    public void onClose() {
        // This mirrors onInit in reverse, pausing before hiding, and both hooks run before the
        // base close.
        onPause();
        onHide();
        super.onClose();
    }

    protected void onOpen() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onHide() {
    }
}
