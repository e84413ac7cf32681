/*
 * Holds one process-wide instance tied to the application context. The no-argument getInstance
 * returns null until getInstance(Context) has run once. getStore creates a DeviceInfoProvider on
 * its first call and returns that same object afterwards.
 */
package unnamed;

import android.content.Context;

public final class AppStore {
  private static AppStore instance;

  Context appContext;
  private InfoSource store;

  private AppStore(Context context) {
    appContext = context.getApplicationContext();
  }

  private synchronized static AppStore createInstance(Context context) {
    if (instance == null) {
      instance = new AppStore(context);
    }
    return instance;
  }

  public synchronized static AppStore getInstance() {
    return instance;
  }

  public static AppStore getInstance(Context context) {
    return createInstance(context);
  }

  public InfoSource getStore() {
    if (store == null) {
      store = new DeviceInfoProvider(appContext);
    }
    return store;
  }
}
