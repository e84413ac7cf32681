package unnamed;

/**
 * An A/B test callback that takes a test's settings into a configuration.
 */
public interface ConfigListener extends AbTestCallback {
}
