/*
 * Carries one pointer event: screen and stage coordinates, pointer and button ids, and a handled
 * flag.
 */
package com.ui;

class TouchEvent {

    public boolean handled = false;

    int screenX = 0;
    int screenY = 0;
    float stageX = 0;
    float stageY = 0;
    int pointer = 0;
    int button = 0;

    @Override
    public String toString() {
        return "screenX=" + screenX + ",screenY=" + screenY + ",stageX=" + stageX + ",stageY=" + stageY;
    }
}
