/*
 * Copies the start and end indexes from a Config; both hooks do nothing unless a subclass
 * overrides them.
 */
package com.ui;

class EventHandlerBase {

    final int startIndex;

    final int endIndex;

    EventHandlerBase(Config context) {
        startIndex = context.startIndex;
        endIndex = context.endIndex;
    }

    void onEvent(RuleLayout layout) {
    }

    void onControllerChange(SceneNode root, SceneNode selected, int id, boolean async) {
    }
}
