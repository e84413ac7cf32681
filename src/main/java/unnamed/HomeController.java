/*
 * Binds the home screen's buttons to the army manager's sub-managers and keeps their visibility,
 * animation tabs and timers in step with that state. The constructor stores the scene and scroll
 * list, and bindSceneState then looks up every button by name, records buff positions, wires
 * clicks, runs the first refresh and starts a 3-second repeating tick on the data-analysis button.
 * Scrolling the home list moves the buff1 and buff3 buttons between default and expanded positions
 * and fades the task button. refreshAll re-reads buff, task and super-income state, and the tick
 * re-reads data-analysis visibility and red dot.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.renviro.ScenesMeta;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.ui.Button;
import com.ui.LayoutScrollPane;
import com.ui.SceneNode;
import com.ui.TaskIcons;
import com.ui.TextField;

/**
 * Drives the home screen's buff, horn, task, activity, data-analysis and super-income buttons from
 * the bound scene state. bindSceneState must run before refreshAll or any refresh, because every
 * field it sets starts as null.
 */
public class HomeController {

    // --- Scene State ---
    private ArmyManager armyManager;
    /**
     * These four references and armyManager stay null until bindSceneState copies them from the
     * ArmyManager.
     */
    private BuffManager tabModel;
    private ActivityLogic taskState;
    private SceneManager buffData;
    private GameSession sceneConfig;

    // --- UI 引用 ---
    private MainScene uiScreen;
    private ArmyScreen gameContext;

    // Buff 按钮
    private Button buff1Button;
    private Button hornButton;
    private Button buff3Button;
    private TextField buff1Timer;
    private TextField hornTimer;
    private TextField buff3Timer;

    // 按钮位置记录
    private Vector2 buff1DefaultPos;
    private Vector2 buff3DefaultPos;
    private Vector2 buff1ExpandedPos;
    private Vector2 buff3ExpandedPos;

    // 任务按钮
    private Button taskButton;

    // 活动按钮
    private Button activityButton;
    /**
     * Set by the first activity click and never cleared in this class, so refreshBuffs keeps the
     * activity button hidden from then on.
     */
    private boolean activityOpened;

    // 数据分析按钮
    private Button dataAnalyButton;

    // 超级收益按钮
    private Button superIncomeButton;

    /**
     * The two flags are kept opposite once a scroll has moved the buttons, so each move or fade
     * action is queued once per crossing of the scroll threshold, not on every scroll event.
     */
    private boolean buffsExpanded;
    private boolean buffsCollapsed = true;

    private LayoutScrollPane homeList;

    /** 引导手指 */
    private SceneNode guideHand;

    /**
     * The cast throws ClassCastException if the scene's uiManager is not an ArmyScreen.
     */
    public HomeController(MainScene mainScene, LayoutScrollPane homeList) {
        this.uiScreen = mainScene;
        this.gameContext = (ArmyScreen) mainScene.uiManager;
        this.homeList = homeList;
    }

    public void bindSceneState(ArmyManager armyManager) {
        this.armyManager = armyManager;
        this.buffData = armyManager.sceneManager;
        this.taskState = armyManager.activityLogic;
        sceneConfig = armyManager.gameSession;
        this.tabModel = armyManager.buffManager;

        // 初始化 Buff 按钮
        buff1Button = (Button) uiScreen.findChild("m_btnBuff1");
        buff1Timer = (TextField) buff1Button.findChild("m_time");
        buff1DefaultPos = new Vector2(buff1Button.getX(), buff1Button.getY());
        // Fixed expanded targets, unlike the default positions, which are read from the buttons'
        // layout positions at bind time.
        buff1ExpandedPos = new Vector2(230, 200);

        buff3Button = (Button) uiScreen.findChild("m_btnBuff3");
        buff3Timer = (TextField) buff3Button.findChild("m_time");
        buff3DefaultPos = new Vector2(buff3Button.getX(), buff3Button.getY());
        buff3ExpandedPos = new Vector2(60, 200);

        // With a banner shown, both expanded targets get 70 added to y, and the task button below
        // is shifted by the same 70.
        if (gameContext.context.isBannerShown()) {
            buff1ExpandedPos.add(0, 70);
            buff3ExpandedPos.add(0, 70);
        }

        hornButton = (Button) uiScreen.findChild("m_navLayer").findChild("m_btnHorn");
        hornTimer = (TextField) hornButton.findChild("m_time");

        // 初始化任务按钮
        taskButton = (Button) uiScreen.findChild("m_btnTask");
        if ( gameContext.context.isBannerShown() ) {
            taskButton.translate(0, 70);
        }

        // 初始化活动按钮
        activityButton = (Button) uiScreen.findChild("m_btnActivityTpis");

        // 初始化数据分析按钮
        dataAnalyButton = (Button) uiScreen.findChild("m_headerLayer", "m_dataAnalyBtn");

        // 初始化超级收益按钮
        superIncomeButton = (Button) uiScreen.findChild("m_headerLayer", "m_btnSuperIncome");

        // 绑定点击事件
        bindButtonClicks();

        // These first refreshes need the buttons looked up above; refreshBuffs returns early if
        // any buff button, timer or animation is missing.
        refreshBuffs();
        refreshTaskIcon();
        bindJoystick();

        // 刷新数据分析、超级收益按钮及红点
        refreshDataAnalyVisibility();
        refreshSuperIncome();
        refreshDataAnalyRedDot();

        // 每 3 秒刷新一次红点，无限重复
        dataAnalyButton.addAction( Actions.every(3, this::onTaskTick).repeat( -1 ) );
    }

    private void onTaskTick() {
        // the button shows once the guide lets the main buttons show (cave 1 at its guide level)
        refreshDataAnalyVisibility();
        refreshDataAnalyRedDot();
    }

    private void bindJoystick() {
        homeList.addScrollListener(new LayoutScrollPane.ScrollListener() {
            @Override
            public void onScroll() {
                updateBuffExpansion();
            }
        });
    }

    /**
     * Reacts on each scroll: past 4 units of scroll in either direction it expands, at 4 or less
     * it collapses. Example: positions 10 then 12 expand once; dropping to 3 collapses once. The
     * first scroll under the threshold does nothing, because buffsCollapsed starts true.
     */
    private void updateBuffExpansion() {
        if (homeList == null) return;
        if ( Math.abs(homeList.getScrollPosition()) > 4 ) {
            if ( !buffsExpanded ) {
                buffsExpanded = true;
                buffsCollapsed = false;
                buff1Button.addAction( Actions.moveTo( 0.3f, buff1ExpandedPos.x, buff1ExpandedPos.y ) );
                buff3Button.addAction( Actions.moveTo( 0.3f, buff3ExpandedPos.x, buff3ExpandedPos.y ) );
                // The task button is faded out or back in only while the activity is open;
                // refreshTaskIcon reads its alpha to decide focus.
                if ( taskState.isOpen() ) {
                    taskButton.addAction( Actions.fadeTo( 0.3f, 0 ) );
                }
            }
        } else {
            if ( !buffsCollapsed ) {
                buffsCollapsed = true;
                buffsExpanded = false;
                buff1Button.addAction( Actions.moveTo( 0.3f, buff1DefaultPos.x, buff1DefaultPos.y ) );
                buff3Button.addAction( Actions.moveTo( 0.3f, buff3DefaultPos.x, buff3DefaultPos.y ) );
                if ( taskState.isOpen() ) {
                    taskButton.addAction( Actions.fadeTo( 0.3f, 1 ) );
                }
            }
        }
    }

    // =====================================================================
    // 超级收益按钮
    // =====================================================================
    private void refreshSuperIncome() {
        // When not unlocked the button is hidden and neither the guide hand nor the summary text
        // is set.
        boolean visible = armyManager.guide.checkSuperIncomeUnlock();
        superIncomeButton.setVisible(visible);
        if (!visible) return;

        // 引导未完成时显示引导手指
        if ( !armyManager.guide.isGuideDone() ) {
            showGuideHand(uiScreen.headerLayer);
        }

        // 刷新状态与计数
        BuffManager.BuffSummary summary = tabModel.buildSummary();
        superIncomeButton.animation.setString("tab", summary.statusText);
        superIncomeButton.setTitle(summary.countText);
    }

    /**
     * Runs its body once per controller: after guideHand is created the guard returns, so the hint
     * is also shown only the first time.
     */
    private void showGuideHand(SceneNode targetNode) {
        if (guideHand != null) return;

        gameContext.overlay.showHint(8001);

        guideHand = this.createGuideHand();
        // Centred horizontally on the screen width and placed 60 units beyond the target node's
        // height.
        guideHand.setPosition( gameContext.getWidth() * 0.5f, targetNode.getHeight() * 1 + 60 );
        guideHand.setScale(1);
        // Starts hidden so updateGuideHand alone decides visibility from the super-income lock
        // state.
        guideHand.setVisible(false);
        updateGuideHand();
        targetNode.addChild(guideHand);
    }

    /** 更新引导手指的显隐 */
    private void updateGuideHand() {
        if (guideHand != null) {
            guideHand.setVisible(armyManager.guide.isSuperIncomeLocked());
        }
    }

    public SceneNode createGuideHand() {
        return gameContext.packageManager.createObject("main/指引/手指动画-右");
    }

    // =====================================================================
    // 任务图标
    // =====================================================================
    private void refreshTaskIcon() {
        // Skips silently before binding or while the activity is closed, leaving the button's last
        // status action in place.
        if (taskState == null) return;
        if (taskButton == null) return;
        if (!taskState.isOpen()) return;

        ActivityLogic.ActivityStatus status = taskState.getStatus();
        taskButton.addAction(TaskIcons.statusAction(status.statusKey));
        // the A/B answer opens the activity after the home was built: the button, while shown, takes taps
        taskButton.setFocus(taskButton.getAlpha() > 0);
    }

    // =====================================================================
    // Buff 按钮状态刷新
    // =====================================================================
    private void refreshBuffs() {
        // Any missing piece returns before any slot, activity or visibility update, so the whole
        // refresh is all or nothing.
        if (buffData == null) return;
        if (buff1Button == null) return;
        if (buff1Button.animation == null) return;
        if (buff1Timer == null) return;
        if (hornButton == null) return;
        if (hornButton.animation == null) return;
        if (hornTimer == null) return;
        if (buff3Button == null) return;
        if (buff3Button.animation == null) return;
        if (buff3Timer == null) return;

        // Buff1
        SceneManager.BuffDisplay data1 = buffData.getBuffDisplay(1);
        buff1Button.animation.setString("tab", data1.visible ? "time" : "noTime");
        buff1Timer.setText(data1.text);
        if (data1.visible) {
            buff1Button.animation.startTrigger("stand");
        } else {
            buff1Button.animation.startTrigger("up");
        }

        // Horn
        SceneManager.BuffDisplay data2 = buffData.getBuffDisplay(2);
        hornButton.animation.setString("tab", data2.visible ? "time" : "noTime");
        hornTimer.setText(data2.text);
        if (data2.visible) {
            hornButton.animation.startTrigger("stand");
        } else {
            hornButton.animation.startTrigger("up");
        }

        // Buff3
        SceneManager.BuffDisplay data3 = buffData.getBuffDisplay(3);
        buff3Button.animation.setString("tab", data3.visible ? "time" : "noTime");
        buff3Timer.setText(data3.text);
        if (data3.visible) {
            buff3Button.animation.startTrigger("stand");
        } else {
            buff3Button.animation.startTrigger("up");
        }

        // 处理活动
        boolean activityUnlocked = armyManager.guide.checkShowMainBtn();
        // Hidden once the activity is finished, after it was opened from here, or while the guide
        // withholds the main buttons; only otherwise does it follow isOpen.
        if (taskState.isFinished() || activityOpened || !activityUnlocked) {
            activityButton.setVisible(false);
        } else {
            boolean activityVisible = taskState.isOpen();
            activityButton.setVisible(activityVisible);
        }

        // Buff 按钮显隐
        boolean buffVisible = armyManager.guide.checkShowMainBtn();
        buff1Button.setVisible(buffVisible);
        buff3Button.setVisible(buffVisible);

        // 更新活动图标
        ScenesMeta activityMeta = taskState.getActivityMeta();
        // The icon is updated even when the button was just hidden, so it is ready if the button
        // is shown again.
        if (activityMeta != null) {
            activityButton.onNameChanged(activityMeta.activityIcon);
        }
    }

    // =====================================================================
    // 按钮点击事件
    // =====================================================================
    private void bindButtonClicks() {
        // Buff1, horn and buff3 open the same MineTabPage with slot 1, 2 or 3, matching the
        // getBuffDisplay slots.
        buff1Button.addClickListener(HomeController.this::onBuff1Click);
        hornButton.addClickListener(HomeController.this::onHornClick);
        buff3Button.addClickListener(HomeController.this::onBuff3Click);
        taskButton.addClickListener(HomeController.this::onTaskClick);
        activityButton.addClickListener(HomeController.this::onActivityClick);
        dataAnalyButton.addClickListener(HomeController.this::onDataAnalyClick);
        superIncomeButton.addClickListener(HomeController.this::onSuperIncomeClick);
        ((Button) uiScreen.findChild("m_randomEventBtn"))
                .addClickListener(button -> armyManager.task.triggerRandomEvent());
    }

    private void onBuff1Click(Button button) {
        gameContext.getCurrentScene().getOrCreate(MineTabPage.class, 1);
    }

    private void onHornClick(Button button) {
        gameContext.getCurrentScene().getOrCreate(MineTabPage.class, 2);
    }

    private void onBuff3Click(Button button) {
        gameContext.getCurrentScene().getOrCreate(MineTabPage.class, 3);
    }

    private void onTaskClick(Button button) {
        gameContext.getCurrentScene().getOrCreate(ActivityTaskPage.class);
    }

    private void onActivityClick(Button button) {
        // The flag is set before the page opens, but the button only disappears on the next
        // refreshBuffs call.
        activityOpened = true;
        gameContext.getCurrentScene().getOrCreate(OverlayPage.class, 2);
    }

    private void onDataAnalyClick(Button button) {
        gameContext.getCurrentScene().getOrCreate(MineDepotPage.class);
    }

    private void onSuperIncomeClick(Button button) {
        gameContext.getCurrentScene().getOrCreate(SuperIncomePage2.class);
    }

    /**
     * Does not re-check data-analysis visibility or red dot; the 3-second tick covers those.
     */
    public void refreshAll() {
        refreshBuffs();
        refreshTaskIcon();
        refreshSuperIncome();
        updateGuideHand();
    }

    /**
     * Re-reads the current button positions as the collapse targets; if called while the buttons
     * are expanded or moving, the collapse would return them to those positions instead.
     */
    public void refreshBuffPositions() {
        if (buff1Button != null) {
            buff1DefaultPos = new Vector2(buff1Button.getX(), buff1Button.getY());
        }
        if (buff3Button != null) {
            buff3DefaultPos = new Vector2(buff3Button.getX(), buff3Button.getY());
        }
    }

    private void refreshDataAnalyRedDot() {
        if (armyManager.dataAnalysis.hasRedDot()) {
            dataAnalyButton.animation.setString("redot", "show");
        } else {
            dataAnalyButton.animation.setString("redot", "hide");
        }
    }

    public void refreshDataAnalyVisibility() {
        if (armyManager.guide.checkShowMainBtn()) {
            dataAnalyButton.setVisible(true);
        } else {
            dataAnalyButton.setVisible(false);
        }
    }
}
