/*
 * Holds the position, deltas and state flags of one touch point, plus an optional listener.
 * Deactivating a dirty point, or flushing it, clears the dirty flag and tells the listener that
 * the touch was cancelled. Both paths clear the flag even when no listener is set.
 */
package com.ui;

public class TouchPoint {

    public SceneNode target = null;

    public int pointIndex = 0;

    public int pointer = 0;

    public int button = 0;

    public float x = 0f;

    public float y = 0f;

    public float deltaX = 0f;

    public float deltaY = 0f;

    public int pointId = 0;

    public int tapCount = 0;

    public boolean active = true;

    public boolean valid = true;

    public boolean dirty = false;

    public boolean pressed = false;

    public boolean dragged = false;

    public boolean hovered = false;

    public boolean justReleased = false;

    public boolean justPressed = false;

    public boolean consumed = false;
    /** Registered for its listener only: never hit by a touch. */
    public boolean nonTouch = false;

    InputListener listener = null;

    @Override
    public String toString() {
        return "pointId=" + this.pointId + ", x=" + this.x + ", y=" + this.y + ", deltaX=" + this.deltaX + ", deltaY=" + this.deltaY + "";
    }

    public void setActive(boolean value) {
        if (active != value) {
            active = value;
            // Only a change from active to inactive cancels. Reactivating leaves dirty as it is,
            // and a clean point is deactivated without any callback.
            if (!active && dirty) {
                dirty = false;

                if (listener != null) {
                    listener.onTouchCancelled(this);
                }
            }
        }
    }

    /**
     * Gives the same cancellation as deactivation, but leaves active unchanged.
     */
    public void flushDirty() {
        if (dirty) {
            dirty = false;

            if (listener != null) {
                listener.onTouchCancelled(this);
            }
        }
    }
}
