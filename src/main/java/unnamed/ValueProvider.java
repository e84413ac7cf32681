/*
 * Supplies an int looked up by key with a limit, a string, a label and an enabled flag.
 */
package unnamed;

public interface ValueProvider {

    int getInt(String key, int limit);

    String getString();

    boolean isEnabled();

    String getLabel();
}
