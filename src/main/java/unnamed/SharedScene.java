/*
 * Holds one shared SharedScene instance, created eagerly at class load.
 */
package unnamed;

public class SharedScene extends AbstractPanel implements ConfigProvider {
    public static final SharedScene INSTANCE = new SharedScene();

}
