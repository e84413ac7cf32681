/*
 * Runs listener ticks on a dedicated HandlerThread at a fixed interval. tickRunnable notifies the
 * active listeners, then reposts itself after intervalMillis. Adding a listener starts an idle
 * timer, and removing the last listener stops it.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 帧更新计时器持有类
 * 只提供核心的基于时间的更新回调, 更高层次逻辑的判断, 可以自行实现.
 * 约定:
 * 回调通过Handler切换到子线程进行执行, 不阻塞UI线程, 但是和UI的交互需要调用者在UI线程来执行.
 */
public class RefreshTimer {
    /**
     * 刷新监听器
     */
    public interface RefreshListener {
        /**
         * 指定的时间间隔到达了
         */
        void onTick();


        /**
         * 定义当前的对象是否还需要接受回调
         */
        boolean isActive();
    }

    /**
     * True while the timer is idle and false while it is ticking; start sets it to false, stop
     * sets it to true.
     */
    private volatile boolean running = true;
    // 默认的时间间隔, 单位毫秒. ~30FPS
    private long intervalMillis = 33;
    /**
     * 监听器集合
     */
    private Set<RefreshListener> listeners = new CopyOnWriteArraySet<RefreshListener>();

    /**
     * 时间更新描述
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // When idle, the runnable returns without reposting, which ends the tick loop.
            if (running) {
                return;
            }
            // 先处理回调
            notifyListeners();
            // 再延迟进行下一次回调
            handler.postDelayed(tickRunnable, intervalMillis);
        }
    };

    /**
     * 将时间更新的任务切换到子线程中(这样不阻塞UI线程)进行执行
     */
    private Handler handler;

    public RefreshTimer(String threadName) {
        HandlerThread handlerThread = new HandlerThread(threadName, 1);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public RefreshTimer() {
        this(RefreshTimer.class.getCanonicalName());
    }

    /**
     * 通知监听器
     */
    protected void notifyListeners() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // An exception from one listener ends this round, skipping the remaining listeners, but
        // because it is caught here the next tick is still scheduled.
        try {
            /**
             * 跳过不活跃的监听器
             */
            for (RefreshListener listener : listeners) {
                if (listener == null || !listener.isActive()) {
                    continue;
                }
                listener.onTick();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setFrameRate(int frameRate) {
        // A rate below 1 becomes 30. Integer division gives 60 → 16 ms and 30 → 33 ms, and any
        // rate above 1000 gives 0 ms.
        int realFr = frameRate < 1 ? 0 : frameRate;
        // 默认=30FPS需要设置
        realFr = realFr < 1 ? 30 : realFr;
        // 设置毫秒间隔
        intervalMillis = 1000 / realFr;
    }


    /**
     * 启动计时器
     */
    public synchronized void start() {
        // Starts only from idle, posting the first tick immediately.
        if (!running) {
            return;
        }
        running = false;
        // 启动事件监听
        handler.post(tickRunnable);
    }


    /**
     * 停止计时器
     */
    public synchronized void stop() {
        // Pending ticks are removed before the state check, so a queued tick is cancelled even if
        // the timer was already idle.
        handler.removeCallbacks(tickRunnable);
        if (running) {
            return;
        }
        running = true;
    }

    /**
     * 添加监听器
     */
    public synchronized void addListener(RefreshListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        // 处于暂停状态
        if (listeners.size() > 0 && running) {
            start();
        }
    }

    /**
     * 移除监听器
     */
    public synchronized void removeListener(RefreshListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
        // Stops only when the last listener is gone and the timer is ticking.
        if (listeners.size() == 0 && !running) {
            stop();
        }
    }
}
