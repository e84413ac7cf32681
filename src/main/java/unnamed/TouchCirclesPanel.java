/*
 * Input overlay that shows a small dot where the first and second pointers touch down, replaying
 * the dot's touch animation on each press. The dots are created on attach and stay hidden until
 * their first touch. Presses before attachment show no dot, and pointers beyond the second are
 * ignored. act advances a private ActionManager with each frame's delta. It also offers helpers to
 * map another node's origin into this layer and to add package objects to it.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.ActionManager;
import com.ui.InputListener;
import com.ui.SceneNode;
import com.ui.TouchPoint;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;

public class TouchCirclesPanel extends SceneNode implements InputListener {
    private SceneNode leftCircle;
    private SceneNode rightCircle;
    private ActionManager timeline = new ActionManager();
    private ArmyScreen mGame;
    private ArmyManager armyManager;

    public TouchCirclesPanel() {
        mGame = (ArmyScreen) this.uiManager;
        armyManager = mGame.armyManager;
        registerLayout();
    }

    @Override
    public void act(float deltaSeconds) {
        super.act(deltaSeconds);
        timeline.update(deltaSeconds);
    }


    @Override
    public void readJson(JsonValue data) {
        super.readJson(data);
        // The panel registers itself as its own touch listener once its layout data is read.
        addTouchListener(this);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        createCircles();
    }

    private void createCircles() {


        leftCircle = uiManager.packageManager.createObject("main/圆点");
        leftCircle.setPivot(0.5f, 0.5f, true);
        // Both dots are pivoted at their centre and scaled to 0.2, so each one centres on the
        // touch point.
        leftCircle.setScale(0.2f);
        leftCircle.setVisible(false);
        addChild(leftCircle);

        rightCircle = uiManager.packageManager.createObject("main/圆点");
        rightCircle.setPivot(0.5f, 0.5f, true);
        rightCircle.setScale(0.2f);
        rightCircle.setVisible(false);
        addChild(rightCircle);



    }


    @Override
    public boolean onTouchDown(TouchPoint touchPoint) {
        // Pointer 0 drives the left dot and pointer 1 the right. Stopping the touch event before
        // queueing it again replays the animation from the start on a repeat tap. Returning true
        // claims every pointer's touch.
        if (leftCircle != null&&touchPoint.pointId==0) {
            leftCircle.setVisible(true);
            leftCircle.setPosition(touchPoint.x, touchPoint.y);
            leftCircle.animation.stopEvent("touch");
            leftCircle.animation.queueEvent("touch", 0, 1);
        }
        if (rightCircle != null&&touchPoint.pointId==1) {
            rightCircle.setVisible(true);
            rightCircle.setPosition(touchPoint.x, touchPoint.y);
            rightCircle.animation.stopEvent("touch");
            rightCircle.animation.queueEvent("touch", 0, 1);
        }
        return true;
    }

    @Override
    public void onTouchDragged(TouchPoint touchPoint) {

    }

    @Override
    public void onTouchUp(TouchPoint touchPoint) {

    }

    @Override
    public void onTouchCancelled(TouchPoint touchPoint) {

    }

    /** Where node's origin lies in this layer's space. */
    public Vector2 localToStage(SceneNode node) {
        Vector2 stage = node.stageToLocalCoords(0, 0);
        return localToStageCoords(stage.x, stage.y);
    }

    /** Creates the package item at url on this layer and returns it. */
    public SceneNode loadIcon(String url) {
        SceneNode icon = uiManager.packageManager.createObject(url);
        addChild(icon);
        return icon;
    }

}
