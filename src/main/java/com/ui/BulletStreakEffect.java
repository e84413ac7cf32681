/*
 * Keeps a timestamped trail of sampled positions and sizes a lazily created child strip to the
 * straight-line distance between the oldest and newest samples. onActivate must run first: it
 * resets the trail and clock, creates the strip once and hides it. Until then update only runs the
 * base update.
 */
package com.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * A streak behind a flying node: a strip of the image at url, stroke wide, that stretches along
 * the path its parent covered in the last fade seconds; shorter than minSeg it is not shown.
 */
public class BulletStreakEffect extends SceneNode {

    private final String url;
    private final float fade;
    private final float minSeg;
    private final float stroke;
    /**
     * Each entry is {x, y, time}; time is this effect's own clock, which onActivate resets to 0.
     */
    private final Array<float[]> trail = new Array<>();
    private SceneNode strip;
    private boolean active;
    private float time;

    public BulletStreakEffect(String url, float fade, float minSeg, float stroke) {
        this.url = url;
        this.fade = fade;
        this.minSeg = minSeg;
        this.stroke = stroke;
    }

    /** Starts following the parent. */
    public void onActivate() {
        active = true;
        time = 0;
        trail.clear();
        // The strip is created only once, and only when a UiManager exists; without one, update
        // still records the trail but sizes nothing.
        if (strip == null && UiManager.instance != null) {
            strip = UiManager.instance.packageManager.createObject(url);
            if (strip != null) {
                addChild(strip);
            }
        }
        if (strip != null) {
            strip.setVisible(false);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (!active || parent == null) {
            return;
        }
        time += delta;
        // Sampled as the point where the stage origin falls in the parent's local coordinates.
        Vector2 pos = parent.stageToLocalCoords(0, 0);
        trail.add(new float[]{pos.x, pos.y, time});
        // At least one sample always remains; with fade 0.2 and samples at 0.1, 0.2 and 0.35, the
        // first is dropped because 0.35 - 0.1 exceeds 0.2.
        while (trail.size > 1 && time - trail.first()[2] > fade) {
            trail.removeIndex(0);
        }
        if (strip == null) {
            return;
        }
        float[] oldest = trail.first();
        float length = Vector2.dst(oldest[0], oldest[1], pos.x, pos.y);
        // The clamp keeps a zero or negative parent scale from dividing by zero or flipping the
        // sign of the length.
        float scale = Math.max(parent.getScaleX(), 0.0001f);
        if (length < minSeg) {
            strip.setVisible(false);
        } else {
            strip.setVisible(true);
            strip.setSize(stroke, length / scale);
        }
    }
}
