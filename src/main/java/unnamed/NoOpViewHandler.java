/*
 * One shared instance serves every type: the unchecked cast in get works for any R because handle
 * never touches the item.
 */
package unnamed;

/**
 * Shows values without animation: handle always leaves it to the target.
 */
final class NoOpViewHandler<R> implements ViewHandler<R> {
    private static final NoOpViewHandler<Object> INSTANCE = new NoOpViewHandler<>();

    @SuppressWarnings("unchecked")
    static <R> ViewHandler<R> get() {
        return (ViewHandler<R>) INSTANCE;
    }

    @Override
    public boolean handle(R item, ViewProvider viewProvider) {
        return false;
    }
}
