/*
 * Every load reports failure at once, with the network's style in the message, so no ad ever comes
 * from it.
 */
package unnamed;

/**
 * Loader of the full-screen style. No SDK of its network ships with the app, so each load fails and the
 * session goes on with the next unit.
 */
public class FullScreenAdLoader extends AdLoaderBase {

    @Override
    protected void load() {
        notifyFailed("no sdk for style " + getNetwork().getStyle());
    }
}
