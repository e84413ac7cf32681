package com.ui;

public interface InputListener {
    /**
     * A held touch point is pressed, dragged, released and cancelled through these callbacks.
     */
    void onTouchDragged(TouchPoint touchPoint);

    boolean onTouchDown(TouchPoint touchPoint);

    void onTouchCancelled(TouchPoint touchPoint);

    void onTouchUp(TouchPoint touchPoint);
}
