/*
 * Exposes one shared DataSource implementation through the public static instance field.
 */
package unnamed;

public class DefaultInstanceHolder
        implements DataSource
{

    public static final DefaultInstanceHolder instance = new DefaultInstanceHolder();
}
