/*
 * Wires the image-loading pipeline. Loaders turn a model (ImageUrl, Uri or resource Integer) into
 * an InputStream or a ParcelFileDescriptor. Codecs decode that data into a Bitmap or an animated
 * result. The Engine keeps its bookkeeping on the main thread and fetches and decodes on worker
 * threads. Results are shared as EngineResource values counted by holders; when the last holder
 * lets go, a value returns to the memory cache or is recycled.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image loader of the app, one per process: its registries of loaders, codecs and
 * transcoders, the bitmap source, and the engine that runs loads with a memory cache.
 */
public class FrameCache {
    /**
     * 8 * 1024 * 1024 = 8,388,608, the size handed to the engine's memory cache.
     */
    private static final int MEMORY_CACHE_BYTES = 8 * 1024 * 1024;
    /**
     * volatile, so the double-checked read in getCache sees a fully built instance from any
     * thread.
     */
    private static volatile FrameCache instance;

    private final BitmapSource bitmapSource = new DefaultBitmapSource();
    private final ModelLoaderRegistry dataProviders = new ModelLoaderRegistry();
    private final LoaderRegistry loaders;
    private final Map<ClassPairKey, Converter2<?, ?>> transcoders = new HashMap<>();
    final Engine engine;

    FrameCache(Context context) {
        loaders = new LoaderRegistry(context);
        engine = new Engine(new PagedListView(MEMORY_CACHE_BYTES), new NoOpFileCache());
        BitmapCodecs bitmapCodecs = new BitmapCodecs(bitmapSource);
        StreamDataFactory gifCodecs = new StreamDataFactory(context, bitmapSource);
        // One bitmap codec set serves plain bitmaps and, through CombinedDataFactory, the
        // bitmap-or-animation result; the animated codecs read from streams.
        dataProviders.register(StreamAndDescriptor.class, Bitmap.class, bitmapCodecs);
        dataProviders.register(InputStream.class, AnimatedResult.class, gifCodecs);
        dataProviders.register(StreamAndDescriptor.class, DecodeResult.class, new CombinedDataFactory(bitmapCodecs, gifCodecs, bitmapSource));
        loaders.register(ImageUrl.class, InputStream.class, new StreamModelLoader.StreamModelLoaderFactory());
        loaders.register(Uri.class, InputStream.class, new ViewFactory<Uri, InputStream>() {
            @Override
            public DataFactory<Uri, InputStream> createView(Context c, LoaderRegistry registry) {
                // Web uris are passed on to the ImageUrl loader, which is built from the same
                // registry.
                return new UriStreamLoader(c, registry.build(ImageUrl.class, InputStream.class));
            }

            @Override
            public void dispose() {
            }
        });
        loaders.register(Uri.class, ParcelFileDescriptor.class, new ViewFactory<Uri, ParcelFileDescriptor>() {
            @Override
            public DataFactory<Uri, ParcelFileDescriptor> createView(Context c, LoaderRegistry registry) {
                return new UriDescriptorLoader(c);
            }

            @Override
            public void dispose() {
            }
        });
        loaders.register(Integer.class, ParcelFileDescriptor.class, new ResourceFileDescriptorLoader.Factory());
    }

    public static FrameCache getCache(Context context) {
        if (instance == null) {
            synchronized (FrameCache.class) {
                if (instance == null) {
                    // Stores the application context, so the process-wide instance does not hold
                    // the first caller's activity; contexts passed on later calls are ignored.
                    instance = new FrameCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static RequestManager getRequests(Context context) {
        // Returns a new RequestManager on each call, all sharing one cache.
        return new RequestManager(getCache(context));
    }

    /** Cancels the target's load or gives back the value it shows. */
    public static void release(Target<?> target) {
        RequestBuilder.Request<?> request = target.getRequest();
        if (request != null) {
            // Afterwards the target holds no request, so a second release does nothing.
            request.clear();
            target.setRequest(null);
        }
    }

    public BitmapSource getBitmapSource() {
        return bitmapSource;
    }

    public LoaderRegistry getLoaders() {
        return loaders;
    }

    /** The codecs for the pair; an empty set when none are registered. */
    public <T, Z> DataFactory2<T, Z> getDataProvider(Class<T> dataClass, Class<Z> resourceClass) {
        return dataProviders.getLoader(dataClass, resourceClass);
    }

    /** The transcoder from Z to R; Z to a supertype of Z needs none. */
    @SuppressWarnings("unchecked")
    public <Z, R> Converter2<Z, R> getTranscoder(Class<Z> decodedClass, Class<R> transcodedClass) {
        // Example: Bitmap to Object is assignable, so the unit transcoder is returned and no
        // lookup happens.
        if (transcodedClass.isAssignableFrom(decodedClass)) {
            return (Converter2<Z, R>) (Converter2<?, ?>) CacheDefaults.getUnitTranscoder();
        }
        Converter2<?, ?> transcoder;
        synchronized (transcoders) {
            transcoder = transcoders.get(new ClassPairKey(decodedClass, transcodedClass));
        }
        // A missing pair fails at once, naming both classes.
        if (transcoder == null) {
            throw new IllegalArgumentException("No transcoder registered for " + decodedClass + " and " + transcodedClass);
        }
        return (Converter2<Z, R>) transcoder;
    }

    /** Local uris as streams through the ContentResolver, assets through the AssetManager, web uris through the delegate. */
    static final class UriStreamLoader extends UriLoader<InputStream> {
        UriStreamLoader(Context context, DataFactory<ImageUrl, InputStream> delegate) {
            super(context, delegate);
        }

        @Override
        protected DataFetcher<InputStream> loadUri(Context context, Uri uri) {
            return new AbstractLoader<InputStream>(context, uri) {
                @Override
                protected InputStream openDescriptor(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
                    // openInputStream can return null; turning that into FileNotFoundException
                    // makes it a failed load instead of a null stream later.
                    InputStream is = contentResolver.openInputStream(uri);
                    if (is == null) {
                        throw new FileNotFoundException("No stream for " + uri);
                    }
                    return is;
                }

                @Override
                protected void closeDescriptor(InputStream data) throws IOException {
                    data.close();
                }
            };
        }

        @Override
        protected DataFetcher<InputStream> loadPath(Context context, String path) {
            return new AssetStreamLoader(context.getApplicationContext().getAssets(), path);
        }
    }

    /** Local uris and assets as file descriptors; web uris have none. */
    static final class UriDescriptorLoader extends UriLoader<ParcelFileDescriptor> {
        UriDescriptorLoader(Context context) {
            super(context, null);
        }

        @Override
        protected DataFetcher<ParcelFileDescriptor> loadUri(Context context, Uri uri) {
            return new ParcelFileLoader(context, uri);
        }

        @Override
        protected DataFetcher<ParcelFileDescriptor> loadPath(Context context, String path) {
            return new AssetFileDescriptorFetcher(context.getApplicationContext().getAssets(), path);
        }
    }

    /**
     * Bitmap codecs: streams and file descriptors are decoded with BitmapFactory, sampled down by
     * powers of two while the result stays at least the requested size; bitmaps are cached as PNG
     * when they have alpha, JPEG otherwise.
     */
    static final class BitmapCodecs implements DataFactory2<StreamAndDescriptor, Bitmap> {
        /**
         * 5 * 1024 * 1024 bytes: the bounds pass may read up to this far and the stream can still
         * rewind to its mark.
         */
        private static final int MARK_LIMIT = 5 * 1024 * 1024;
        private final BitmapSource bitmapSource;
        private final ResultSource<StreamAndDescriptor, Bitmap> decoder = new ResultSource<StreamAndDescriptor, Bitmap>() {
            @Override
            public Box<Bitmap> decode(StreamAndDescriptor source, int width, int height) throws IOException {
                Bitmap bitmap;
                // A stream is preferred when both are present; with neither, decode returns null.
                if (source.getStream() != null) {
                    bitmap = decodeStream(source.getStream(), width, height);
                } else if (source.getDescriptor() != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The first pass reads only the size into options; the second decodes from the
                    // same descriptor at the chosen sample size.
                    BitmapFactory.decodeFileDescriptor(source.getDescriptor().getFileDescriptor(), null, options);
                    options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFileDescriptor(source.getDescriptor().getFileDescriptor(), null, options);
                } else {
                    bitmap = null;
                }
                // A null bitmap yields a null Box rather than a wrapper.
                return bitmap == null ? null : new BitmapResource(bitmap, bitmapSource);
            }

            @Override
            public String getName() {
                return "ImageVideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
            }
        };
        /**
         * Cache files are read as streams by the same decodeStream, through CachingLoader.
         */
        private final ResultSource<File, Bitmap> fileDecoder = new CachingLoader<>(new ResultSource<InputStream, Bitmap>() {
            @Override
            public Box<Bitmap> decode(InputStream source, int width, int height) throws IOException {
                Bitmap bitmap = decodeStream(source, width, height);
                return bitmap == null ? null : new BitmapResource(bitmap, bitmapSource);
            }

            @Override
            public String getName() {
                return "StreamBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
            }
        });
        private final ResourceEncoder<Bitmap> encoder = new ResourceEncoder<Bitmap>() {
            @Override
            public boolean encode(Box<Bitmap> data, OutputStream os) {
                Bitmap bitmap = data.get();
                // PNG keeps transparency; opaque bitmaps use JPEG at quality 90, a setting PNG
                // ignores.
                Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                return bitmap.compress(format, 90, os);
            }

            @Override
            public String getId() {
                return "BitmapEncoder.com.bumptech.glide.load.resource.bitmap";
            }
        };

        BitmapCodecs(BitmapSource bitmapSource) {
            this.bitmapSource = bitmapSource;
        }

        static Bitmap decodeStream(InputStream in, int width, int height) throws IOException {
            // The bounds pass and the reset need mark support; 64 KiB of buffering supplies it for
            // raw streams.
            InputStream is = in.markSupported() ? in : new BufferedInputStream(in, 64 * 1024);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Without a positive target size there is no bounds pass, and the bitmap decodes at
            // full size in one pass.
            if (width > 0 && height > 0) {
                is.mark(MARK_LIMIT);
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                try {
                    // reset rewinds to the start, so the second pass sees the whole image again.
                    is.reset();
                    options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
                } catch (IOException e) {
                    // Reading the header went past the mark, so the stream cannot be rewound.
                    if (Log.isLoggable("BitmapCodecs", Log.DEBUG)) {
                        Log.d("BitmapCodecs", "Cannot reset stream to sample it", e);
                    }
                    throw e;
                }
                options.inJustDecodeBounds = false;
            }
            // This is the second pass, or the only one without a target size. BitmapFactory
            // returns null for data it cannot decode, and the callers turn that into a null Box.
            return BitmapFactory.decodeStream(is, null, options);
        }

        /** e.g. 1000x800 into 200x200 gives 4 (250x200). */
        static int sampleSize(int outWidth, int outHeight, int width, int height) {
            int sample = 1;
            // Unknown sizes, as after a failed bounds pass, leave the sample at 1.
            if (width <= 0 || height <= 0 || outWidth <= 0 || outHeight <= 0) {
                return sample;
            }
            // Trace for 1000x800 into 200x200: sample 2 gives 500x400 and 4 gives 250x200. Sample
            // 8 would give 125x100, below the target, so 4 stays.
            while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            return sample;
        }

        @Override
        public ResultSource<File, Bitmap> createFileEncoder() {
            // Returns the decoder for cache files.
            return fileDecoder;
        }

        @Override
        public ResultSource<StreamAndDescriptor, Bitmap> createEncoder() {
            // Returns the decoder for source data.
            return decoder;
        }

        @Override
        public CacheKeyProvider<StreamAndDescriptor> createDataFetcher() {
            // Uses the shared default key provider.
            return CacheDefaults.getDefaultKeyProvider();
        }

        @Override
        public ResourceEncoder<Bitmap> createResourceDecoder() {
            // Returns the bitmap encoder.
            return encoder;
        }
    }

    /** Makes new bitmaps; nothing is pooled, so recycle has nothing to drop. */
    static final class DefaultBitmapSource implements BitmapSource {
        private int density;

        @Override
        public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
            // A null config falls back to ARGB_8888; the density is applied only after setDensity
            // has stored a positive value.
            Bitmap bitmap = Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
            if (density > 0) {
                bitmap.setDensity(density);
            }
            return bitmap;
        }

        @Override
        public boolean isCompatible(Bitmap bitmap) {
            return bitmap != null && !bitmap.isRecycled() && bitmap.isMutable();
        }

        @Override
        public void setDensity(int targetDensity) {
            density = targetDensity;
        }

        @Override
        public Bitmap createCopy(int width, int height, Bitmap.Config config) {
            // Makes a fresh blank bitmap of the given size and config, exactly as createBitmap
            // does.
            return createBitmap(width, height, config);
        }

        @Override
        public void recycle() {
        }
    }

    /**
     * Runs loads: a value in the memory cache is handed out at once, a load already running for
     * the same key is joined, otherwise a job reads the disk cache, then the source. Released
     * values go back to the memory cache or are recycled.
     */
    static final class Engine implements EventCallback, EngineResource.ResourceListener, SelectionSource.SelectionListener {
        /**
         * Running jobs by key; they are read and changed only on the main thread, which every
         * method checks.
         */
        private final Map<Digestible, ResourceJob> jobs = new HashMap<>();
        private final PagedListView memoryCache;
        private final FileCache fileCache;
        /**
         * One disk thread runs cache reads one after another; source loads get one thread per
         * processor, and at least one.
         */
        private final ExecutorService diskExecutor = Executors.newSingleThreadExecutor(Engine::newWorker);
        private final ExecutorService sourceExecutor = Executors.newFixedThreadPool(
                Math.max(1, Runtime.getRuntime().availableProcessors()), Engine::newWorker);
        /**
         * Values that are not kept are passed to this dispatcher.
         */
        private final MainThreadDispatcher2 recycler = new MainThreadDispatcher2();

        Engine(PagedListView memoryCache, FileCache fileCache) {
            this.memoryCache = memoryCache;
            this.fileCache = fileCache;
            // Registers the engine as the memory cache's listener; boxes reported through
            // onSelected go to the recycler.
            memoryCache.setListener(this);
        }

        /** Load threads are daemons, so they never keep the process alive. */
        private static Thread newWorker(Runnable runnable) {
            Thread thread = new Thread(runnable, "image-loader");
            thread.setDaemon(true);
            return thread;
        }

        /** Returns the job now loading, or null when the callback was already answered. */
        <A, T, Z, R> ResourceJob load(Digestible signature, int width, int height, DataFetcher<T> fetcher,
                                      LoadProvider<A, T, Z, R> provider, Transformation<Z> transformation,
                                      Converter2<Z, R> transcoder, PriorityLevel priority, boolean isMemoryCacheable,
                                      ResourceCallback cb) {
            HexUtils.checkMainThread();
            // Every part of the request goes into the key, so the same model at another size or
            // with another transformation is a separate entry and a separate job.
            EngineKey key = new EngineKey(fetcher.getId(), signature, width, height, provider.getFileDecoder(),
                    provider.getDecoder(), transformation, provider.getEncoder(), transcoder, provider.getSourceProvider());

            if (isMemoryCacheable) {
                // Removed rather than read: while the value is held it lives outside the memory
                // cache, and it returns there on the last release.
                Box<?> cached = memoryCache.remove(key);
                if (cached instanceof EngineResource) {
                    EngineResource<?> resource = (EngineResource<?>) cached;
                    // Acquired before the callback, so the caller already counts as a holder when
                    // it receives the value synchronously.
                    resource.acquire();
                    cb.onResourceReady(resource);
                    return null;
                }
            }

            ResourceJob current = jobs.get(key);
            if (current != null) {
                // A second request for a key that is already loading shares that job and its
                // single fetch.
                current.addCallback(cb);
                return current;
            }

            // The LoadJob carries the Steps, which hold everything needed to read either the cache
            // or the source.
            ResourceJob job = new ResourceJob(key, diskExecutor, sourceExecutor, isMemoryCacheable, this);
            LoadJob runnable = new LoadJob(job, new Steps<>(key, width, height, fetcher, provider, transformation, transcoder, priority, fileCache), priority);
            // Registered before starting, so requests that arrive during the load find it and join
            // it.
            jobs.put(key, job);
            job.addCallback(cb);
            job.start(runnable);
            return job;
        }

        @Override
        public void onRequest(Digestible key, EngineResource<?> resource) {
            HexUtils.checkMainThread();
            // A null value still clears the job, so the next load of the key starts fresh. A real
            // value gets the engine as its listener, so its last release comes back to
            // onResourceReleased.
            if (resource != null) {
                resource.setResourceListener(key, this);
            }
            jobs.remove(key);
        }

        @Override
        public void onResponse(ResourceJob job, Digestible key) {
            HexUtils.checkMainThread();
            // Removes the entry only when the key still maps to this job, so a newer job under the
            // same key stays registered.
            if (jobs.get(key) == job) {
                jobs.remove(key);
            }
        }

        @Override
        public void onResourceReleased(Digestible key, EngineResource<?> resource) {
            HexUtils.checkMainThread();
            // Example: a cacheable image with no holders left goes back into the memory cache,
            // where the next load of its key reacquires it; a non-cacheable one is sent to the
            // recycler.
            if (resource.isCacheable()) {
                memoryCache.put(key, resource);
            } else {
                recycler.dispatch(resource);
            }
        }

        @Override
        public void onSelected(Box<?> box) {
            HexUtils.checkMainThread();
            recycler.dispatch(box);
        }
    }

    /** The two ways a job gets its value: a decoded cache file, or fetched and decoded source data. */
    static final class Steps<A, T, Z, R> implements LoadJob.Steps {
        private final EngineKey key;
        private final int width;
        private final int height;
        private final DataFetcher<T> fetcher;
        private final LoadProvider<A, T, Z, R> provider;
        private final Transformation<Z> transformation;
        private final Converter2<Z, R> transcoder;
        private final PriorityLevel priority;
        private final FileCache fileCache;

        Steps(EngineKey key, int width, int height, DataFetcher<T> fetcher, LoadProvider<A, T, Z, R> provider,
              Transformation<Z> transformation, Converter2<Z, R> transcoder, PriorityLevel priority, FileCache fileCache) {
            this.key = key;
            this.width = width;
            this.height = height;
            this.fetcher = fetcher;
            this.provider = provider;
            this.transformation = transformation;
            this.transcoder = transcoder;
            this.priority = priority;
            this.fileCache = fileCache;
        }

        @Override
        public Box<?> fromCache() throws Exception {
            ResultSource<File, Z> fileDecoder = provider.getFileDecoder();
            // Returns null, meaning nothing cached, when there is no disk cache or no file
            // decoder.
            if (fileCache == null || fileDecoder == null) {
                return null;
            }
            // The disk cache is keyed by the engine key's delegate, not by the full engine key.
            File file = fileCache.resolveFile(key.getDelegate());
            if (file == null) {
                return null;
            }
            // The file is decoded at the request's size, the same as data from the source.
            Box<Z> decoded = fileDecoder.decode(file, width, height);
            if (decoded == null) {
                // An undecodable file is deleted so later loads do not read it again.
                fileCache.deleteFile(key.getDelegate());
                return null;
            }
            return transformAndTranscode(decoded);
        }

        @Override
        public Box<?> fromSource() throws Exception {
            try {
                T data = fetcher.loadData(priority);
                if (data == null) {
                    return null;
                }
                ResultSource<T, Z> decoder = provider.getDecoder();
                if (decoder == null) {
                    throw new IllegalStateException("No decoder for " + data.getClass());
                }
                Box<Z> decoded = decoder.decode(data, width, height);
                // Source data goes through the same transform and transcode as a cache file.
                return decoded == null ? null : transformAndTranscode(decoded);
            } finally {
                // cleanup runs on every exit, including null data, a missing decoder and thrown
                // errors.
                fetcher.cleanup();
            }
        }

        private Box<R> transformAndTranscode(Box<Z> decoded) {
            Box<Z> transformed = transformation == null ? decoded : transformation.resize(decoded, width, height);
            // When the transformation produced a new Box, the original is recycled at once so only
            // the transformed one is kept; a transformation that returns its input keeps it.
            if (transformed != decoded) {
                decoded.recycle();
            }
            // A null transformation result ends the load with no value.
            return transformed == null ? null : transcoder.transform(transformed);
        }

        @Override
        public void cancel() {
            // Cancel reaches only the fetcher.
            fetcher.cancel();
        }
    }
}
