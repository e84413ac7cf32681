/*
 * Drawable base that adds a ready check and frame selection to Animatable's start and stop.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatableDrawable extends Drawable implements Animatable {
    public abstract boolean isReady();

    public abstract void setAnimationFrame(int frame);
}
