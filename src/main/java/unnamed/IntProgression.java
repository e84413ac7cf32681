/*
 * An arithmetic run of ints for for-each loops. The constructor rejects a zero or minimum step and
 * snaps the end to the last value actually reached. The iterator then walks from first to last by
 * step through IntRangeIterator.
 */
package unnamed;

/**
 * Ints from first to last by step (step not 0); last is the final value actually reached.
 */
public class IntProgression implements Iterable<Integer> {
    public static final Companion Companion = new Companion();

    private final int first;
    private final int last;
    private final int step;

    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0)
            throw new IllegalArgumentException("Step must be non-zero.");
        // Negating Integer.MIN_VALUE overflows back to itself, and lastElement negates a negative
        // step.
        if (step == Integer.MIN_VALUE)
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    /** The last value of start, start+step, ... that does not pass end. */
    private static int lastElement(int start, int end, int step) {
        // For step 3 from 0 to 10: mod(10,3)=1 and mod(0,3)=0, so last = 10 - 1 = 9. When start is
        // already at or past end, last is end, which leaves an empty run if start > end.
        if (step > 0)
            return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        // The same rule mirrored for a negative step: from 10 down to 0 by -3, mod(10,3) -
        // mod(0,3) = 1, so last = 0 + 1 = 1.
        return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
    }

    private static int mod(int a, int b) {
        // Java's % keeps the dividend's sign; adding b maps -1 mod 3 to 2, so the result always
        // lies in 0..b-1 for positive b.
        int m = a % b;
        return m >= 0 ? m : m + b;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    public int getStep() {
        return step;
    }

    @Override
    public IntIterator iterator() {
        return new IntRangeIterator(first, last, step);
    }

    /** Factory of progressions. */
    public static final class Companion {
        public IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
            return new IntProgression(rangeStart, rangeEnd, step);
        }
    }
}
