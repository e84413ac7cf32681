/*
 * The returned action does its work only in onStart. It does nothing when it has no target or the
 * target has no animation.
 */
package com.ui;

import unnamed.Action;

/**
 * Actions that show the activity task state on the task button.
 */
public class TaskIcons {

    /** An action that switches its target's "status" controller to the page named key. */
    public static Action statusAction(final String key) {
        return new Action() {
            @Override
            public void onStart() {
                if (target != null && target.animation != null)
                    target.animation.setString("status", key);
            }
        };
    }
}
