/*
 * Pause dialog for a battle. The constructor loads the fighting package and calls start on the
 * activity manager. The show animation fades and scales in over 0.4 s, and only then binds the
 * buttons and reports the dialog as shown. Continue resumes the activity and hides; surrender
 * marks the activity as surrendered, hides, and opens BattleScene with argument 2.
 */
package unnamed;

import com.ui.GameUtils;
import com.ui.Button;
import com.ui.Dialog;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;

public class PauseDialog extends Dialog {
    private ArmyScreen scene;
    private ArmyManager army;
    private SceneManager dataTable;
    private Button surrenderButton;
    private Button continueButton;
    private ActivityManager battleControl;
    private MainScene navigator;
    public PauseDialog() {
        screen.loadPackage("res/fighting.fui");
        setStyleByName("fighting/暂停界面");
        scene = (ArmyScreen)screen;
        army = scene.armyManager;
        dataTable = army.sceneManager;
        battleControl = army.activity;
        navigator = (MainScene)scene.getCurrentScene();
        battleControl.start();
    }

    @Override
    public void onEvent(Object[] obj) {
        super.onEvent(obj);
    }

    @Override
    protected void playShowAnimation() {
        // The state is reset before the starting scale and alpha are set, so the animation always
        // begins from 0.7 scale and full transparency.
        resetState();
        setScale(0.7f);
        setAlpha(0);
        addAction(Actions.fadeTo(0.4f, 1));
        // Fade and bounce scale are separate actions, so they run at the same time, both over 0.4
        // s.
        addAction(Actions.scaleTo(0.4f, 1, EaseType.BounceOut));
        PauseDialog self = this;
        // Buttons are bound only after the opening animation, so taps during it do nothing;
        // onShown is deferred too.
        addAction(Actions.delay(0.4f, ()->self.onOpenAnimDone()));
    }

    private void onOpenAnimDone() {
        bindButtonEvents();
        onShown();
    }
    @Override
    protected void initResources() {
        surrenderButton = (Button) findChild("m_btnSurrender");
        continueButton = (Button) findChild("m_btnContinue");
        initButtons();
        screen.assetLoader.playSound("common/sound/sound_pop");
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Listeners owned by this dialog are removed on detach as well as in onDispose.
        army.removeListeners(this);
    }

    @Override
    protected void onHidden() {
        super.onHidden();
    }
    @Override
    public void onDispose() {
        army.removeListeners(this);
        super.onDispose();
    }


    private void initButtons() {

    }

    @Override
    protected void bindButtonEvents() {
        surrenderButton.addClickListener(b-> onSurrender(b));
        continueButton.addClickListener(b->onContinue(b));
    }

    private void onSurrender(Button b) {
        GameUtils.log("投降");
        // The surrender flag is set before hiding and switching scenes, so the battle scene opened
        // next can read it.
        army.activity.setSurrendered(true);
        hide();
        navigator.getOrCreate(BattleScene.class, 2);
    }

    private void onContinue(Button b) {
        GameUtils.log("继续比赛");
        // Resumes the activity manager, which the constructor started when the dialog was built.
        battleControl.resume();
        hide();
    }

}
