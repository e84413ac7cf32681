/*
 * Serves integer resource ids as a model loader yielding ParcelFileDescriptor data, passing the
 * context and a Uri-to-ParcelFileDescriptor loader to its ResourceUriLoader base. The nested
 * Factory builds each instance from the registry, and since it keeps no state, dispose has nothing
 * to release.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * Loads {@link ParcelFileDescriptor}s for resource Integers through a Uri based loader.
 */
public class ResourceFileDescriptorLoader extends ResourceUriLoader<ParcelFileDescriptor>
        implements ModelLoader<Integer> {

    public ResourceFileDescriptorLoader(Context context, DataFactory<Uri, ParcelFileDescriptor> fileDescriptorLoader) {
        super(context, fileDescriptorLoader);
    }

    /**
     * The factory for {@link ResourceFileDescriptorLoader}s.
     */
    public static class Factory implements ViewFactory<Integer, ParcelFileDescriptor> {
        @Override
        public DataFactory<Integer, ParcelFileDescriptor> createView(Context context, LoaderRegistry factories) {
            // Each call asks the registry for a fresh Uri-to-ParcelFileDescriptor loader.
            return new ResourceFileDescriptorLoader(context,
                    factories.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void dispose() {
            // Do nothing.
        }
    }
}
