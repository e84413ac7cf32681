/*
 * Wraps the name of a skeleton animation event; toString gives back that name unchanged.
 */
package unnamed;

/**
 * A named event key of a skeleton animation, passed to AnimationController listeners as the
 * animation reaches it.
 */
public class SpineEvent {
    private final String name;

    public SpineEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
