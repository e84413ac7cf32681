/*
 * Immutable integer option that defaults to 1 when built without an argument.
 */
package unnamed;

public class IntValue implements Option {
    private final int value;

    public IntValue() {
        this(1);
    }

    public IntValue(int value) {
        this.value = value;
    }
}
