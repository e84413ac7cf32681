/*
 * Shared base for gears. setup copies timing and label from a GearData, then configures either a
 * tween range or a single value. apply marks the gear as started before handing off to applyStart.
 */
package com.ui;

import unnamed.Easing;

abstract class GearBase {
    double startValue = 0;
    double endValue = 0;
    float tweenEnd;

    int frame = 0;
    Easing tween = null;
    String label;

    GearBase() {
    }

    GearBase setup(GearData data) {
        label = data.label;
        // delay goes to endValue, startTime goes to tweenEnd and duration goes to startValue.
        endValue = data.delay;
        tweenEnd = data.startTime;
        startValue = data.duration;

        ResourceEntry td = data.tween;
        if (td != null) {
            tween = td.reference;
            setRange(td.value, td.extra);
        } else {
            setData(data.value);
        }

        return this;
    }

    abstract void setData(Object value);

    abstract void setRange(Object valueA, Object valueB);

    void apply(SceneNode actor) {
        frame = 1;

        applyStart(actor);
    }

    void restore(SceneNode actor) {
    }

    abstract void applyStart(SceneNode actor);

    abstract void applyEnd(SceneNode actor);

    abstract void applyTween(SceneNode actor, float delta);
}
