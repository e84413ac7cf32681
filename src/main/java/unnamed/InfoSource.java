/*
 * Gives requests a Bundle of device facts, and stores string values keyed by request class and
 * key.
 */
package unnamed;

import android.os.Bundle;

/**
 * The device facts of requests, and values kept per request type.
 */
public interface InfoSource {
    Bundle getBundle();

    void put(Class<? extends BaseRequest> clazz, String key, String value);

    String get(Class<? extends BaseRequest> clazz, String key);
}
