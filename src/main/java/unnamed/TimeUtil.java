/*
 * Measures elapsed time in milliseconds. On API 17 and above it reads the nanosecond boot clock
 * scaled by 1e-6; on older devices it reads wall-clock milliseconds unscaled.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

public final class TimeUtil {
    private static final double nanoScale = Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT ? 1D / Math.pow(10, 6) : 1D;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static long currentTimeNanos() {
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            return SystemClock.elapsedRealtimeNanos();
        }
        return System.currentTimeMillis();
    }

    /**
     * The argument must come from currentTimeNanos on the same device, so that both readings use
     * the same clock and unit.
     */
    public static double elapsedSince(final long nanoTime) {
        return (currentTimeNanos() - nanoTime) * nanoScale;
    }
}
