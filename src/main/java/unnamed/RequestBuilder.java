/*
 * Collects load options for one model and starts loads from them. transform returns a new builder,
 * while the other setters change this one and return it. into reads the target size, creates a
 * Request and begins it. The Request asks the engine in frameCache for the value, checks the
 * result against transcodeClass, hands it to the target and keeps the reference until clear
 * releases it.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Options for loading one model into a target: codecs, transformation, signature, size, memory
 * cache use and priority. into starts the load.
 */
public class RequestBuilder<A, T, Z, R> {
    public final FrameCache frameCache;
    protected final Class<R> transcodeClass;
    private final DelegatingLoadProvider<A, T, Z, R> loadProvider;
    private A model;
    private Digestible signature = EmptySignature.INSTANCE;
    private Transformation<Z> transformation;
    private boolean skipMemoryCache;
    private PriorityLevel priority = PriorityLevel.NORMAL;
    /**
     * -1 means no override: into then asks the target for that side.
     */
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    /**
     * By default every result gets NoOpViewHandler's handler, whatever the flags.
     */
    private EngineProvider<R> animationProvider = (fromMemory, first) -> NoOpViewHandler.get();

    RequestBuilder(FrameCache frameCache, A model, LoadProvider<A, T, Z, R> loadProvider, Class<R> transcodeClass) {
        this.frameCache = frameCache;
        this.model = model;
        // A null provider is kept as null; a load started with it fails in Request.start instead
        // of throwing here.
        this.loadProvider = loadProvider != null ? new DelegatingLoadProvider<>(loadProvider) : null;
        this.transcodeClass = transcodeClass;
    }

    /** A builder for another load provider that keeps the other builder's model and options. */
    RequestBuilder(LoadProvider<A, T, Z, R> loadProvider, Class<R> transcodeClass, RequestBuilder<A, ?, ?, ?> other) {
        // The transformation and animation provider are not carried over and stay at their
        // defaults, since the new provider's decoded type may differ.
        this(other.frameCache, other.model, loadProvider, transcodeClass);
        this.signature = other.signature;
        this.skipMemoryCache = other.skipMemoryCache;
        this.priority = other.priority;
        this.overrideWidth = other.overrideWidth;
        this.overrideHeight = other.overrideHeight;
    }

    private RequestBuilder(RequestBuilder<A, T, Z, R> other) {
        this.frameCache = other.frameCache;
        this.transcodeClass = other.transcodeClass;
        // Takes over every option of the other builder; the load provider is the one its copy()
        // returns.
        this.loadProvider = other.loadProvider != null ? other.loadProvider.copy() : null;
        this.model = other.model;
        this.signature = other.signature;
        this.transformation = other.transformation;
        this.skipMemoryCache = other.skipMemoryCache;
        this.priority = other.priority;
        this.overrideWidth = other.overrideWidth;
        this.overrideHeight = other.overrideHeight;
        this.animationProvider = other.animationProvider;
    }

    /** A new builder that also applies the transformation; this one is left as it was. */
    public RequestBuilder<A, T, Z, R> transform(Transformation<Z> transformation) {
        RequestBuilder<A, T, Z, R> copy = new RequestBuilder<>(this);
        // Transformations stack in call order: transform(a) then transform(b) gives
        // MultiTransformation(a, b), with a as the first argument.
        copy.transformation = this.transformation == null ? transformation
                : new MultiTransformation<>(this.transformation, transformation);
        return copy;
    }

    /** Extra key data: loads with different signatures never share cache entries. */
    public RequestBuilder<A, T, Z, R> signature(Digestible signature) {
        // Rejects null at once, since the engine receives the signature with every load.
        if (signature == null) {
            throw new NullPointerException("Signature must not be null");
        }
        this.signature = signature;
        return this;
    }

    public RequestBuilder<A, T, Z, R> sourceEncoder(CacheKeyProvider<T> sourceEncoder) {
        loadProvider.setSourceProvider(sourceEncoder);
        return this;
    }

    public RequestBuilder<A, T, Z, R> decoder(ResultSource<T, Z> decoder) {
        loadProvider.setDecoder(decoder);
        return this;
    }

    public RequestBuilder<A, T, Z, R> skipMemoryCache(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }

    public RequestBuilder<A, T, Z, R> priority(PriorityLevel priority) {
        this.priority = priority;
        return this;
    }

    public RequestBuilder<A, T, Z, R> override(int width, int height) {
        // Each side must be positive or exactly -1. For example, (100, -1) passes and keeps the
        // target's height, while (0, 50) or (-2, 50) throws.
        if (width <= 0 && width != -1 || height <= 0 && height != -1) {
            throw new IllegalArgumentException("Width and height must be positive or -1");
        }
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    /** Loads into the view through the target ViewTargetFactory picks for the value class. */
    public Target<R> into(ImageView view) {
        // The factory's target goes through the other into, so the same main-thread check and
        // clearing apply.
        return into(new ViewTargetFactory().buildTarget(view, transcodeClass));
    }

    /**
     * Clears the target's previous request and starts loading into it. Must be called on the
     * main thread.
     */
    public <Y extends Target<R>> Y into(Y target) {
        HexUtils.checkMainThread();
        if (target == null) {
            throw new IllegalArgumentException("You must pass in a non null Target");
        }
        // Runs before the new request is set, so the target's old request is let go before it is
        // replaced.
        FrameCache.release(target);
        // Width and height fall back separately: an override of (200, -1) on a 300 by 400 target
        // loads at 200 by 400.
        int width = overrideWidth != -1 ? overrideWidth : target.getTargetWidth();
        int height = overrideHeight != -1 ? overrideHeight : target.getTargetHeight();
        Request<R> request = new Request<>(this, target, width, height);
        target.setRequest(request);
        request.begin();
        return target;
    }

    /**
     * One load into one target: it asks the engine, gets one reference to the result and gives
     * it back when cleared.
     */
    static final class Request<R> implements ResourceCallback {
        private final RequestBuilder<?, ?, ?, R> builder;
        private final Target<R> target;
        private final int width;
        private final int height;
        /**
         * The engine's running job; it becomes null once the load ends, fails or is cleared.
         */
        private ResourceJob job;
        /**
         * Held only after a successful result that passed the type check, and released by clear.
         */
        private Box<?> resource;
        /**
         * Set once by clear and never reset, so a Request is not reused.
         */
        private boolean isCleared;

        Request(RequestBuilder<?, ?, ?, R> builder, Target<R> target, int width, int height) {
            this.builder = builder;
            this.target = target;
            this.width = width;
            this.height = height;
        }

        void begin() {
            // onLoadStarted comes first, so the target hears of the start even when start fails at
            // once through onException.
            target.onLoadStarted();
            job = start(builder);
        }

        private <A, T, Z> ResourceJob start(RequestBuilder<A, T, Z, R> b) {
            // A missing model or provider ends the load through onException rather than a throw,
            // so the target gets onLoadFailed.
            if (b.model == null || b.loadProvider == null) {
                onException(new NullPointerException("Nothing to load: no model or no load provider"));
                return null;
            }
            DataFactory<A, T> dataFactory = b.loadProvider.getDataFactory();
            // The factory picks a fetcher for the model at the requested size; null means it can't
            // load this model.
            DataFetcher<T> fetcher = dataFactory.load(b.model, width, height);
            if (fetcher == null) {
                onException(new Exception("Failed to load model: '" + b.model + "'"));
                return null;
            }
            // Memory cache use is the inverse of skipMemoryCache, and this Request is the callback
            // for the result.
            return b.frameCache.engine.load(b.signature, width, height, fetcher, b.loadProvider, b.transformation,
                    b.loadProvider.getTranscoder(), b.priority, !b.skipMemoryCache, this);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResourceReady(Box<?> resource) {
            // The job is over either way, so clear has no callback left to remove from it.
            job = null;
            // A result that arrives after clear is released at once, so its reference isn't kept.
            if (isCleared) {
                ((EngineResource<?>) resource).release();
                return;
            }
            Object value = resource.get();
            // A null or wrongly typed value is released and reported as a failure; an instance of
            // a subclass of transcodeClass passes.
            if (value == null || !builder.transcodeClass.isAssignableFrom(value.getClass())) {
                ((EngineResource<?>) resource).release();
                onException(new Exception("Expected to receive an object of " + builder.transcodeClass + " but instead got " + value));
                return;
            }
            this.resource = resource;
            target.onResourceReady((R) value, builder.animationProvider.get(false, true));
        }

        @Override
        public void onException(Exception e) {
            job = null;
            // After clear the target has already had onLoadCleared, so a late failure is dropped.
            if (!isCleared) {
                target.onLoadFailed(e);
            }
        }

        /** Stops a running load or releases the value, and tells the target. */
        void clear() {
            // Repeated calls do nothing, so the resource is released at most once here.
            if (isCleared) {
                return;
            }
            isCleared = true;
            if (job != null) {
                // Removing the callback keeps the job from calling back into this cleared Request.
                job.removeCallback(this);
                job = null;
            }
            if (resource != null) {
                ((EngineResource<?>) resource).release();
                resource = null;
            }
            target.onLoadCleared();
        }
    }

    /** The signature of loads that set none. */
    static final class EmptySignature implements Digestible {
        /**
         * One shared instance that adds nothing to the digest, so it leaves the cache key as the
         * other parts make it.
         */
        static final EmptySignature INSTANCE = new EmptySignature();

        @Override
        public void updateDigest(java.security.MessageDigest messageDigest) {
        }
    }
}
