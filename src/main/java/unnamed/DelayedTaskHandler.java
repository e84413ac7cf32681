/*
 * A handler on its own background HandlerThread that runs a Task ten seconds after it is posted,
 * keyed by an integer token. Posting again with a token replaces that token's pending task, and
 * cancel drops it. Instances come only from create(), which starts the thread first.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

class DelayedTaskHandler extends Handler {

    private DelayedTaskHandler(Looper looper) {
        super(looper);
    }

    static DelayedTaskHandler create() {
        HandlerThread handlerThread = new HandlerThread(HandlerThread.class.getSimpleName(), 1);
        handlerThread.start();

        return new DelayedTaskHandler(handlerThread.getLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null && msg.obj instanceof Task) {
            ((Task) msg.obj).run();
        }
    }

    void post(int token, Task task) {
        postDelayed(token, 10000L, task);
    }

    private void postDelayed(int token, long delayMillis, Task task) {
        // Removing earlier messages with this token keeps at most one pending task per token.
        cancel(token);

        Message msg = obtainMessage(token);
        msg.obj = task;
        sendMessageDelayed(msg, delayMillis);
    }

    void cancel(int token) {
        removeMessages(token);
    }

    interface Task {
        void run();
    }
}
