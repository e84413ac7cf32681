/*
 * Integer range helpers: descending and half-open ranges, clamping, and two-value minimum and
 * maximum.
 */
package unnamed;

class RangesKt extends BaseKt {

    public static final IntProgression downTo(int $this$downTo, int to) {
        // Steps down by one, so downTo(5, 2) covers 5, 4, 3, 2.
        return IntProgression.Companion.fromClosedRange($this$downTo, to, -1);
    }

    public static final IntRange until(int $this$until, int to) {
        // Guarding to at Integer.MIN_VALUE keeps to - 1 from overflowing; otherwise until(0, 3) is
        // 0..2.
        return to <= Integer.MIN_VALUE ?
                IntRange.Companion.getEMPTY() : new IntRange($this$until, to - 1);
    }

    public static final int coerceIn(int $this$coerceIn, int minimumValue, int maximumValue) {
        // Inverted bounds throw; with valid bounds coerceIn(15, 0, 10) gives 10 and coerceIn(-3,
        // 0, 10) gives 0.
        if (minimumValue > maximumValue) {
            String message = "Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.';
            throw new IllegalArgumentException(message);
        } else {
            return $this$coerceIn < minimumValue ? minimumValue : ($this$coerceIn > maximumValue ? maximumValue : $this$coerceIn);
        }
    }

    public static final int minOf(int $this$min, int b) {
        return $this$min > b ? b : $this$min;
    }

    public static final int maxOf(int $this$max, int b) {
        return $this$max < b ? b : $this$max;
    }
}
