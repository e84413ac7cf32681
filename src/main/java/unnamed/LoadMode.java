/*
 * Load modes stored with codes 0, 1 and 2; fromValue maps 1 to now, 2 to lazy and any other number
 * to common.
 */
package unnamed;

public enum LoadMode {
    // 普通加载
    common(0),
    // 立即加载
    now(1),
    // 延时加载
    lazy(2);

    private int value;

    LoadMode(int i) {
        value = i;
    }

    public static LoadMode fromValue(int i) {
        if (i == now.ordinal()) {
            return LoadMode.now;
        }
        if (i == lazy.ordinal()) {
            return lazy;
        }
        return common;
    }

    public int getValue() {
        return value;
    }
}
