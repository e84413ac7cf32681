/*
 * Recycles boxes on the main thread. If a recycle is already in progress, a nested `dispatch`
 * posts the box to a main-looper handler, whose callback recycles it later instead of recursing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadDispatcher2 {
    private final Handler handler;
    private boolean running;
    
    MainThreadDispatcher2() {
        this.handler = new Handler(Looper.getMainLooper(), new MessageCallback());
    }
    
    public void dispatch(final Box<?> msg) {
        HexUtils.checkMainThread();
        // This flag is true only while `recycle()` runs, so a call made from inside that recycle
        // is deferred.
        if (running) {
            handler.obtainMessage(1, msg).sendToTarget();
        } else {
            running = true;
            msg.recycle();
            running = false;
        }
    }

    private static class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(final Message msg) {
            // Only `what` 1 is handled. Any other message returns false to the handler.
            if (msg.what == 1) {
                final Box<?> box = (Box<?>) msg.obj;
                box.recycle();
                return true;
            }
            return false;
        }
    }
}
