/*
 * Drives the depot part of the cave scene. bindScene looks up the views, wires the click handlers
 * and starts a timer that re-syncs visibility from GuideManager. Callers then use refreshSpine,
 * refreshBuffTab and refreshCarriages to push SceneManager data into the UI, and updateCarriages
 * to pass a float step to each carriage. The commander skeleton switches between a looping stand
 * animation and an action animation; spineBusy and a listener hand control back when the action
 * completes. bindScene must run before any other method, because every view and model field is
 * null until then.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

import com.ui.TimeFormatter;
import com.badlogic.gdx.utils.IntMap;
import com.ui.Button;
import com.ui.SceneNode;
import com.ui.TextField;
import com.ui.GameUtils;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.renviro.ManageConfig;
import com.renviro.ScenesData;
import com.renviro.ScenesMeta;

/**
 * Panel for the depot area: keeps the up button, manager block and box in step with GuideManager,
 * and owns the carriage views and the manager's skeleton animation.
 */
public class DepotPanel {
    private ScenesData.Data depotData;
    private SceneManager depotModel;
    public CaveScene screen;

    private ArmyScreen gameContext;
    /**
     * Carriage views keyed by their 1-based index; refreshCarriages adds entries and nothing here
     * removes them.
     */
    public IntMap<CarriageView> carriages = new IntMap<>();
    /**
     * True while the commander plays its action animation. refreshSpine leaves the skeleton alone
     * until the listener's onComplete clears this flag.
     */
    private boolean spineBusy;
    private AnimationController.AnimationListener spineListener;
    private SceneNode fingerAnim;
    /**
     * Skeleton name in use before the last setSkeleton call; updateSpineListener compares against
     * it to decide whether to rebuild the listener.
     */
    private String currentSpine;
    private GuideManager depotState;
    private Button upButton;
    private SceneNode depotManager;
    private Button supervisorButton;
    private SceneNode depotBox;
    private Button boxButton;

    private ArmyManager armyManager;


    public DepotPanel(CaveScene screen) {
        this.screen = screen;
        gameContext = (ArmyScreen) (screen.uiManager);
    }

    public void bindScene(ArmyManager sceneData) {
        armyManager = sceneData;
        depotModel = armyManager.sceneManager;
        depotState = armyManager.guide;
        depotData = depotModel.getCurrentData();
        upButton = (Button) screen.findChild(new String[]{"m_btnDepotUp"});
        depotManager = screen.findChild(new String[]{"m_depotManager"});
        buffButton = (Button) depotManager.findChild(new String[]{"m_btnBuff"});
        spinner = (SkeletonActor) depotManager.findChild(new String[]{"m_commanderSpine"});
        // Keeps the commander skeleton's rotation within 0 to 180, so a layout value of 270
        // becomes 180.
        spinner.setRotation(MathUtils.clamp(spinner.getRotation(), 0, 180));
        supervisorButton = (Button) depotManager.findChild(new String[]{"m_btnSupervisor"});
        timeLabel = (TextField) depotManager.findChild(new String[]{"m_time"});
        depotBox = screen.findChild(new String[]{"m_depotBox"});
        boxButton = (Button) screen.findChild(new String[]{"m_btnDepotBox"});
        bindClickHandlers();
        setupDepot();


    }

    private void setupDepot() {
        // The finger must exist before the timer fires, because refreshDepot calls
        // syncFingerState, which dereferences fingerAnim.
        attachFinger(depotBox);
        syncDepotBox();
        syncUpButton();
        syncManagerButton();
        DepotPanel panel = this;
        // Hands refreshDepot to the ArmyManager timer under the name runDepotFinger, so guide
        // state changes reach the views without the caller syncing them.
        armyManager.timer.schedule(0.5f, () -> {
            panel.refreshDepot();
        }, "runDepotFinger", -1);
    }

    private void refreshDepot() {
        syncDepotBox();
        syncFingerState();
        syncUpButton();
        syncManagerButton();
    }

    private void syncManagerButton() {
        boolean visible = depotManager.isVisible();
        // The manager block and the box both follow isDepotOpen, while the up button follows
        // isDepotLevelOpen.
        boolean newVisible = depotState.isDepotOpen();
        // Each sync method calls setVisible only when the guide state differs from the current
        // visibility, so repeated timer ticks leave unchanged views alone.
        if (visible != newVisible) {
            depotManager.setVisible(newVisible);
        }
    }

    private void syncUpButton() {
        boolean visible = upButton.isVisible();
        boolean newVisible = depotState.isDepotLevelOpen();
        if (visible != newVisible) {
            upButton.setVisible(newVisible);
        }
    }

    private void syncDepotBox() {
        boolean visible = depotBox.isVisible();
        boolean newVisible = depotState.isDepotOpen();
        if (visible != newVisible) {
            depotBox.setVisible(newVisible);
        }
    }

    private void attachFinger(SceneNode node) {
        fingerAnim = createFingerAnim();
        // Places the finger at 95% of the node's width and half its height, for example at (190,
        // 40) on a 200 by 80 box.
        fingerAnim.setPosition(node.getWidth() * 0.95f, node.getHeight() * 0.5f);
        fingerAnim.setScale(1);
        syncFingerState();
        fingerAnim.setZIndex(999);
        node.addChild(fingerAnim);
    }

    private void syncFingerState() {
        fingerAnim.setVisible(depotState.checkDepotGuide());
    }

    public SceneNode createFingerAnim() {
        return screen.uiManager.packageManager.createObject("main/指引/手指动画-右");
    }


    private void bindClickHandlers() {
        DepotPanel panel = this;
        upButton.addClickListener((Button.ClickListener) button -> panel.onUpClick(button));
        buffButton.addClickListener((Button.ClickListener) button -> panel.onBuffClick(button));
        supervisorButton.addClickListener((Button.ClickListener) button -> panel.onSupervisorClick(button));
        boxButton.addClickListener((Button.ClickListener) button -> panel.onBoxClick(button));

    }

    private void onUpClick(Button button) {
        gameContext.getCurrentScene().getOrCreate(UpgradePanel.class, 3);
    }

    private void onBuffClick(Button button) {
        GameUtils.log("点击仓库的BUFF");
        // Buys the depot buff first, then opens overlay panel 3 using the manager id from
        // depotData as last reloaded.
        depotModel.buyDepotBuff();
        gameContext.overlay.openPanel(3, 0, depotData.depotManagerId,3);
    }

    private void onSupervisorClick(Button button) {
        GameUtils.log("点击仓库的管理人员");
        gameContext.getCurrentScene().getOrCreate(CommanderScreen.class, 3);
    }

    /**
     * The player's tap on the depot: the depot has run (the guide's depot step ends) and each
     * carriage starts a trip. Refreshes the carriage animations and closes the current overlay
     * before it opens panel 4001, which opens only when cave 1 exists and its level is at most
     * GuideManager.maxCaveLevel.
     */
    private void onBoxClick(Button button) {
        depotState.setRunDepot(true);
        updateCarriageAnims();
        for (IntMap.Entry<CarriageView> entry : carriages)
            entry.value.run();
        gameContext.overlay.closePanel();
        ScenesData.CaveData da = depotModel.getCave(1);
        if (da != null && da.level <= GuideManager.maxCaveLevel) {
            gameContext.overlay.openPanelById(4001);

        }
    }


    private ManageConfig buffConfig;

    private DepotBuffState buildBuffState() {
        depotData = depotModel.getCurrentData();
        DepotBuffState state = new DepotBuffState();
        // Spine and action names come from the session's manage config for this manager id.
        // state.config comes from depotModel's depot manager config, which refreshSpine uses for
        // the skeleton and scale.
        ManageConfig config = armyManager.gameSession.getManageConfig(depotData.depotManagerId);
        state.config = depotModel.getDepotManagerConfig();
        // Status 1 selects the buff stand and action animations; status 2 and any other value use
        // the plain ones.
        if (depotData.depotBuffStatus == 1) {//增益
            state.buffed = true;
            state.spineName = config.standBuff;
            state.actionName = config.actionBuff;
        } else if (depotData.depotBuffStatus == 2) {//冷却
            state.buffed = false;
            state.spineName = config.stand;
            state.actionName = config.action;

        } else {
            state.buffed = false;
            state.spineName = config.stand;
            state.actionName = config.action;

        }
        // A manager id of 0 or below means there is no manager. Both names are blanked, so
        // onSpineFinished plays nothing.
        if (depotData.depotManagerId <= 0) {
            state.spineName = "";
            state.actionName = "";
            state.buffed = false;
        }
        return state;
    }

    public void refreshSpine() {
        DepotBuffState state = buildBuffState();
        ManageConfig config = state.config;
        // Each guard returns before touching the views if the model, config, stand skeleton,
        // manager node or its animation is missing. Returning here also skips the up-button update
        // at the end.
        if (depotModel == null) {
            return;
        }
        if (config == null) {
            return;
        }
        if (config.standSpine == null) {
            return;
        }
        if (depotManager == null) {
            return;
        }
        if (depotManager.animation == null) {
            return;
        }
        // An empty standSpine selects the tabSpine state no; any other value selects show.
        depotManager.animation.setString("tabSpine", config.standSpine.isEmpty() ? "no" : "show");
        if (!config.standSpine.isEmpty()) {
            if (!spineBusy) {
                // Records the skeleton in use before replacing it, so updateSpineListener can tell
                // whether the skeleton changed.
                currentSpine = spinner.getSkeletonName();
                spinner.setSkeleton(config.standSpine);
                String name = spinner.getCurrentAnimationName();
                // The stand loop restarts only when a different animation is playing, so periodic
                // refreshes do not restart it. Scale and the pifu_1 skin are reapplied at the same
                // time.
                if (name == null || !state.spineName.equals(name)) {
                    spinner.playLooped(state.spineName);
                    spinner.setScale(config.scale);
                    spinner.setSkin("pifu_1");
                }
                updateSpineListener(config);
            }
        }
        // The up button shows its offer state while the upLevelBuff drop buff is active, and shows
        // the depot level as its title.
        boolean active = armyManager.dropManager.isBuffActive(DropManager.BuffType.upLevelBuff);
        upButton.animation.setString("tabOffer", active ? "offer" : "normal");
        upButton.setTitle("" + depotData.depotLevel);
    }

    private void updateSpineListener(ManageConfig config) {
        // An unchanged skeleton name keeps the existing listener. Otherwise the old listener is
        // removed before the new one is added, so only one stays registered.
        if (config.standSpine.equals(currentSpine)) {
            return;
        }
        if (spineListener != null) {
            spinner.removeListener(spineListener);
        }
        spineListener = new AnimationController.AnimationListener() {
            @Override
            public void onStart(AnimationController.AnimationState state) {
            }

            @Override
            public void onInterrupt(AnimationController.AnimationState state) {
            }

            @Override
            public void onEnd(AnimationController.AnimationState state) {
            }

            @Override
            public void onDispose(AnimationController.AnimationState state) {
            }

            @Override
            public void onComplete(AnimationController.AnimationState state) {
                // Compares the state's string form with the configured action names. Only the end
                // of an action animation clears spineBusy and calls refreshSpine, which brings
                // back the stand loop.
                String name = String.valueOf(state);
                ManageConfig config = depotModel.getManagerConfig(depotData.depotManagerId);
                if (name.equals(config.action)||name.equals(config.actionBuff)) {
                    spineBusy = false;
                    refreshSpine();
                }
            }

            @Override
            public void onEvent(AnimationController.AnimationState state, SpineEvent event) {
            }
        };
        spinner.addListener(spineListener);
    }

    private SkeletonActor spinner;

    public void onSpineFinished() {
        String spineName = spinner.getCurrentAnimationName();
        if (spineName == null) {
            return;
        }
        spineBusy = true;
        DepotBuffState state = buildBuffState();
        // Busy is set first, so a refreshSpine call during the action cannot replace it. The
        // action plays only if it is not already current and a manager exists.
        if (!spineName.equals(state.actionName)) {//播放动作
            if (!state.spineName.isEmpty()) {
                spinner.playLooped(state.actionName);
                spinner.setSkin("pifu_1");
            }
        }
    }

    /**
     * 运输马车更新
     */
    public void refreshCarriages() {
        if (upButton == null) {
            return;
        }
        if (upButton.animation == null) {
            return;
        }
        ScenesMeta meta = depotModel.getCurrentSceneMeta();
        upButton.animation.setString("tab", depotModel.getManagerTier(3, 0));
        // The depot grade for the current level decides how many carriages exist, and only indexes
        // without a view get one. A level-up from 2 to 3 carriages therefore adds carriage_3
        // alone.
        int count = depotModel.getDepotGrade(depotData.depotLevel).carriageCount;
        for (int i = 1; i <= count; i++) {
            if (!carriages.containsKey(i)) {
                String key = "carriage_" + i;
                CarriageView mCarriageView = new CarriageView(this, meta);
                mCarriageView.setIndex(i);
                mCarriageView.setName(key);
                mCarriageView.setPivot(0.5f, 1, true);
                // Pivot (0.5, 1) with y equal to the box height anchors each carriage at that
                // height. x steps by 20 per index, so carriage 3 sits at x = 40.
                mCarriageView.setY(depotBox.getHeight());
                mCarriageView.setX((i - 1) * 20);
                depotBox.addChild(mCarriageView);
                GameUtils.log("运输马车", i);
                carriages.put(i, mCarriageView);
            }
        }
        if (depotModel.hasDepotManager()) {
            updateCarriageAnims();
        }

    }

    public void updateCarriageAnims() {
        for (IntMap.Entry<CarriageView> entry2 : carriages) {
            CarriageView value = entry2.value;
            value.updateAnim();
        }
    }

    public void updateCarriages(float v) {
        for (IntMap.Entry<CarriageView> entry2 : carriages) {
            CarriageView value = entry2.value;
            value.update(v);
        }
    }

    /**
     * 其他的ui
     */

    private Button buffButton;

    class DepotBuffState {
        public ManageConfig config;
        public String spineName;
        public boolean buffed;
        public String actionName;
    }


    private TextField timeLabel;
    private boolean buffActive;

    public void refreshBuffTab() {
        if (depotManager == null) {
            return;
        }
        if (depotManager.animation == null) {
            return;
        }
        depotData = depotModel.getCurrentData();
        buffConfig = armyManager.gameSession.getManageConfig(depotData.depotManagerId);
        String buffState;
        int time;
        // Status 1 shows buff with the duration time, and status 2 shows cooling with the cooling
        // time. Any other status shows show with 0. A manager id of 0 or below overrides all of
        // these to no and 0.
        if (depotData.depotBuffStatus == 1) {//增益
            buffState = "buff";
            time = depotData.depotBuffDurationTime;
            buffActive = true;
        } else if (depotData.depotBuffStatus == 2) {//冷却
            buffState = "cooling";
            time = depotData.depotBuffCoolingTime;
            buffActive = false;
        } else {
            buffState = "show";
            buffActive = false;
            time = 0;
        }
        if (depotData.depotManagerId <= 0) {
            buffState = "no";
            buffActive = false;
            time = 0;
        }
        depotManager.animation.setString("tabBuff", buffState);
        // The buff icon follows depotBuffType whatever the status. starList's tab shows the
        // manager config level only when a config exists.
        buffButton.onNameChanged(depotModel.getBuffIcon(depotData.depotBuffType));
        if (buffConfig != null) {
            depotManager.findChild(new String[]{"starList"}).animation.setString("tab", buffConfig.level + "");
        }
        if (timeLabel != null) {
            timeLabel.setText(TimeFormatter.format(time, "m:s"));
        }
    }
}
