/*
 * Shows a countdown overlay over a view whose "c1" state is "on". It switches "c1" to "off",
 * removes the view's focus, adds a loading node beside the view, and schedules a repeating
 * callback every 0.5 seconds under the name "loading_view". The callback refreshes the seconds
 * label and, once video ads report paused or the repeat count reads 0, restores focus and "c1" and
 * disposes the overlay. Separately, update drains the bar from full to empty over totalTime
 * seconds.
 */
package unnamed;

import com.ui.Logger;
import com.ui.ScaleNode;
import com.ui.SceneNode;
import com.ui.TextField;
import com.norrivex.risk.army.ArmyScreen;

public class EffectDisposer extends SceneNode {

    private TextField textLabel;
    private ScaleNode barNode;
    private final float totalTime = 3;
    private float elapsed;
    /**
     * 0~1
     */
    private float progress;

    public EffectDisposer(SceneNode view) {

        // If the view is missing, disposed or has no animation, the constructor returns before
        // building anything, leaving an empty node that is never added to the scene.
        if (view == null || view.isDisposed() || view.animation == null)
        {
            return;
        }
        if (view.animation.hasRegion("c1") && view.animation.equalsString("c1", "on")) {
            // view.uiManager must be an ArmyScreen; any other type throws ClassCastException here.
            final ArmyScreen armyScreen = (ArmyScreen) view.uiManager;
            final SceneNode loadingViewNode = armyScreen.packageManager.createObject("main/视频loading");
            barNode = (ScaleNode) loadingViewNode.findChild("barNode");
            textLabel = (TextField) loadingViewNode.findChild("text");
            addChild(loadingViewNode);
            loadingViewNode.setScale(1.3f);
            view.parent.addChild(this);

            Logger.log(this,view);

            view.setFocus(false);
            view.animation.setString("c1", "off");
            this.elapsed = 0;
            registerLayout();
            final EffectDisposer self = this;
            armyScreen.armyManager.timer.schedule(0.5f, ()->self.updateLoading(armyScreen,view),"loading_view", 6);
        }
    }

    private void updateLoading(ArmyScreen armyScreen, SceneNode view) {
        final int index = armyScreen.armyManager.timer.getRepeatCount("loading_view");
        Logger.log("测试 视频loading", textLabel,view.animation,index);
        if (textLabel != null&&view != null &&view.animation != null) {
            // time = index * 0.5, and the label changes only on whole seconds. For example, index
            // 2 gives time 1.0 and shows "2", while index 3 gives 1.5 and leaves the label alone.
            // Multiples of 0.5 are exact in float, so the % test is reliable.
            final float time = index*0.5f;
            if(time%(1f)==0)
                textLabel.setText(String.valueOf((int)(totalTime-time)));
            if (armyScreen.videoAds.isPaused() ||( index == 0 && view.animation != null)) {
                view.setFocus(true);
                view.animation.setString("c1", "on");
                this.dispose();
            }
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // progress = 1 - elapsed / 3, so 1.5 seconds gives 0.5. It is clamped at 0, and updates
        // stop once elapsed passes totalTime.
        if (barNode != null && elapsed <= totalTime) {
            elapsed += delta;
            progress = 1f - (elapsed / totalTime);
            if (progress < 0) progress = 0;
            barNode.setRatio(progress);
        }
    }
}
