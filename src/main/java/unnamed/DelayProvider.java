/*
 * Maps an int value to a delay in milliseconds.
 */
package unnamed;

public interface DelayProvider {
    long getDelayMillis(int value);
}
