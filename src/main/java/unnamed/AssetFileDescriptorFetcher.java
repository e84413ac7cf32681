/*
 * Opens an asset as a ParcelFileDescriptor for the AssetFetcher base class. loadFromAssets and
 * closeData only delegate to openDescriptor and closeDescriptor, so a subclass can change how the
 * descriptor is opened or released by overriding those two methods.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AssetFileDescriptorFetcher extends AssetFetcher<ParcelFileDescriptor> {
    @Override
    protected ParcelFileDescriptor loadFromAssets(AssetManager assetManager, String path) throws IOException {
        return openDescriptor(assetManager, path);
    }

    @Override
    protected void closeData(ParcelFileDescriptor data) throws IOException {
        closeDescriptor(data);
    }

    public AssetFileDescriptorFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    protected ParcelFileDescriptor openDescriptor(AssetManager assetManager, String path) throws IOException {
        // AssetManager.openFd works only for assets stored uncompressed in the package and throws
        // for compressed ones.
        return assetManager.openFd(path).getParcelFileDescriptor();
    }

    protected void closeDescriptor(ParcelFileDescriptor descriptor) throws IOException {
        descriptor.close();
    }
}
