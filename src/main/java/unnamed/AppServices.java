/*
 * Declares the single access point for the services this code needs: stores for ad configuration
 * and tasks, preferences, network status, timers, event sink and the Android Context, plus start,
 * readiness, debug and logging switches.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 提供运行所需的各项服务与上下文
 */
public interface AppServices {

    AdConfigStore getAdConfigStore();

    Converter getConverter();

    boolean isDebug();

    SessionInfo getSessionInfo();

    ActivityFilter getActivityFilter();

    SharedPreferences getPreferences();

    NetworkStatus getNetworkStatus();

    TimerControl getTimerControl();

    ValueProvider getValueProvider();

    Context getContext();

    TaskStore getTaskQueue();

    IntAccessor getIntAccessor();

    TraceStats getTraceStats();

    void start();

    boolean isReady();

    EventSink getEventSink();

    /**
     * The level is a plain int, and this interface sets no range for it.
     */
    void setLogLevel(int level);

    boolean isLifecycleEnabled();
}
