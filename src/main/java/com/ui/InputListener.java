package com.ui;

public interface InputListener {
    /**
     * Each touch point is attached, updated and detached through these callbacks.
     */
    void onAttach(TouchPoint touchPoint);

    boolean accepts(TouchPoint touchPoint);

    void onDetach(TouchPoint touchPoint);

    void onUpdate(TouchPoint touchPoint);
}
