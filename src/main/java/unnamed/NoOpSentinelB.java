/*
 * Shared ConfigProvider instance with no members of its own; it is a separate type from
 * NoOpSentinel.
 */
package unnamed;

public class NoOpSentinelB implements ConfigProvider {
    public static final NoOpSentinelB instance = new NoOpSentinelB();

}
