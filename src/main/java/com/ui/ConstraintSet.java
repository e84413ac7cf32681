/*
 * Builds one ControllerState per page record and finds controllers by name or index to select
 * pages. Construction selects page 0 of every controller that has pages, which makes the
 * children's gears take their first-page state, so those gears must already be registered on the
 * owner's animator. After dispose, every lookup returns null and every setter does nothing.
 */
package com.ui;

/**
 * The controllers of a component, by name and by index. Each starts on its first page.
 */
public class ConstraintSet {
    ControllerState[] controllers;

    ConstraintSet(SceneNode owner, PageData[] pages) {
        controllers = new ControllerState[pages.length];
        for (int i = 0; i < pages.length; i++)
            controllers[i] = new ControllerState(owner, pages[i], i);
        // The children's gears are registered by now; each takes the state of the first page.
        for (ControllerState c : controllers) {
            // Controllers without pages are skipped, since setIndex would ignore page 0 for them
            // anyway.
            if (c.values.length > 0)
                c.setIndex(0, false);
        }
    }

    public ControllerState find(String name) {
        if (controllers == null)
            return null;
        // Returns the first controller with a matching name; a null name matches none.
        for (ControllerState c : controllers) {
            if (c.controllerName != null && c.controllerName.equals(name))
                return c;
        }
        return null;
    }

    public ControllerState findController(String name) {
        return find(name);
    }

    /** Selects the page named value of the named controller. */
    public void setString(String controllerName, String value) {
        ControllerState c = find(controllerName);
        if (c != null)
            c.setValue(value, true);
    }

    public boolean equalsString(String controllerName, String value) {
        ControllerState c = find(controllerName);
        // False when the controller is missing, the value is null, or the controller has no page
        // to report.
        return c != null && value != null && value.equals(c.getValue());
    }

    public void setInt(String controllerName, int pageId) {
        ControllerState c = find(controllerName);
        // An out-of-range page id is ignored by setIndex.
        if (c != null)
            c.setIndex(pageId, true);
    }

    public void setIndex(int controllerIndex, int pageId) {
        if (controllers != null && controllerIndex >= 0 && controllerIndex < controllers.length)
            controllers[controllerIndex].setIndex(pageId, true);
    }

    public void dispose() {
        controllers = null;
    }
}
