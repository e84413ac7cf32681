/*
 * Subclasses fill in bindListeners, onShow and onHide. Init binds the listeners before onShow
 * runs, and closing calls onHide before the base close.
 */
package com.ui;

/**
 * Page opened through {@link ComponentRegistry#getOrCreate}: binds its listeners and shows on init,
 * runs its hide hook when closed; exitPage closes it.
 */
public class PageBase extends Component {

    @Override
    protected void onInit() {
        bindListeners();
        onShow();
    }

    @Override
    public void onClose() {
        onHide();
        super.onClose();
    }

    protected void exitPage() {
        close();
    }

    protected void onHide() {
    }
}
