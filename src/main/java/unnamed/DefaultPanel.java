/*
 * Shared single instance of an AbstractPanel that also implements ConfigProvider.
 */
package unnamed;

public class DefaultPanel extends AbstractPanel implements ConfigProvider {
    public static final DefaultPanel INSTANCE = new DefaultPanel();
}
