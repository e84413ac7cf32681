/*
 * Lowers the worker thread to priority 10, Android's background level, before onRun.
 */
package unnamed;

public abstract class PriorityRunnable implements Runnable {
    public final void run() {
        android.os.Process.setThreadPriority(10);
        onRun();
    }

    protected abstract void onRun();
}
