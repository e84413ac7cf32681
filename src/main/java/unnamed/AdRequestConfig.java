/*
 * Value holder for one ad request: seven public final fields set once by the constructor in
 * argument order, with no checks, so null strings pass straight through.
 */
package unnamed;

/**
 * 广告请求配置
 */
public class AdRequestConfig {
    public final String adUnitId;
    public final String adType;
    public final String placementId;
    public final boolean useCache;
    public final String requestId;
    public final boolean autoLoad;
    public final String extraData;

    public AdRequestConfig(String unitId, String key, String placement, boolean cacheable, String val, boolean fallbackOrder, String source) {
        adUnitId = unitId;
        adType = key;
        placementId = placement;
        useCache = cacheable;
        requestId = val;
        autoLoad = fallbackOrder;
        extraData = source;
    }
}
