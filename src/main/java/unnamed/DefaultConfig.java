/*
 * A single shared instance of an AbstractPanel that also serves as a ConfigProvider.
 */
package unnamed;

public class DefaultConfig extends AbstractPanel implements ConfigProvider {

    public static final DefaultConfig INSTANCE = new DefaultConfig();
}
