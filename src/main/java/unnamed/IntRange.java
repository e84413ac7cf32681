/*
 * A progression whose step is fixed at 1.
 */
package unnamed;

/**
 * Ints from start to endInclusive by 1.
 */
public class IntRange extends IntProgression {
    public static final Companion Companion = new Companion();

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    /** Holds the empty range. */
    public static final class Companion {
        /**
         * Start 1 lies above end 0, so last = 0 is below first and the range holds no values.
         */
        private static final IntRange EMPTY = new IntRange(1, 0);

        public IntRange getEMPTY() {
            return EMPTY;
        }
    }
}
