/*
 * Stores a shake's duration and per-axis amplitudes on a ShaderManager subclass, all fixed at
 * construction, and derives handle once from the two amplitudes.
 */
package unnamed;

import com.ui.ShaderManager;

/**
 * The renderer a shake key draws through: a shader manager that remembers the shake's amplitude
 * and duration. handle is 0 when the shake has no amplitude, and such a shake draws nothing.
 */
public class ShapeInstance extends ShaderManager {
    public final float duration;
    public final float amplitudeX;
    public final float amplitudeY;
    public final int handle;

    public ShapeInstance(float duration, float amplitudeX, float amplitudeY) {
        this.duration = duration;
        this.amplitudeX = amplitudeX;
        this.amplitudeY = amplitudeY;
        // Either non-zero amplitude gives 1: amplitudes (0, 2.5) give handle 1 and (0, 0) give 0;
        // -0f compares equal to 0 and also gives 0.
        this.handle = amplitudeX != 0 || amplitudeY != 0 ? 1 : 0;
    }
}
