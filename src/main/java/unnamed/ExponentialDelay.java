/*
 * Computes retry delays that grow geometrically, so base 500 with growth 2 gives 500, 1000 and
 * 2000 ms for retries 0, 1 and 2.
 */
package unnamed;

/**
 * 指数退避 baseDelay * (growth^retries)
 */
public class ExponentialDelay implements DelayProvider {
    private final long baseDelay;
    private final int growth;

    public ExponentialDelay(long base, int growth) {
        this.baseDelay = base;
        this.growth = growth;
    }

    @Override
    public long getDelayMillis(int retries) {
        // Math.pow returns a double, and the cast truncates it toward zero.
        return (long) (baseDelay * Math.pow(growth, retries));
    }
}
