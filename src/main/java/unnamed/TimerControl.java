/*
 * Contract for a timer that can be reset, started, stopped and read for elapsed time.
 */
package unnamed;

public interface TimerControl {
	public void reset();

	public void start();

	public long getElapsed();

	public void stop();
}
