/*
 * Holds one shared instance of a panel type that also implements ConfigProvider.
 */
package unnamed;

public class AdSettings extends AbstractPanel implements ConfigProvider {

    public static final AdSettings INSTANCE = new AdSettings();
}
