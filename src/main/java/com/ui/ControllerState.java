/*
 * Holds one controller's page names and its selected page, and forwards every valid selection to
 * the owner's animator, which updates the gears listening to this controller. A page id is a
 * position in values; an id out of range changes nothing.
 */
package com.ui;

/**
 * A controller of a component: named pages (values) of which one is selected. Selecting a page
 * tells the component's controller listeners (the gears of its children).
 */
public class ControllerState {
    final SceneNode owner;
    final PageData page;
    final String controllerName;
    final int controllerIndex;
    final String[] values;
    /**
     * Starts at 0 even when there are no pages; getValue then returns null.
     */
    int selectedIndex;

    ControllerState(SceneNode owner, PageData page, int index) {
        this.owner = owner;
        this.page = page;
        this.controllerName = page.name;
        this.controllerIndex = index;
        // A page record without names gives an empty list, so every later selection, by index or
        // by name, is ignored.
        this.values = page.stringKeys != null ? page.stringKeys : new String[0];
    }

    /** The selected page's name. */
    public String getValue() {
        return selectedIndex >= 0 && selectedIndex < values.length ? values[selectedIndex] : null;
    }

    public String valueAt(int pageId) {
        return pageId >= 0 && pageId < values.length ? values[pageId] : null;
    }

    /** Selects the page with this name; unknown names do nothing. */
    public void setValue(String name, boolean animate) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && values[i].equals(name)) {
                setIndex(i, animate);
                return;
            }
        }
    }

    public void setIndex(int pageId, boolean animate) {
        if (pageId < 0 || pageId >= values.length)
            return;
        selectedIndex = pageId;
        // Without an animator on the owner, the index still changes but no gear is told.
        if (owner.animation != null)
            owner.animation.notifyControllers(this, pageId, animate);
    }
}
