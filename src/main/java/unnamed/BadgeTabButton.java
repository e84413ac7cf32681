/*
 * A tab button that shows one buff type's summary and keeps it current. The constructor resolves
 * the screen, scene, army manager and buff manager, and keeps the tab's id. onJsonLoaded must find
 * the badge before onAttach. On each second tick it rebuilds the summary for that id and pushes
 * its state, id text and formatted time into the animations and title. onDispose unregisters from
 * the army manager.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.Button;
import com.ui.GameUtils;
import com.ui.LabelNode;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;

public class BadgeTabButton extends Button {
    private LabelNode badge;
    ArmyScreen screen;
    private MainScene mapScreen;

    private BuffManager.BuffItemView tab;
    private BuffManager tabData;
    private ArmyManager armyManager;
    private int tabIndex;

    public BadgeTabButton(BuffManager.BuffItemView tab) {
        setStyleByName("super_income/类型BUFF盒子");
        // Casts uiManager to ArmyScreen and its current scene to MainScene, so both must already
        // hold those types when the button is built.
        screen = (ArmyScreen) uiManager;
        mapScreen = (MainScene)screen.getCurrentScene();
        armyManager = screen.armyManager;
        tabData = armyManager.buffManager;
        this.tab = tab;
        tabIndex = tab.id;
    }

    private void registerSecondTick() {
        armyManager.addListener(this,ArmyManager.EventType.OnSecondTick,this::refreshOnTick);
    }
    /**
     * Reloads before redrawing so the view shows this tick's summary, not the previous one.
     */
    private void refreshOnTick() {
        reloadTab();
        refreshView();
    }
    private void reloadTab() {
        //检查物品类型对应的buff
        tab = tabData.buildTypeSummary(tabIndex);
    }
    private void refreshView() {
        animation.setString("tab",tab.state);
        badge.animation.setString("tab",tab.idText);
        setTitle(GameUtils.formatTime(tab.time));
    }

    @Override
    protected void onJsonLoaded(JsonValue data) {
        super.onJsonLoaded(data);
        // refreshView dereferences badge, so this lookup must succeed before onAttach runs.
        badge = (LabelNode) findChild("m_badge");
    }

    @Override
    public void notifyPositionListeners() {
        super.notifyPositionListeners();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        registerSecondTick();
        bindClicks();
        refreshView();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onDispose() {
        // Removes every listener this button added to armyManager, including the second tick.
        armyManager.removeListeners(this);
        super.onDispose();
    }

    private void bindClicks() {
        addClickListener(this::onTabClick);
    }

    private void onTabClick(Button button) {
        GameUtils.log("点击了",tab.time,GameUtils.formatTime(tab.time));
    }
}
