/*
 * Plays a sequence of frames by chaining one load after another through a request pipeline. Each
 * load advances the model, builds a FrameTarget that carries the new frame index and a due time
 * (now plus the model's delay), and loads into it. When the bitmap arrives, the target posts
 * itself to the handler for that due time. The handler callback then calls onFrameReady, which
 * makes the frame current, notifies the listener, queues release of the old frame and starts the
 * next load. The running and loadScheduled flags keep one load outstanding at a time, and recycle
 * sets cancelled so that late frames are released rather than shown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

class FrameLoader {

    /**
     * An interface for callbacks for when a new GIF frame is ready.
     */
    public interface FrameListener {
        /**
         * Called from onFrameReady, after currentResource already holds the new frame, with the
         * index that frame was loaded for.
         */
        void onFrame(int index);
    }

    private final FrameListener listener;
    private final FrameModel model;
    private final Handler mainHandler;
    /**
     * Cleared by stop; it only stops the next load from starting, so a load already in flight
     * still completes and is shown.
     */
    private boolean running = false;
    /**
     * True from the moment a load is requested until onFrameReady accepts its result; it blocks a
     * second concurrent load.
     */
    private boolean loadScheduled = false;

    /**
     * The frame currently shown. It is held until the next frame replaces it, and it is released
     * when that happens or in recycle.
     */
    private FrameTarget currentResource;

    private RequestBuilder<FrameModel, FrameModel, Bitmap, Bitmap> pipeline;
    /**
     * Set by recycle and reset by start; while true, arriving frames go straight to MSG_CLEAR.
     */
    private boolean cancelled;

    FrameLoader(FrameListener listener, FrameModel model, Handler handler,
                RequestBuilder<FrameModel, FrameModel, Bitmap, Bitmap> requestBuilder) {
        // A caller may pass its own handler; without one, a main-looper handler is built with
        // FrameHandlerCallback so that MSG_FRAME and MSG_CLEAR reach this loader.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new FrameHandlerCallback());
        }
        this.listener = listener;
        this.model = model;
        this.mainHandler = handler;


        pipeline = requestBuilder;
    }

    public FrameLoader(Context context, FrameListener listener, FrameModel model,
                       int targetWidth, int targetHeight) {
        // Decoded frames are sized to targetWidth by targetHeight through the override set in
        // buildRequest.
        this(listener, model, null, buildRequest(context, model, targetWidth, targetHeight,
                FrameCache.getCache(context).getBitmapSource()));
    }

    public void addTransformation(Transformation<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        // The builder returns a new request, so the field must be reassigned; the transformation
        // affects only loads started after this call.
        pipeline = pipeline.transform(transformation);
    }

    public void start() {
        // Repeated calls while running do nothing, so a second loop is never started.
        if (running) {
            return;
        }

        running = true;
        // Reset so that a loader restarted after recycle shows its frames again instead of
        // releasing them.
        cancelled = false;
        loadNextFrame();
    }

    public void stop() {
        running = false;
    }

    public void recycle() {
        stop();

        if (currentResource != null) {
            FrameCache.release(currentResource);
            currentResource = null;
        }

        // Recycle may be called if we're waiting for the current frame, which means we won't have an
        // onFrameReady call to trigger the call to release. We just wait for the current frame to load,
        // then we'll release it after we know we're done.
        cancelled = true;
    }

    public Bitmap getCurrentFrame() {
        // Null before the first frame is ready and after recycle.
        return currentResource != null ? currentResource.getBitmap() : null;
    }

    private void loadNextFrame() {
        // Only one load is in flight at a time: onFrameReady clears loadScheduled before calling
        // back here.
        if (!running || loadScheduled) {
            return;
        }
        loadScheduled = true;

        // The model is advanced before its delay and index are read, so the target carries the
        // values for the frame being loaded.
        model.advance();

        // For example, at an uptime of 10000 ms with a delay of 100 ms the due time is 10100, so a
        // frame that decodes early still waits until then.
        long targetTime = SystemClock.uptimeMillis() + model.getDelay();
        FrameTarget next = new FrameTarget(mainHandler, model.getFrameIndex(), targetTime);
        // Each load gets a new random UuidKey, so its signature never equals an earlier one, and a
        // result stored for a previous frame is not reused.
        pipeline.signature(new UuidKey())
                .into(next);
    }

    void onFrameReady(FrameTarget target) {
        // A target that arrives after recycle is not shown; it is handed to MSG_CLEAR so that it
        // is still released.
        if (cancelled) {
            // Once cancelled, frames that arrive are released instead of shown.
            mainHandler.obtainMessage(FrameHandlerCallback.MSG_CLEAR, target).sendToTarget();
            return;
        }

        FrameTarget previous = currentResource;
        currentResource = target;
        // currentResource is set first so that getCurrentFrame, called inside the listener,
        // returns the new bitmap.
        listener.onFrame(target.index);

        if (previous != null) {
            // The old frame is released through a queued message rather than here, so the release
            // runs after the current message has been fully handled.
            mainHandler.obtainMessage(FrameHandlerCallback.MSG_CLEAR, previous).sendToTarget();
        }

        // This must be cleared before loadNextFrame, or its guard would return and the loop would
        // stall.
        loadScheduled = false;

        loadNextFrame();
    }

    private static RequestBuilder<FrameModel, FrameModel, Bitmap, Bitmap> buildRequest(
            Context context, FrameModel key, int width, int height, BitmapSource bitmapSource) {
        FrameDecoder frameDecoder = new FrameDecoder(bitmapSource);
        FrameFetcher frameFetcher = new FrameFetcher();
        // The default key provider serves as the source encoder for every frame request.
        CacheKeyProvider signature = CacheDefaults.getDefaultKeyProvider();
        // Frames skip the memory cache, use priority NONE and are decoded at the given width and
        // height.
        return FrameCache.getRequests(context)
                .using(frameFetcher, FrameModel.class)
                .load(key)
                .as(Bitmap.class)
                .sourceEncoder(signature)
                // Set the decoders
                .decoder(frameDecoder)
                .skipMemoryCache(true)
                .priority(PriorityLevel.NONE)
                .override(width, height);
    }

    /**
     * Equality and hash come from the UUID alone, so two keys are equal only when they wrap the
     * same UUID.
     */
    static class UuidKey implements Digestible {
        private final UUID uuid;

        public UuidKey() {
            this(UUID.randomUUID());
        }

        /**
         * Lets a caller supply a fixed UUID; two keys built from the same UUID compare equal.
         */
        UuidKey(UUID uuid) {
            this.uuid = uuid;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof UuidKey) {
                UuidKey other = (UuidKey) o;
                return other.uuid.equals(uuid);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return uuid.hashCode();
        }

        @Override
        public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    /**
     * One target per frame. It keeps the decoded bitmap for getBitmap and posts itself to the
     * handler when the bitmap is ready.
     */
    static class FrameTarget extends Target<Bitmap> {

        private final Handler handler;
        private final int index;
        /**
         * A due time on the SystemClock.uptimeMillis clock, which is the same time base
         * Handler.sendMessageAtTime uses.
         */
        private final long time;
        private Bitmap currentBitmap;
        public FrameTarget(Handler handler, int index, long time) {
            this.handler = handler;
            this.index = index;
            this.time = time;
        }

        public Bitmap getBitmap() {
            return currentBitmap;
        }

        @Override
        public void onResourceReady(Bitmap resource, ViewHandler<? super Bitmap> glideAnimation) {
            currentBitmap = resource;
            Message msg = handler.obtainMessage(FrameHandlerCallback.MSG_FRAME, this);
            // If the due time has already passed, the message is delivered as soon as the
            // handler's queue reaches it.
            handler.sendMessageAtTime(msg, time);
        }
    }

    /**
     * Routes the two message kinds on the handler's thread: MSG_FRAME to onFrameReady and
     * MSG_CLEAR to FrameCache.release.
     */
    private class FrameHandlerCallback implements Handler.Callback {

        public static final int MSG_FRAME = 1;
        public static final int MSG_CLEAR = 2;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_FRAME) {
                FrameTarget target = (FrameTarget) msg.obj;
                // Returns true only for MSG_FRAME; after a MSG_CLEAR release the method falls
                // through and returns false.
                onFrameReady(target);
                return true;
            } else if (msg.what == MSG_CLEAR) {
                FrameTarget target = (FrameTarget) msg.obj;
                FrameCache.release(target);
            }

            return false;
        }
    }

}
