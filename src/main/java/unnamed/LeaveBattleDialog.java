/*
 * Dialog with three buttons: leave the battle session, resume it and watch, or just close. The
 * constructor loads the fighting UI package and takes the army manager, its activity session and
 * the current scene from uiManager. For the casts to succeed, uiManager must be an ArmyScreen and
 * its current scene a MainScene. The dialog fades and scales in over 0.4 seconds, and only after
 * that are the button listeners attached.
 */
package unnamed;

import com.ui.Button;
import com.ui.Dialog;
import com.ui.Logger;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;

public class LeaveBattleDialog extends Dialog {
    private Button btnLeaveBattle;
    private Button btnGoToSee;

    private ArmyScreen panel;
    private ArmyManager armyManager;
    private SceneManager battleModel;
    private ActivityManager battleSession;
    private MainScene battleView;

    public LeaveBattleDialog() {
        super();
        uiManager.loadPackage("res/fighting.fui");
        setContent("fighting/断线重连提示");

        panel = (ArmyScreen) uiManager;
        armyManager = panel.armyManager;
        battleModel = armyManager.sceneManager;
        battleSession = armyManager.activity;
        battleView = (MainScene) panel.getCurrentScene();
    }

    @Override
    public void setParams(Object[] params) {
        super.setParams(params);
    }

    @Override
    protected void playShowAnimation() {
        clearEffect();
        setScale(0.7F);
        setAlpha(0.0F);
        addAction(Actions.fadeTo(0.4F, 1.0F));
        // Scale goes from the 0.7 set above to 1 with a bounce while the fade runs from 0 to 1;
        // the delay matches their 0.4 second length.
        addAction(Actions.scaleTo(0.4F, 1.0F, EaseType.BounceOut));
        addAction(Actions.delay(0.4F, () -> onShowAnimationEnd()));
    }

    // Buttons only react once the pop-in animation has finished.
    private void onShowAnimationEnd() {
        initEvents();
        onShowComplete();
    }

    @Override
    protected void onCreate() {
        btnLeaveBattle = (Button) getChild("m_btnLeaveBattle");
        // The close button is looked up later, in initEvents, not here.
        btnGoToSee = (Button) getChild("m_btnGoToSee");

        setupViews();

        uiManager.assetLoader.playSound("common/sound/sound_pop");
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Both show and dispose pass this dialog to the armyManager, so it hears about the dialog
        // at both ends of its life.
        armyManager.removeListeners(this);
    }

    @Override
    protected void onHide() {
        super.onHide();
    }


    @Override
    public void onDispose() {
        armyManager.removeListeners(this);
        super.onDispose();
    }

    @Override
    protected void initEvents() {
        btnLeaveBattle.addClickListener((Button.ClickListener) button -> onLeaveClicked(button));
        btnGoToSee.addClickListener((Button.ClickListener) button -> onGoToSeeClicked(button));

        Button btnClose = (Button) getChild("m_btnClose");
        btnClose.addClickListener((Button.ClickListener) button -> onCloseClicked(button));
    }

    private void onLeaveClicked(Button sender) {
        Logger.log("离开战斗");
        battleSession.leave();
        close();
    }

    /**
     * Unlike leave, this path resumes the session. After the dialog closes, it opens the cave
     * scene with the session's result.
     */
    private void onGoToSeeClicked(Button sender) {
        Logger.log("继续去看看战斗");
        battleSession.resume();
        close();

        battleView.caveScene.show(battleSession.getResult());

    }

    private void onCloseClicked(Button sender) {
        close();
    }

    private void setupViews() {

    }
}
