/*
 * Result callbacks for a load: either a ready resource or the exception that ended the load.
 */
package unnamed;

/**
 * Hears how a load ended: with a resource, which it then holds one reference to, or with an
 * exception.
 */
public interface ResourceCallback {
    void onResourceReady(Box<?> resource);

    void onException(Exception e);
}
