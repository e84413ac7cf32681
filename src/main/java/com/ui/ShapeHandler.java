/*
 * Builds a ShapeInstance from offset data and draws it on the target at full tween weight or on
 * restore; the start, end and range hooks do nothing.
 */
package com.ui;

import unnamed.ShapeInstance;

class ShapeHandler extends GearBase {

    ShapeInstance shape;

    OffsetData data;

    @Override
    void setData(Object data) {
        this.data = (OffsetData) data;

        // setData must run before applyTween or restore, because both read shape.
        shape = new ShapeInstance(this.data.offsetY, this.data.offsetX, this.data.offsetX);
    }

    @Override
    void applyStart(SceneNode target) {
    }

    @Override
    void setRange(Object a, Object b) {
    }

    @Override
    void applyEnd(SceneNode target) {
    }

    @Override
    void applyTween(SceneNode target, float weight) {
        if (weight == 1f) {
            // A zero handle skips the draw, but onDrawBackground still receives the shape.
            if (shape.handle != 0) {
                target.draw(shape);
            }

            target.onDrawBackground(shape);
        }
    }

    @Override
    void restore(SceneNode target) {
        if (shape.handle != 0) {
            target.draw(shape);
        }
    }
}
