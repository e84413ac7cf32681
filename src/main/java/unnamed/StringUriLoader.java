package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * A wrapper class for a {@link DataFactory} that translates String data models to
 * {@link android.net.Uri}s for the wrapped loader.
 */
public class StringUriLoader<T> implements DataFactory<String, T> {
  private final DataFactory<Uri, T> uriLoader;

  public StringUriLoader(DataFactory<Uri, T> uriLoader) {
    this.uriLoader = uriLoader;
  }

  @Override
  public DataFetcher<T> load(String model, int width, int height) {
    // Null or empty models return null without reaching the wrapped loader.
    if (TextUtils.isEmpty(model)) {
      return null;
    }
    Uri uri;
    if (model.startsWith("/")) {
      uri = toFileUri(model);
    } else {
      Uri parsed = Uri.parse(model);
      String scheme = parsed.getScheme();
      if (scheme == null) {
        uri = toFileUri(model);
      } else {
        uri = parsed;
      }
    }

    return uriLoader.load(uri, width, height);
  }

  private static Uri toFileUri(String path) {
    return Uri.fromFile(new File(path));
  }
}
