/*
 * A single switch: block or unblock events of one numeric type.
 */
package unnamed;

/**
 * Platform switches the game may set on the Android bridge.
 */
public interface PlatformService {

    void setEventBlocked(int eventType, boolean blocked);
}
