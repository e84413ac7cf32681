/*
 * Keeps one process-wide instance that wires together an app-services provider, a lifecycle
 * dispatcher and the shared event queue. init binds the context, starts the provider, and
 * registers activity lifecycle callbacks when the provider enables them. Handlers and traces are
 * created from a code and an id. Each one is recorded into the event queue when a provider exists
 * and added to the dispatcher, and the report methods remove it again. Call init before
 * getInstance, which returns null until then.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class ActivityLike {
    public static String TAG = "AnalyAPI";
    private static ActivityLike instance;

    private LifecycleDispatcher config;
    private AppServices provider;

    private LifecycleCallbacks lifecycleCallbacks;


    private ActivityLike() {
    }


    /**
     * Returns the existing instance if one is set; otherwise it re-checks under the class lock, so
     * two racing callers end up with the same object.
     */
    private static ActivityLike ensureInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ActivityLike.class) {
            if (instance != null) {
                return instance;
            }
            instance = new ActivityLike();
            return instance;
        }
    }

    /**
     * Does not create anything: returns null until one of the init overloads has run.
     */
    public static ActivityLike getInstance() {
        return instance;
    }

    /**
     * Validates the context with ContextChecker, then wraps it in the default provider
     * implementation.
     */
    public static ActivityLike init(Context context) {
        ContextChecker.check(context);
        return init(new AppServicesImpl(context));
    }


    /**
     * Calling init again keeps the same instance, replaces its provider and reruns initialize.
     * Lifecycle callbacks are still registered once, because registerLifecycle checks its field
     * first.
     */
    public static ActivityLike init(AppServices provider) {
        instance = ensureInstance();
        instance.provider = provider;

        instance.initialize();
        return instance;
    }


    public Context getAppContext() {
        return getProvider().getContext();
    }

    /**
     * 取得配置管理实例
     */
    public LifecycleDispatcher getConfig() {
        // Created lazily. The report and find methods read the field directly, so they do nothing
        // until a handler or trace has been created through getConfig.
        if (config == null) {
            config = new LifecycleDispatcher();
        }
        return config;
    }


    /**
     * The provider must exist before the context is bound and the provider started, and it must be
     * started before checkLifecycle asks whether lifecycle tracking is enabled.
     */
    private void initialize() {
        // 初始化服务提供者
        initProvider();
        ContextBinder.bind(getProvider().getContext());
        // 启动服务
        getProvider().start();
        // 内部处理逻辑
        checkLifecycle();
    }

    /**
     * Creates the default provider only when init was not given one; initialize ignores the
     * readiness result returned here.
     */
    private boolean initProvider() {
        if (provider == null) {
            provider = new AppServicesImpl(getAppContext());
        }

        return provider.isReady();
    }

    /** The queue that stamps, samples and keeps the submitted events. */
    public EventQueue getReporter() {
        return EventQueue.getInstance();
    }

    public AppServices getProvider() {
        return provider;
    }

    /**
     * 设置日志级别
     */
    public void setLogLevel(int level) {
        getProvider().setLogLevel(level);
    }


    /**
     * Events reach the queue only once a provider is set; the same event is returned either way.
     */
    private StatsEvent prepareEvent(StatsEvent event) {
        // 发送事件
        if (provider != null) {
            EventQueue.getInstance().record(event);
        }
        return event;
    }

    /**
     * Checks the config field rather than calling getConfig, so reporting before any handler
     * exists is a no-op and no empty dispatcher is created.
     */
    public void report(AdLogEvent event) {
        if (event == null || config == null) {
            return;
        }
        getConfig().removeHandler(event);
    }

    public void reportTrace(PerformanceTrace trace) {
        if (trace == null || config == null) {
            return;
        }
        getConfig().removeLifecycle(trace);
    }

    public void reportSession(ActivityLifecycleSession session) {
        if (session == null || config == null) {
            return;
        }

        getConfig().removeActivityListener(session);
    }

    public AdLogEvent findHandler(int logCode, String logId) {
        if (config == null) {
            return null;
        }
        return config.findHandler(logCode, logId);
    }

    /**
     * Lookup-or-create: while the dispatcher still holds the handler for a given code and id,
     * calling handler218 twice with that id returns the same object. handler112 goes through
     * newHandler and creates a new handler on every call.
     */
    public AdLogEvent getHandler(int logCode, String logId) {
        AdLogEvent handler = findHandler(logCode, logId);
        if (handler == null) {
            handler = newHandler(logCode, logId);
        }
        return handler;
    }

    public AdLogEvent newHandler(int logCode, String logId) {
        return createHandler(logCode, logId);
    }

    public AdLogEvent handler112(String logId) {
        return newHandler(112, logId);
    }


    public AdLogEvent handler113(String logId) {
        return newHandler(113, logId);
    }


    public AdLogEvent handler216(String logId) {
        return newHandler(216, logId);
    }


    public AdLogEvent handler217(String logId) {
        return newHandler(217, logId);
    }

    public AdLogEvent handler218(String logId) {
        return getHandler(218, logId);
    }

    public AdLogEvent handler512(String logId) {
        return getHandler(512, logId);
    }

    public AdLogEvent handler513(String logId) {
        return newHandler(513, logId);
    }

    /**
     * Every new handler is both queued and registered in the dispatcher, so findHandler can locate
     * it by code and id until report removes it.
     */
    private AdLogEvent createHandler(int logCode, String logId) {
        AdLogEvent handler = new AdLogEvent(logCode, logId);
        // 发送事件
        prepareEvent(handler);
        getConfig().addHandler(handler);
        return handler;
    }


    /**
     * Same two-step path as createHandler, but for traces, which reportTrace later removes.
     */
    private PerformanceTrace createTrace(int traceCode, String traceId) {
        PerformanceTrace trace = new PerformanceTrace(traceCode, traceId);

        prepareEvent(trace);
        getConfig().addLifecycle(trace);

        return trace;
    }

    public PerformanceTrace findTrace(int traceCode, String traceId) {
        if (config == null) {
            return null;
        }
        return config.findLifecycle(traceCode, traceId);
    }

    public PerformanceTrace newTrace(int traceCode, String traceId) {
        return createTrace(traceCode, traceId);
    }


    /**
     * 检查注册生命周期变化监听器
     */
    private void checkLifecycle() {
        // Activity callbacks are registered only when the provider reports lifecycle tracking as
        // enabled.
        if (getProvider().isLifecycleEnabled()) {
            registerLifecycle();
        }
    }

    /**
     * 注册生命周期监听
     */
    private void registerLifecycle() {
        // The API check and the null check on the field together make this idempotent; the
        // application context is cast to Application to register the callbacks.
        if (!isApiSupported()) {
            return;
        }

        if (lifecycleCallbacks != null) {
            return;
        }

        Application application = (Application) getAppContext().getApplicationContext();
        lifecycleCallbacks = new LifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    /**
     * Application.registerActivityLifecycleCallbacks exists from API 14 (Ice Cream Sandwich)
     * onward.
     */
    public boolean isApiSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

}
