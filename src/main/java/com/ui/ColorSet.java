/*
 * Applies and inverts a 2D affine transform; each direction has an allocating form and an Into
 * form that writes into a vector the caller supplies.
 */
package com.ui;

import com.badlogic.gdx.math.Vector2;

/**
 * 2D affine matrix of a node: a local point (x, y) lands on the stage at
 * (m00*x + m10*y + tx, m01*x + m11*y + ty). "unmap" takes a local point to the stage, "map" takes
 * a stage point back into local space.
 */
public class ColorSet {
    public float m00 = 1, m01 = 0, m10 = 0, m11 = 1, tx = 0, ty = 0;

    /** Local to stage, into out. */
    public Vector2 unmapPointInto(float x, float y, Vector2 out) {
        return out.set(m00 * x + m10 * y + tx, m01 * x + m11 * y + ty);
    }

    /** Local to stage, as a new vector. */
    public Vector2 unmapPoint(float x, float y) {
        return unmapPointInto(x, y, new Vector2());
    }

    /** Stage to local, into out; a singular matrix maps everything to 0, 0. */
    public Vector2 mapPointInto(float x, float y, Vector2 out) {
        float det = m00 * m11 - m01 * m10;
        if (det == 0)
            return out.set(0, 0);
        float dx = x - tx;
        float dy = y - ty;
        // Removes the translation, then applies the inverse of the 2x2 part; with m00 = m11 = 2
        // and tx = 10, unmapping (1, 1) gives (12, 2) and mapping (12, 2) gives back (1, 1).
        return out.set((m11 * dx - m10 * dy) / det, (m00 * dy - m01 * dx) / det);
    }

    /** Stage to local, as a new vector. */
    public Vector2 mapPoint(float x, float y) {
        return mapPointInto(x, y, new Vector2());
    }
}
