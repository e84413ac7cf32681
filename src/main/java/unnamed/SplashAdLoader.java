/*
 * Ad loader that never loads: every call to load reports a failure naming the network's style.
 */
package unnamed;

/**
 * Loader of the splash style. No SDK of its network ships with the app, so each load fails and the
 * session goes on with the next unit.
 */
public class SplashAdLoader extends AdLoaderBase {

    @Override
    protected void load() {
        // Fails synchronously, inside load itself, so any failure handling runs before load
        // returns.
        notifyFailed("no sdk for style " + getNetwork().getStyle());
    }
}
