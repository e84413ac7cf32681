package unnamed;

import android.os.ParcelFileDescriptor;

/**
 * A DataFactory that loads models as file descriptors.
 */
public interface ModelLoader<T> extends DataFactory<T, ParcelFileDescriptor> {
}
