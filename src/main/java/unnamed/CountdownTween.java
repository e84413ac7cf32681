/*
 * Counts a float time down toward zero, optionally restarting when it reaches zero.
 */
package unnamed;

public class CountdownTween extends RepeatableTween {

    public CountdownTween(float time) {
        startValue = time;
        currentValue = time;
    }

    @Override
    public void onUpdate(float delta) {
        currentValue = currentValue - delta;
        // The value is clamped at zero: 1.0 with steps of 0.4 goes 0.6, 0.2, then 0 instead of
        // -0.2.
        if (currentValue <= 0F) {
            currentValue = 0F;
            if (repeatEnabled) {
                start();
                repeatCount++;
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return currentValue <= 0F;
    }
}
