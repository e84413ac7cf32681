/*
 * Shared ConfigProvider instance with no members of its own.
 */
package unnamed;

public class NoOpSentinel implements ConfigProvider {
    public static final NoOpSentinel instance = new NoOpSentinel();

}
