/*
 * Supplies AssetFetcher with a raw InputStream opened from an AssetManager by the given key, and
 * closes that stream through the matching close hook.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader extends AssetFetcher {

    @Override
    protected Object loadFromAssets(AssetManager assets, String key) throws IOException {
        return openStream(assets, key);
    }

    @Override
    protected void closeData(Object data) throws IOException {
        closeStream((InputStream) data);
    }

    public AssetStreamLoader(AssetManager assets, String key) {
        super(assets, key);
    }

    /**
     * openStream and closeStream are separate protected hooks, so a subclass can wrap or replace
     * the stream while the base class still drives when loading and closing happen.
     */
    protected InputStream openStream(AssetManager assets, String key) throws IOException {
        return assets.open(key);
    }

    protected void closeStream(InputStream stream) throws IOException {
        stream.close();
    }
}
