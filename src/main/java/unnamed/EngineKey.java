/*
 * Builds the composite lookup key for one resource request out of a key string, a source key, a
 * width and height, and the string identities of up to six optional collaborators. equals and
 * hashCode compare those collaborators by their getName, describe, getId or getCacheKey strings
 * rather than by the objects themselves. hashCode and toString are computed once and cached.
 * updateDigest writes a fixed sequence of bytes from the same parts into a MessageDigest, and
 * getDelegate exposes a smaller key built from only the key string and source.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

class EngineKey implements Digestible {
	private final Digestible source;
	private final int width;
	private final int height;
	private final String key;
	private final Transformation options;
	private final Converter2 decoder;
	private final ResultSource transformation;
	private final ResultSource secondaryTransform;
	private final ResourceEncoder signature;
	private final CacheKeyProvider extraOptions;
	/**
	 * Zero means not yet computed, so a real hash that comes out as 0 is computed again on every
	 * call.
	 */
	private int cachedHash;
	private String cachedString;
	/**
	 * Built on first call to getDelegate and reused afterwards.
	 */
	private Digestible delegate;

	public EngineKey(
		String key,
		Digestible source,
		int width,
		int height,
		ResultSource transformations,
		ResultSource overrideTransform,
		Transformation options,
		ResourceEncoder signature,
		Converter2 decoder,
		CacheKeyProvider extraOptions) {
		this.key = key;
		this.source = source;
		this.width = width;
		this.height = height;
		transformation = transformations;
		secondaryTransform = overrideTransform;
		this.options = options;
		this.signature = signature;
		this.decoder = decoder;
		this.extraOptions = extraOptions;
	}

	/**
	 * The delegate depends only on key and source, so two EngineKeys that differ only in size or
	 * transformations produce equal delegate keys.
	 */
	public Digestible getDelegate() {
		if (delegate == null)
			delegate = new SourceKey(key, source);
		return delegate;
	}

	/**
	 * Each optional part matches when both sides are null or both hold equal strings, so two
	 * different transformation objects with the same getName make equal keys.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		EngineKey other = (EngineKey) o;
		if (!key.equals(other.key))
			return false;
		if (!source.equals(other.source))
			return false;
		if (height != other.height)
			return false;
		if (width != other.width)
			return false;
		// Checking null-ness first means the content test below only dereferences other.options
		// once both sides are known to be non-null.
		if ((options == null) != (other.options == null))
			return false;
		if (options != null && !options.describe().equals(other.options.describe()))
			return false;
		if ((secondaryTransform == null) != (other.secondaryTransform == null))
			return false;
		if (secondaryTransform != null && !secondaryTransform.getName().equals(other.secondaryTransform.getName()))
			return false;
		if ((transformation == null) != (other.transformation == null))
			return false;
		if (transformation != null && !transformation.getName().equals(other.transformation.getName()))
			return false;
		if ((signature == null) != (other.signature == null))
			return false;
		if (signature != null && !signature.getId().equals(other.signature.getId()))
			return false;
		if ((decoder == null) != (other.decoder == null))
			return false;
		if (decoder != null && !decoder.getName().equals(other.decoder.getName()))
			return false;
		if ((extraOptions == null) != (other.extraOptions == null))
			return false;
		// The double negation is true when extraOptions is null (the other side is then null too,
		// by the line above) or when both cache keys are equal.
		return !(!(extraOptions == null) && !extraOptions.getCacheKey().equals(other.extraOptions.getCacheKey()));

	}

	/**
	 * Mixes the same strings that equals compares, with factor 31 and 0 for a null part, so keys
	 * that are equal always hash alike.
	 */
	@Override
	public int hashCode() {
		if (cachedHash == 0) {
			cachedHash = key.hashCode();
			cachedHash = cachedHash * 31 + source.hashCode();
			cachedHash = cachedHash * 31 + width;
			cachedHash = cachedHash * 31 + height;
			cachedHash = cachedHash * 31 + (transformation != null ? transformation.getName().hashCode() : 0);
			cachedHash = cachedHash * 31 + (secondaryTransform != null ? secondaryTransform.getName().hashCode() : 0);
			cachedHash = cachedHash * 31 + (options != null ? options.describe().hashCode() : 0);
			cachedHash = cachedHash * 31 + (signature != null ? signature.getId().hashCode() : 0);
			cachedHash = cachedHash * 31 + (decoder != null ? decoder.getName().hashCode() : 0);
			cachedHash = cachedHash * 31 + (extraOptions != null ? extraOptions.getCacheKey().hashCode() : 0);
		}
		return cachedHash;
	}

	/**
	 * Example: key "k", width 100, height 200 and only a transformation named "t" give
	 * EngineKey{k+<source>+[100x200]+'t'+''+''+''+''+''}.
	 */
	@Override
	public String toString() {
		if (cachedString == null)
			cachedString = "EngineKey{"
				+ key
				+ '+'
				+ source
				+ "+[" + width
				+ 'x'
				+ height
				+ "]+'"
				+ (transformation != null ? transformation.getName() : "")
				+ '\''
				+ '+'
				+ '\''
				+ (secondaryTransform != null ? secondaryTransform.getName() : "")
				+ '\''
				+ '+'
				+ '\''
				+ (options != null ? options.describe() : "")
				+ '\''
				+ '+'
				+ '\''
				+ (signature != null ? signature.getId() : "")
				+ '\''
				+ '+'
				+ '\''
				+ (decoder != null ? decoder.getName() : "")
				+ '\''
				+ '+'
				+ '\''
				+ (extraOptions != null ? extraOptions.getCacheKey() : "")
				+ '\''
				+ '}';
		return cachedString;
	}

	/**
	 * Order is source digest, key bytes, dimensions, then five name strings. The decoder name
	 * takes part in equals and hashCode but is not written here.
	 */
	@Override
	public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
		// ByteBuffer is big-endian by default, so width 100 and height 200 become the eight bytes
		// 00 00 00 64 00 00 00 C8.
		byte[] dimensions = ByteBuffer.allocate(8).putInt(width).putInt(height).array();
		source.updateDigest(messageDigest);
		messageDigest.update(key.getBytes("UTF-8"));
		messageDigest.update(dimensions);
		// A null part contributes the bytes of an empty string, that is, nothing.
		messageDigest.update((transformation != null ? transformation.getName() : "").getBytes("UTF-8"));
		messageDigest.update((secondaryTransform != null ? secondaryTransform.getName() : "").getBytes("UTF-8"));
		messageDigest.update((options != null ? options.describe() : "").getBytes("UTF-8"));
		messageDigest.update((signature != null ? signature.getId() : "").getBytes("UTF-8"));
		messageDigest.update((extraOptions != null ? extraOptions.getCacheKey() : "").getBytes("UTF-8"));
	}
}
