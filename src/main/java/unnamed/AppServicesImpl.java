/*
 * Supplies the stats library with its Android-backed services for one application context. Most
 * helpers are built lazily on first request under the object's lock and then reused, while timers,
 * accessors and pacing objects are new on each call. The started and paused flags are shared by
 * every EventSink handed out, so starting or stopping through any sink, or through start(), is
 * seen by all of them. setLogLevel both records the level for the IntAccessor and switches AdLog
 * output.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * The stats library's services for an app context: its preferences ("app_sp"), session, queue,
 * settings and upload pacing.
 */
public class AppServicesImpl implements AppServices, PreferenceSource {
    private final Context context;
    private final SessionInfo sessionInfo = new SessionInfo();
    private final Converter converter = new LoadModeSelector();
    private AdConfigStore adConfigStore;
    private ActivityFilter activityFilter;
    private NetworkStatus networkStatus;
    private ValueProvider valueProvider;
    private boolean started;
    private boolean paused;
    private int logLevel;

    public AppServicesImpl(Context context) {
        // Keeping the application context avoids holding on to a passed Activity; the raw context
        // is used only when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public synchronized AdConfigStore getAdConfigStore() {
        if (adConfigStore == null) adConfigStore = new AdConfigStore(context);
        return adConfigStore;
    }

    @Override
    public Converter getConverter() {
        return converter;
    }

    @Override
    public boolean isDebug() {
        return AdLog.isDebug();
    }

    @Override
    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    @Override
    public synchronized ActivityFilter getActivityFilter() {
        if (activityFilter == null) activityFilter = new ManifestActivityRegistry(context);
        return activityFilter;
    }

    @Override
    public SharedPreferences getPreferences() {
        // Not cached here; each call asks PreferenceCache for the "app_sp" file again.
        return PreferenceCache.getPreferences(context, "app_sp");
    }

    @Override
    public synchronized NetworkStatus getNetworkStatus() {
        if (networkStatus == null) networkStatus = new NetworkStatus(context);
        return networkStatus;
    }

    @Override
    public TimerControl getTimerControl() {
        // Each call returns a fresh timer, so two callers never share elapsed time.
        return new TimerControl() {
            private long startTime;
            private long elapsed;
            private boolean running;

            @Override
            public void reset() {
                elapsed = 0;
                running = false;
            }

            @Override
            public void start() {
                // A second start while running is ignored, keeping the first start time.
                if (!running) {
                    startTime = System.currentTimeMillis();
                    running = true;
                }
            }

            @Override
            public long getElapsed() {
                // Elapsed time accumulates across runs. Example: start at 1000 ms and stop at 1500
                // gives 500; start again at 2000 and read at 2300 gives 500 + 300 = 800.
                return elapsed + (running ? System.currentTimeMillis() - startTime : 0);
            }

            @Override
            public void stop() {
                // Folds the current run into elapsed before clearing running; otherwise that run
                // would be lost.
                elapsed = getElapsed();
                running = false;
            }
        };
    }

    @Override
    public synchronized ValueProvider getValueProvider() {
        // Passes this object as the PreferenceSource, so the store reads the "app_sp" preferences.
        if (valueProvider == null) valueProvider = new LazyPreferenceStore(this);
        return valueProvider;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public TaskStore getTaskQueue() {
        // Always the singleton EventQueue's store, shared with every other user of that queue.
        return EventQueue.getInstance().getStore();
    }

    @Override
    public IntAccessor getIntAccessor() {
        return new IntAccessor() {
            @Override
            public int getValue() {
                return logLevel;
            }

            @Override
            public void setValue(int value) {
                setLogLevel(value);
            }

            @Override
            public int getLimit() {
                // The fixed upper bound reported for the log level.
                return 5;
            }
        };
    }

    /** Upload pacing: 30 s on wifi, 60 s else, early above 20 queued, 50 a time, lazy every 6 h. */
    @Override
    public TraceStats getTraceStats() {
        return new TraceStats() {
            @Override
            public long getStartTime() {
                return TimeUnit.HOURS.toMillis(6);
            }

            @Override
            public int getCount() {
                return 20;
            }

            @Override
            public int getSize() {
                return 50;
            }

            @Override
            public int getId() {
                return 50;
            }

            @Override
            public long getEndTime() {
                return 0;
            }

            @Override
            public long getDuration() {
                return TimeUnit.HOURS.toMillis(6);
            }

            @Override
            public long getWifiInterval() {
                return 30000L;
            }

            @Override
            public long getDefaultInterval() {
                return 60000L;
            }

            @Override
            public int getMinBatch() {
                return 20;
            }

            @Override
            public int getBatchSize() {
                return 50;
            }
        };
    }

    @Override
    public synchronized void start() {
        started = true;
        paused = false;
    }

    @Override
    public synchronized boolean isReady() {
        // The constructor already dereferences context, so this is true for every built instance.
        return context != null;
    }

    @Override
    public EventSink getEventSink() {
        return new EventSink() {
            @Override
            public boolean isReady() {
                return AppServicesImpl.this.isReady();
            }

            @Override
            public void start() {
                AppServicesImpl.this.start();
            }

            @Override
            public boolean isPaused() {
                return paused;
            }

            @Override
            public void stop() {
                paused = true;
            }

            @Override
            public void flush() {
                sessionInfo.refresh();
            }

            @Override
            public boolean isActive() {
                // Active only between a start and the next stop or reset, that is started true and
                // paused false.
                return started && !paused;
            }

            @Override
            public void reset() {
                // Clears both flags, unlike stop, which only pauses and leaves started set.
                started = false;
                paused = false;
            }

            @Override
            public boolean isEnabled() {
                // Builds the value provider on first use if nothing has asked for it yet.
                return getValueProvider().isEnabled();
            }
        };
    }

    @Override
    public void setLogLevel(int level) {
        logLevel = level;
        // Example: level 1 enables logging without debug; 2 or more enables both; 0 or a negative
        // level turns logging off.
        AdLog.setEnabled(level > 0);
        AdLog.setDebug(level > 1);
    }

    @Override
    public boolean isLifecycleEnabled() {
        return true;
    }
}
