/*
 * A widget row that shows one buff's name, sign and remaining time. The constructor takes the
 * screen, its army manager and buff manager from the parent screen. onJsonLoaded finds the two
 * text fields, and onAttach registers the per-second listener and then fills them, so the fields
 * exist before refreshBuff reads them. onDispose removes every listener registered under this
 * widget.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.TextField;
import com.ui.GameUtils;
import com.ui.Widget;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;

public class BuffInfoBar extends Widget {
    com.norrivex.risk.army.ArmyScreen game;
    private com.norrivex.risk.army.MainScene tipDialog;
    private com.norrivex.risk.army.ArmyManager armyManager;
    private BuffManager buffModel;
    private TextField signNode;
    private TextField infoNode;
    private BuffManager.BuffTypeStat buffData;

    public BuffInfoBar(BuffManager.BuffTypeStat buff) {
        super();
        setStyleByName("super_income/BUFF信息条");
        // parentScreen must be an ArmyScreen whose current scene is a MainScene, otherwise these
        // casts throw.
        game = (ArmyScreen) parentScreen;
        tipDialog = (MainScene) game.getCurrentScene();
        armyManager = game.armyManager;
        buffModel = armyManager.buffManager;
        buffData = buff;
    }

    private void registerTick() {
        BuffInfoBar self = this;
        // The listener is keyed by this widget, so the single removeListeners call in onDispose
        // drops it.
        armyManager.addListener(this, ArmyManager.EventType.OnSecondTick,
                ()->self.onSecondTick());
    }

    private void onSecondTick() {
    }

    /**
     * 刷新buff栏信息
     */
    private void refreshBuff() {
        infoNode.putVariable("buff", buffData.name);
        infoNode.applyVariables();
        // A time of zero or below clears the title instead of showing a formatted duration.
        setTitle(buffData.time<=0?"":GameUtils.formatTime(buffData.time));
        signNode.setText(buffData.sign);
    }


    @Override
    protected void onJsonLoaded(JsonValue value) {
        super.onJsonLoaded(value);
        signNode = (TextField) findChild("m_sign");
        infoNode = (TextField) findChild("m_info");
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        registerTick();
        setupTip();
        refreshBuff();
    }

    private void setupTip() {
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onDispose() {
        // Listeners are removed before the parent dispose, so no tick callback reaches this widget
        // afterwards.
        armyManager.removeListeners(this);
        super.onDispose();
    }


}
