package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public abstract class AssetFetcher<T> implements DataFetcher<T> {
	private final AssetManager assets;
	private final String assetPath;
	/**
	 * The last loaded value, kept so cleanup can close it.
	 */
	private T cachedData;

	public AssetFetcher(AssetManager assets, String assetPath) {
		this.assets = assets;
		this.assetPath = assetPath;
	}

	@Override
	public T loadData(PriorityLevel priority) throws Exception {
		// Each load overwrites the field, so only the latest value gets closed.
		cachedData = loadFromAssets(assets, assetPath);
		return cachedData;
	}

	@Override
	public void cleanup() {
		// Before any successful load there is nothing to close.
		if (cachedData == null) {
			return;
		}

		try {
			closeData(cachedData);
		} catch (IOException e) {
			// Close failures are only logged at verbose level, never rethrown.
			if (Log.isLoggable("AssetUriFetcher", Log.VERBOSE)) {
				Log.v("AssetUriFetcher", "Failed to close data", e);
			}
		}
	}

	@Override
	public void cancel() {
		// Do nothing.
	}

	@Override
	public String getId() {
		// The asset path is the id, so fetchers for the same path share it.
		return assetPath;
	}

	/**
	 * Opens asset as type T.
	 *
	 * @param assets The AssetManager to fetch the asset from.
	 * @param assetPath The path to the asset.
	 */
	protected abstract T loadFromAssets(AssetManager assets, String assetPath) throws IOException;

	/**
	 * Closes the asset when complete.
	 *
	 * @param data The asset.
	 */
	protected abstract void closeData(T data) throws IOException;
}
