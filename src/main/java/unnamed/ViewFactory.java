/*
 * Contract for creating a DataFactory from a Context and LoaderRegistry, then disposing.
 */
package unnamed;

import android.content.Context;

public interface ViewFactory<T, Y> {
    DataFactory<T, Y> createView(Context context, LoaderRegistry component);

    void dispose();
}
