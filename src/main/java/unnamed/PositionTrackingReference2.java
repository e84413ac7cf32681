/*
 * Implementations expose only a unit id string to the reorder.
 */
package unnamed;

/**
 * An ad unit as the position's reorder sees it.
 */
public interface PositionTrackingReference2 {
    String getUnitId();
}
