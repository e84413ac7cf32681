/*
 * Holds a position and its request settings.
 */
package unnamed;

/**
 * A position's configuration as the request side reads it: the position and the settings of its
 * next request.
 */
public class AdConfiguration {
    public AdPosition adHandler;
    /**
     * Never null at construction, so readers can fill it in place.
     */
    public RequestConfig adPool = new RequestConfig();
}
