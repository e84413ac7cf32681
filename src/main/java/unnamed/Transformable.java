/*
 * Contract for skeleton parts whose world transform is recomputed by calling update.
 */
package unnamed;

/**
 * A part of a skeleton whose world transform is recomputed by update.
 */
public interface Transformable {
    void update();
}
