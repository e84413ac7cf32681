/*
 * Static helpers that delegate to libGDX MathUtils, so angle units stay the same across the
 * skeleton code.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

/**
 * Trigonometry for the skeleton runtime: cos and sin take degrees, cosFast and sinFast take
 * radians, atan2 gives radians.
 */
final class TrigMath {
    /**
     * Private, so the class is used only through its static methods.
     */
    private TrigMath() {
    }

    static float cos(float degrees) {
        return MathUtils.cosDeg(degrees);
    }

    static float sin(float degrees) {
        return MathUtils.sinDeg(degrees);
    }

    static float cosFast(float radians) {
        // MathUtils.cos and sin read from a lookup table, so results are close approximations
        // rather than exact values.
        return MathUtils.cos(radians);
    }

    static float sinFast(float radians) {
        return MathUtils.sin(radians);
    }

    static float atan2(float y, float x) {
        // The arguments go in y-first, as in Math.atan2, and the result is in radians.
        return MathUtils.atan2(y, x);
    }
}
