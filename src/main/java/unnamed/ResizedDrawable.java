/*
 * Wraps an AnimatableDrawable and forwards drawing, animation, alpha, color filter and opacity to
 * it, but reports a fixed side as both intrinsic width and height. Layouts therefore size it as a
 * square, and the wrapped drawable draws into whatever bounds they then set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

/**
 * Shows another animatable drawable as a square of the given side; everything else goes to the
 * wrapped drawable.
 */
public class ResizedDrawable extends AnimatableDrawable {
    private final AnimatableDrawable wrapped;
    private final int side;

    public ResizedDrawable(AnimatableDrawable wrapped, int side) {
        this.wrapped = wrapped;
        this.side = side;
    }

    @Override
    public boolean isReady() {
        return wrapped.isReady();
    }

    @Override
    public void setAnimationFrame(int frame) {
        wrapped.setAnimationFrame(frame);
    }

    @Override
    public void start() {
        wrapped.start();
    }

    @Override
    public void stop() {
        wrapped.stop();
    }

    @Override
    public boolean isRunning() {
        return wrapped.isRunning();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // This drawable and the wrapped one both get the bounds, so getBounds here matches where
        // the wrapped one draws.
        super.setBounds(left, top, right, bottom);
        wrapped.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        // Both setBounds overloads are overridden so that either path reaches the wrapped
        // drawable.
        super.setBounds(bounds);
        wrapped.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        // Only the intrinsic size is replaced; the wrapped drawable's own intrinsic size is never
        // consulted.
        return side;
    }

    @Override
    public int getIntrinsicHeight() {
        return side;
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }
}
