/*
 * Its isReady override returns false without consulting the readiness chain at all.
 */
package unnamed;

/**
 * An adapter with no ad behind it: never ready, shows nothing.
 */
class AdapterBase extends AdWrapper<Object> {
    AdapterBase() {
        super(null);
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
