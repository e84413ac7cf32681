/*
 * Abstract base implementing ConfigProvider that declares no members of its own.
 */
package unnamed;

public abstract class AbstractPanel implements ConfigProvider {


}
