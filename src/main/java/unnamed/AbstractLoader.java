/*
 * Opens data for a uri on loadData and keeps it so that cleanup can close it. Subclasses choose
 * how the ContentResolver opens and closes the data.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Fetches local content for a uri through the ContentResolver; subclasses open and close the
 * data, and the uri is its id.
 */
public abstract class AbstractLoader<T> implements DataFetcher<T> {
    private final Context context;
    private final Uri uri;
    private T data;

    public AbstractLoader(Context context, Uri uri) {
        // The application context is kept, so the loader never holds an Activity.
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    @Override
    public final T loadData(PriorityLevel priority) throws Exception {
        // priority is not used; the opened data is kept for cleanup.
        data = openDescriptor(uri, context.getContentResolver());
        return data;
    }

    @Override
    public void cleanup() {
        // data is null when loadData never ran, and then nothing is closed.
        if (data != null) {
            try {
                closeDescriptor(data);
            } catch (IOException e) {
                // A failed close is only logged, at verbose level and only when the tag allows it.
                if (Log.isLoggable("LocalUriFetcher", Log.VERBOSE)) {
                    Log.v("LocalUriFetcher", "failed to close data", e);
                }
            }
        }
    }

    @Override
    public void cancel() {
        // Local reads are short; there is nothing to interrupt.
    }

    @Override
    public String getId() {
        return uri.toString();
    }

    protected abstract T openDescriptor(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    protected abstract void closeDescriptor(T data) throws IOException;
}
