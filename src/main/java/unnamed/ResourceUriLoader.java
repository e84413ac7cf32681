package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

/**
 * Turns an integer Android resource id into an android.resource URI and delegates loading to a
 * URI-based factory.
 */
public class ResourceUriLoader<T> implements DataFactory<Integer, T> {

  private final Resources resources;
  private final DataFactory<Uri, T> uriLoader;

  public ResourceUriLoader(
      Context context,
      DataFactory<Uri, T> uriLoader) {
    this(context.getResources(), uriLoader);
  }

  public ResourceUriLoader(
      Resources resources,
      DataFactory<Uri, T> uriLoader) {
    this.resources = resources;
    this.uriLoader = uriLoader;
  }

  @Override public DataFetcher<T> load(Integer model, int width, int height) {
    Uri uri = null;
    try {
      uri = Uri.parse("android.resource" + "://" + resources
          .getResourcePackageName(model) + '/' + resources.getResourceTypeName(model) + '/'
          + resources.getResourceEntryName(model));
    } catch (Resources.NotFoundException e) {
      if (Log.isLoggable("ResourceLoader", Log.WARN)) {
        Log.w("ResourceLoader", "Received invalid resource id: " + model, e);
      }
    }
    // An id that did not resolve leaves uri null, so no fetcher is returned; width and height pass
    // through unchanged.
    return uri != null ? uriLoader.load(uri, width, height) : null;
  }
}
