/*
 * Holds a color as either one fixed value or a start/end range, each split into red, green and
 * blue bytes. It writes the color to an actor at tween start, at tween end or at a fraction in
 * between.
 */
package com.ui;

class ColorGear extends GearBase {
    short[] endColor = new short[3];
    short[] startColor = new short[3];
    /**
     * Null means range mode; setData allocates this array and switches the gear to fixed-value
     * mode.
     */
    short[] value = null;
    short[] tmp = new short[3];

    @Override
    void setData(Object value) {
        if (this.value == null)
            this.value = new short[3];
        unpack(this.value, ((ColorValue)value).value);
    }

    @Override
    void setRange(Object startValue, Object endValue) {
        unpack(startColor, ((ColorValue)startValue).value);
        unpack(endColor, ((ColorValue)endValue).value);
    }

    void unpack(short[] cv, int color) {
        // Example: 0x336699 unpacks to {0x33, 0x66, 0x99}.
        cv[0] = (short) ((color & 0xff0000) >> 16);
        cv[1] = (short) ((color & 0xff00) >> 8);
        cv[2] = (short) (color & 0xff);
    }

    @Override
    void applyStart(SceneNode actor) {
        if (value == null) {
            short[] cv = startColor;
            actor.setColor(Logger.toColor(cv));
        }
    }

    @Override
    void applyEnd(SceneNode actor) {
        if (value != null) {
            short[] cv = value;
            applyColor(actor, cv);
        } else {
            short[] cv = endColor;
            actor.setColor(Logger.toColor(cv));
        }
    }

    void applyColor(SceneNode actor, short[] cv) {
        int color = (cv[0] << 16) | (cv[1] << 8);
        color = color | cv[2];
        actor.setColor(color);
    }

    @Override
    void applyTween(SceneNode actor, float delta) {
        if (value == null) {
            // Each channel is blended linearly and truncated by the cast: start 0, end 200 and
            // delta 0.25 give 50.
            tmp[0] = (short) (startColor[0] + (endColor[0] - startColor[0]) * delta);
            tmp[1] = (short) (startColor[1] + (endColor[1] - startColor[1]) * delta);
            tmp[2] = (short) (startColor[2] + (endColor[2] - startColor[2]) * delta);
            applyColor(actor, tmp);
        } else {
            // In fixed-value mode nothing changes until the tween reaches exactly 1.
            if (delta == 1.0f)
                applyColor(actor, value);
        }
    }
}
