/*
 * Two public fields, with no checks or defaults beyond Java's null and 0.
 */
package unnamed;

import com.ui.GlyphPage;

/**
 * One frame of a FrameSet: the texture region shown and for how many seconds.
 */
public class Frame {
    public GlyphPage page;
    public float duration;
}
