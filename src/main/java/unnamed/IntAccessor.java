/*
 * Reads and writes an int value and reports its limit.
 */
package unnamed;

public interface IntAccessor {
    int getValue();

    void setValue(int value);

    int getLimit();
}
