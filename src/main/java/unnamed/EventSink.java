/*
 * Interface with start, stop, flush and reset calls and four boolean state queries.
 */
package unnamed;

public interface EventSink {

    boolean isReady();

    void start();

    boolean isPaused();

    void stop();

    void flush();

    boolean isActive();

    void reset();

    boolean isEnabled();
}
