/*
 * Iterates ints from first toward last by step, including last, for positive or non-positive
 * steps.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {
    private final int step;
    private boolean hasMore;
    private final int last;
    private int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        // The range is non-empty when step is positive and first <= last, or step is not positive
        // and first >= last.
        boolean z = this.step > 0;
        if (z) {
            z = first <= last;
        } else {
            z = first >= last;
        }
        this.hasMore = z;
        // For an empty range next is set to last, so nextInt takes the last branch with hasMore
        // false and throws.
        this.next = !this.hasMore ? this.last : first;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Reaching last ends iteration; e.g. first 1, last 5, step 2 yields 1, 3, 5, so last must
        // equal first plus a multiple of step.
        if (value == this.last) {
            if (this.hasMore) {
                this.hasMore = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next += this.step;
        }
        return value;
    }
}
