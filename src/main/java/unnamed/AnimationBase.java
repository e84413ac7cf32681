/*
 * onStart and onReset delegate to captureStart and rewind, which do nothing here, so a subclass
 * only overrides those two.
 */
package unnamed;

import com.ui.SceneNode;

/**
 * Tween base: keeps the node it animates, captures its start values when it starts and rewinds
 * to them when reset.
 */
public class AnimationBase extends Action {
    protected SceneNode node;

    @Override
    public void onStart() {
        captureStart();
    }

    @Override
    public void onReset() {
        rewind();
    }

    /** Reads the start values from the target. */
    public void captureStart() {
    }

    /** Puts the target back to its start values. */
    public void rewind() {
    }
}
