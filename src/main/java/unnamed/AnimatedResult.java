/*
 * Draws a GIF frame by frame. start runs a FrameLoader that calls onFrame for each decoded frame,
 * onFrame invalidates the drawable, and draw paints the loader's current frame scaled to the
 * bounds. Loops are counted on the last frame index and stop the loader once maxLoopCount is
 * reached. Once reset, the drawable stays recycled and neither draws nor starts again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;

/**
 * A decoded animated GIF as a drawable. Frames come one by one from a FrameLoader; the drawable
 * loops forever unless setAnimationFrame gives a loop count.
 */
public class AnimatedResult extends AnimatableDrawable implements FrameLoader.FrameListener {
    public static final int LOOP_FOREVER = -1;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect destRect = new Rect();
    private final byte[] data;
    private final Bitmap firstFrame;
    private final FrameModel model;
    private final FrameLoader frameLoader;
    private boolean isRunning;
    private boolean isRecycled;
    private int loopCount;
    private int maxLoopCount = LOOP_FOREVER;

    public AnimatedResult(Context context, FrameModel model, byte[] data, Bitmap firstFrame, int targetWidth, int targetHeight) {
        // The first frame is required because it fixes the intrinsic size and is drawn whenever
        // the loader has no frame yet.
        if (firstFrame == null) {
            throw new NullPointerException("The first frame of the GIF must not be null");
        }
        this.model = model;
        this.data = data;
        this.firstFrame = firstFrame;
        this.frameLoader = new FrameLoader(context, this, model, targetWidth, targetHeight);
    }

    /** The GIF bytes this drawable was decoded from. */
    public byte[] getData() {
        return data;
    }

    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    public int getFrameCount() {
        return model.getFrameCount();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /** How many loops to play before stopping; LOOP_FOREVER or 0 never stops. */
    @Override
    public void setAnimationFrame(int loopCount) {
        // Zero and negative values other than LOOP_FOREVER throw IllegalArgumentException; 1 plays
        // a single pass.
        if (loopCount <= 0 && loopCount != LOOP_FOREVER) {
            throw new IllegalArgumentException("Loop count must be greater than 0, or equal to LOOP_FOREVER");
        }
        maxLoopCount = loopCount;
    }

    @Override
    public void start() {
        if (isRecycled) {
            return;
        }
        loopCount = 0;
        isRunning = true;
        // A single-frame GIF never starts the loader; draw then keeps showing the first frame.
        if (model.getFrameCount() > 1) {
            frameLoader.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        isRunning = false;
        frameLoader.stop();
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    /** Releases the frames; the drawable cannot be started again. */
    public void reset() {
        // After this, start returns at once and draw paints nothing, so a new instance is needed
        // to play again.
        isRecycled = true;
        frameLoader.recycle();
        model.clear();
    }

    @Override
    public void onFrame(int index) {
        if (getCallback() == null) {
            // Not attached to a view any more.
            stop();
            reset();
            return;
        }
        invalidateSelf();
        // Reaching the last frame index completes a loop. With three frames and a maximum of 2,
        // the indices 0, 1, 2, 0, 1, 2 stop after the second 2.
        if (index == model.getFrameCount() - 1) {
            loopCount++;
        }
        if (maxLoopCount != LOOP_FOREVER && loopCount >= maxLoopCount) {
            stop();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRecycled) {
            return;
        }
        Bitmap current = frameLoader.getCurrentFrame();
        // Before the loader has produced a frame, the first frame stands in.
        Bitmap frame = current != null ? current : firstFrame;
        copyBounds(destRect);
        // A null source rectangle draws the whole bitmap scaled into the drawable's bounds.
        canvas.drawBitmap(frame, null, destRect, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
