package unnamed;

/**
 * Maps a progress value t to an eased value.
 */
public interface Easing {
    double ease(double t);
}
