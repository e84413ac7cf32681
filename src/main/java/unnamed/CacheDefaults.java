/*
 * Shared instances for loads that need no source key or no transcoding. The getters cast one
 * instance to whatever type the caller asks for; this works because the key provider ignores types
 * and the transcoder returns its input unchanged.
 */
package unnamed;

/**
 * Codecs that add nothing: a source encoder with an empty key, and the transcoder that returns
 * its input.
 */
final class CacheDefaults {
    private static final CacheKeyProvider<Object> NO_KEY = () -> "";

    private static final Converter2<Object, Object> UNIT = new Converter2<Object, Object>() {
        @Override
        public Box<Object> transform(Box<Object> data) {
            return data;
        }

        @Override
        public String getName() {
            return "";
        }
    };

    private CacheDefaults() {
    }

    @SuppressWarnings("unchecked")
    static <T> CacheKeyProvider<T> getDefaultKeyProvider() {
        return (CacheKeyProvider<T>) NO_KEY;
    }

    @SuppressWarnings("unchecked")
    static <Z> Converter2<Z, Z> getUnitTranscoder() {
        // The double cast through wildcards is needed because Converter2<Object, Object> can't be
        // cast to Converter2<Z, Z> directly.
        return (Converter2<Z, Z>) (Converter2<?, ?>) UNIT;
    }
}
