/*
 * Hands out a ViewHandler that depends on two flags. It builds one ViewAnimationHandler from the
 * supplied factory the first time that handler is needed.
 */
package unnamed;

/**
 * 动画引擎提供器，用于创建动画实例
 */
public class LazyEngineProvider<R> implements EngineProvider<R> {

    private ViewHandler<R> cachedEngine;
    private final ViewAnimationHandler.AnimationSupplier engineFactory;

    LazyEngineProvider(ViewAnimationHandler.AnimationSupplier factory) {
        this.engineFactory = factory;
    }

    @Override
    public ViewHandler<R> get(boolean isAvailable, boolean isCancelled) {
        // A real handler is returned only when isAvailable is false and isCancelled is true. Every
        // other combination gets the no-op handler.
        if (isAvailable || !isCancelled) {
            return NoOpViewHandler.get();
        } else {
            // The handler is built once and then reused on later calls.
            if (cachedEngine == null) {
                cachedEngine = new ViewAnimationHandler<>(engineFactory);
            }
            return cachedEngine;
        }
    }
}
