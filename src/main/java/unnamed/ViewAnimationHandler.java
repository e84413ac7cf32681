package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * 视图动画处理器。
 *
 * <p>在视图存在时清除其当前动画，并播放由提供器给出的动画。</p>
 *
 * @param <R> 数据元素的类型。
 */
public class ViewAnimationHandler<R> implements ViewHandler<R> {
    /** 提供器 */
    private final AnimationSupplier animationSupplier;

    /**
     * 从动画提供器构造。
     *
     * @param animationSupplier 动画提供器
     */
    ViewAnimationHandler(AnimationSupplier animationSupplier) {
        // 动画提供器在每次 handle 时被调用，每次绑定都取一次动画。
        this.animationSupplier = animationSupplier;
    }

    /**
     * 处理动画绑定。
     * <p>视图不为 null 时，清除其当前动画并播放新动画。</p>
     *
     * @param item 数据元素
     * @param viewProvider 视图元素
     * @return 始终返回 false。
     */
    @Override
    public boolean handle(R item, ViewProvider viewProvider) {
        // 视图可能为 null，此时不做任何事。
        View view = viewProvider.getView();
        if (view != null) {
            // 先清除旧动画，新动画从头开始播放。
            view.clearAnimation();
            view.startAnimation(animationSupplier.getAnimation());
        }
        return false;
    }

    /**
     * 动画提供器。
     */
    interface AnimationSupplier {

        /**
         * 获取动画。
         *
         * @return 要播放的 {@link Animation}。
         */
        Animation getAnimation();
    }

}
