/*
 * Samples a piecewise-linear curve stored as parallel time and value arrays of equal length, whose
 * times must be in ascending order.
 */
package com.ui;

/**
 * A curve of (time, value) points, read by linear interpolation between them.
 */
class CurveData {
    float[] times = new float[0];
    float[] values = new float[0];

    float valueAt(float time) {
        int n = times.length;
        if (n == 0)
            return 0;
        if (time <= times[0])
            return values[0];
        for (int i = 1; i < n; i++) {
            if (time <= times[i]) {
                float span = times[i] - times[i - 1];
                // Equal neighbouring times give k = 1, which takes the later value. Example: times
                // {0, 2}, values {10, 20} and time 1 give k = 0.5 and a result of 15.
                float k = span <= 0 ? 1 : (time - times[i - 1]) / span;
                return values[i - 1] + (values[i] - values[i - 1]) * k;
            }
        }
        // Times past the last point hold the last value.
        return values[n - 1];
    }
}
