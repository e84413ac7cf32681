/*
 * Drives a node's origin between two points as a tween, or jumps it to a fixed target when one is
 * set. setRange and setData store the points; applyStart, applyTween and applyEnd then set the
 * origin on the node they are given.
 */
package com.ui;

class TweenAction extends GearBase {
    Point2 start;
    Point2 end;
    Point2 target;

    @Override
    void setRange(Object value1, Object value2) {
        start = (Point2) value1;
        end = (Point2) value2;
    }

    @Override
    void setData(Object value) {
        target = (Point2) value;
    }

    @Override
    void applyStart(SceneNode target) {
        // With a fixed target set, the start is not applied; the origin only changes at the end.
        if (this.target == null)
            target.setOrigin(start.x, start.y);
    }

    @Override
    void applyEnd(SceneNode target) {
        // The fixed target, when set, takes precedence over the range end.
        if (this.target != null)
            target.setOrigin(this.target.x, this.target.y);
        else
            target.setOrigin(end.x, end.y);
    }

    @Override
    void applyTween(SceneNode target, float percent) {
        // Linear interpolation: start (0,0), end (10,20) and percent 0.25 give origin (2.5,5).
        if (this.target == null) {
            target.setOrigin(start.x + (end.x - start.x) * percent, start.y
                    + (end.y - start.y) * percent);
        } else if (percent == 1.0f)
            target.setOrigin(this.target.x, this.target.y);
    }
}
