package unnamed;

/**
 * ConfigProvider 的默认实现
 */
public class DefaultImpl implements ConfigProvider {
    // 单例实例
    public static final DefaultImpl INSTANCE = new DefaultImpl();
}
