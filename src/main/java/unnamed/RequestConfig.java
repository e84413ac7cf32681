/*
 * Plain mutable holder whose public fields are filled in and read by its users; it sets no values
 * beyond Java's zero, false and null.
 */
package unnamed;

import android.content.Context;

/**
 * Settings of one position's next ad request (see SlotConfig.markRequested).
 */
public class RequestConfig {
    public boolean enabled;
    public boolean useCache;
    public int adType;
    public String adUnitId;
    public int moduleId;
    public long timeout;
    public int cacheDuration;
    public Context hostContext;
    public int requestId;
    public boolean preload;
    public boolean autoLoad;
    public int maxRetries;
    public AdComparator comparator;
}
