/*
 * Wraps non-null skeleton data together with a table of cross-fade durations keyed by animation
 * pair. For a pair that was never set, getMix returns the default mix, which is 0 until
 * setDefaultMix is called.
 */
package unnamed;

import com.badlogic.gdx.utils.ObjectFloatMap;

/**
 * The skeleton data an AnimationController plays, with the cross-fade time between two of its
 * animations (0 unless set).
 */
public class SkeletonSource {
    private final SkeletonLoader.SkeletonData data;
    private final ObjectFloatMap<String> mixes = new ObjectFloatMap<>();
    private float defaultMix;

    public SkeletonSource(SkeletonLoader.SkeletonData data) {
        if (data == null) throw new IllegalArgumentException("data cannot be null.");
        this.data = data;
    }

    public SkeletonLoader.SkeletonData getSkeletonData() {
        return data;
    }

    public void setMix(String from, String to, float duration) {
        // The key joins the two names with a newline, so a to b is a different entry from b to a,
        // and setting a pair again replaces its time.
        mixes.put(from + '\n' + to, duration);
    }

    public float getMix(String from, String to) {
        return mixes.get(from + '\n' + to, defaultMix);
    }

    public void setDefaultMix(float defaultMix) {
        this.defaultMix = defaultMix;
    }
}
