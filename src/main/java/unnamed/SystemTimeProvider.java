/*
 * Supplies the current wall-clock time in epoch milliseconds.
 */
package unnamed;

public class SystemTimeProvider implements ParseContext {

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
