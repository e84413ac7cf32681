package com.ui;

/**
 * Interpolates scale between the start and end frames. A single frame instead applies only at the
 * end.
 */
class PairInterpolator extends GearBase {

    Frame single;
    Frame start;
    Frame end;

    @Override
    void setRange(Object start, Object end) {
        this.start = (Frame) start;
        this.end = (Frame) end;
    }

    @Override
    void setData(Object data) {
        single = (Frame) data;
    }

    @Override
    void applyStart(SceneNode target) {
        if (single == null) {
            // setScale is called once with both axes here.
            target.setScale(start.scaleX, start.scaleY);
        }
    }

    @Override
    void applyEnd(SceneNode target) {
        // Without a single frame, the end state applies the end scale.
        if (single == null) {
            target.setScale(end.scaleX, end.scaleY);
        } else {
            target.setScale(single.scaleX, single.scaleY);
        }
    }

    @Override
    void applyTween(SceneNode target, float value) {
        if (single == null) {
            target.setScale(start.scaleX + (end.scaleX - start.scaleX) * value, start.scaleY + (end.scaleY - start.scaleY) * value);
        } else if (value == 1) { //no use on value=0
            target.setScale(single.scaleX, single.scaleY);
        }
    }
}
