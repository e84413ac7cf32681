/*
 * Builds the cave home view on the shared home scroll pane: cave rows, depot panel, scene effects,
 * buff entries, guide and a scatter of decor images. It also drives the camera moves between that
 * view and a battle. The constructor pulls the manager, session and scene data from the ArmyScreen
 * and registers ArmyManager listeners, and onAttach resolves child nodes, creates the controllers
 * and runs the first refresh. A battle starts from nextCave or a fightingBegin event: cave 1 goes
 * through the walk-in intro in startMining, and every other cave goes straight to moveToCave,
 * which scrolls, adds a FightingScene and hides the caves. enterCaveScene later disposes the
 * battle node, shows the HUD and caves again, and opens the current cave.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonValue;
import com.ui.ActionManager;
import com.ui.BigNumber;
import com.ui.Button;
import com.ui.LoaderNode;
import com.ui.LabelNode;
import com.ui.ImageNode;
import com.ui.LayoutScrollPane;
import com.ui.Logger;
import com.ui.ParticleNode;
import com.ui.SceneNode;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.renviro.CaveConfig;
import com.renviro.MonsterMeta;
import com.renviro.ScenesData;
import com.renviro.ScenesMeta;

/**
 * 矿洞主场景：管理矿洞列表、仓库、矿工引导，以及进入战斗场景的切换
 */
public class CaveScene extends SceneNode {

    private ActionManager uiLayer;
    /**
     * Parent scene that owns the HUD nodes, the home controller and the battle overlay; battles
     * are added to it, not to this scene.
     */
    private MainScene gameScene;
    public ScenesMeta sceneMeta;
    public SceneEffects sceneEffects;
    /**
     * Set by onFightingBegin and nextCave; the values are 1-based cave ids, as moveToCave and
     * getMineData use them.
     */
    public int currentCaveIndex;
    public DepotPanel activityHandler;
    /**
     * Both set together by moveToCave for the cave the camera last moved to.
     */
    public CavePanel currentMineView;
    public MineListController.MineData currentMine;
    public MineListController mineHandler;
    public SceneNode mineList;
    private SceneNode mineMountain; // 包含打开动画
    private SceneNode mineManager;
    private SceneNode depotManager;
    private SceneNode depotCastle;
    private SceneNode businessman;
    /**
     * Created by showMinerAndStaff and disposed in enterCaveScene. startMining dereferences it, so
     * it must exist before a cave-1 intro starts.
     */
    private Button minerNode;
    private Button staffSpine;
    private SceneNode mineSolderNode;
    private SceneNode mineStaff;
    /**
     * Holds the FightingScene added in startBattle. enterCaveScene fades it out and enterCave
     * disposes it, so at most one battle node is kept.
     */
    private SceneNode battleNode;
    private SceneNode skinBg;
    private Array<MineListController.MineData> mineInfos;
    /**
     * Height of the scene background, used as the top offset when the full scene height is
     * computed in onAttach.
     */
    private float cameraBaseY;
    private Button btnDepotBox;
    private SceneNode depotBox;
    private SceneNode doorNode;
    private SceneNode goldDropNode;
    private GuideController guideController;
    private LoaderNode sceneBg;
    private SceneNode rope;
    private ArmyScreen armyScreen;
    private ArmyManager armyContext;
    private SceneManager sceneManager;
    private GameSession armyConfig;
    /**
     * The parent's homeList scroll pane, shared with the main scene; scrolling, scaling and
     * enabling it here moves the whole home view.
     */
    private LayoutScrollPane cameraNode;
    private SceneNode mineLayer;


    /**
     * The package and style are loaded before registerLayout so the layout can resolve its
     * resources. uiManager must be an ArmyScreen, or the cast below throws a ClassCastException.
     */
    public CaveScene(ScenesMeta sceneMeta, MainScene gameScene) {
        this.uiManager.loadPackage(sceneMeta.getPackageName());
        setStyleByName(sceneMeta.getStyleName());
        this.gameScene = gameScene;
        this.cameraNode = gameScene.homeList;
        this.sceneMeta = sceneMeta;
        this.uiLayer = new ActionManager();
        this.armyScreen = (ArmyScreen) this.uiManager;
        this.armyContext = this.armyScreen.armyManager;
        this.sceneManager = this.armyContext.sceneManager;
        this.armyConfig = this.armyContext.gameSession;
        // Listeners are registered here, before onAttach creates sceneEffects and activityHandler,
        // which is why the refresh methods check those fields for null.
        registerLayout();
        registerListeners();
    }

    /**
     * Every listener is registered with this scene as owner, so removeListeners(this) in
     * dispose and onDispose can remove them together.
     */
    private void registerListeners() {
        // Alias captured by the listener lambdas.
        CaveScene m = this;
        armyContext.addListener(this, ArmyManager.EventType.OnCaveChanged, () -> m.refreshSceneTips());
        // Mine and manager changes share one handler, since both need the full refreshMine pass.
        armyContext.addListener(this, ArmyManager.EventType.OnMineChanged, () -> m.refreshMine());
        armyContext.addListener(this, ArmyManager.EventType.OnManmagerChanged, () -> m.refreshMine());
        // 集装箱 监听
        armyContext.addListener(this, ArmyManager.EventType.OnDepotChanged, () -> m.refreshDepotPanel());
        // 有秒的 滴答
        armyContext.addListener(this, ArmyManager.EventType.OnSecondTick, () -> m.refreshSecondTick());
        // 有新矿洞 开放的 事件
        armyContext.addArgsListener(this, ArmyManager.EventType.OpenNewCave, os -> m.onOpenNewCave(os));
        // 怪物 列表
        armyContext.addArgsListener(this, ArmyManager.EventType.addMonsterList, os -> m.onAddMonsterList(os));
        // 活动任务
        armyContext.addArgsListener(this, ArmyManager.EventType.activityTaskChange, os -> m.onActivityTaskChange(os));
        // 金币 变化
        armyContext.addArgsListener(this, ArmyManager.EventType.OnGoldChanged, os -> m.onGoldChanged(os));
        // 战斗 开始
        armyContext.addArgsListener(this, ArmyManager.EventType.fightingBegin, os -> m.onFightingBegin(os));
        // 矿洞购买 切换
        armyContext.addArgsListener(this, ArmyManager.EventType.OnCaveBuyChanged, os -> m.onCaveBuyChanged(os));
    }

    /**
     * Each argument handler below ignores a missing or empty payload and reads its value from
     * os[0].
     */
    private void onOpenNewCave(Object[] os) {
        if (os == null || os.length <= 0) {
            return;
        }
        int caveNumber = (int) os[0];
        CavePanel mineHandler = this.mineHandler.getMineView(caveNumber);
        if (mineHandler != null) {
            // The view may not exist yet. The home controller refresh and the activity start still
            // run in that case.
            mineHandler.playOpenAnimation();
        }
        gameScene.homeController.refreshAll();
        // The activity is started only once; later cave openings leave a running activity alone.
        if (!this.armyContext.activity.isStarted()) {
            this.armyContext.activity.start();
        }
    }

    private void onAddMonsterList(Object[] os) {
        if (os == null || os.length <= 0) {
            return;
        }
        int monsterId = (int) os[0];
        // Opens the new-monster panel keyed by the id and reveals any monster node that now has a
        // match.
        gameScene.getOrCreate(NewMonsterPanel.class, monsterId);
        refreshMonsters();
    }

    private void onActivityTaskChange(Object[] os) {
        if (os == null || os.length <= 0) {
            return;
        }
        int taskId = (int) os[0];
        gameScene.getOrCreate(ActivityTaskPage.class, taskId);
    }

    private void onGoldChanged(Object[] os) {
        if (os == null || os.length <= 0) {
            return;
        }
        BigNumber gold = (BigNumber) os[0];
        // A zero amount shows no floating label.
        if (gold.isZero()) {
            return;
        }
        showGoldText(gold.toStringWithSuffix());
    }

    /**
     * Cave 1 runs the walk-in intro (startMining); any other id scrolls straight to its battle.
     */
    private void onFightingBegin(Object[] os) {
        if (os == null || os.length <= 0) {
            return;
        }
        int mainCaveIndex = (int) os[0];
        currentCaveIndex = mainCaveIndex;
        if (mainCaveIndex == 1) {
            startMining();
        } else {
            moveToCave(currentCaveIndex);
        }
    }

    private void onCaveBuyChanged(Object[] os) {
        if (os == null || os.length <= 0) {
            return;
        }
        int caveNumber = (int) os[0];
        refreshSceneTips();
    }

    private void showGoldText(String text) {
        // Floating gold label added to the depot castle. Its position is random within x 50..260
        // and y -80..0, and tall screens add 70 to y, so a roll of -30 ends at 40. It then moves
        // by (0, -80) and removes itself, so labels do not pile up.
        LabelNode dgtaf = (LabelNode) this.uiManager.packageManager.createObject("main/飘字");
        dgtaf.setPivot(0.5F, 0.5F, true);
        dgtaf.textFormat.setFontSize(30);
        dgtaf.setIcon(sceneMeta.goldIcon);
        dgtaf.setText(text);
        depotCastle.addChild(dgtaf);
        int x = MathUtils.random(50, 260);
        int y = MathUtils.random(-80, 0);
        if (armyScreen.context.isTallScreen()) {
            y += 70;
        }
        dgtaf.setPosition(x, y);
        dgtaf.addAction(Actions.sequence(Actions.moveBy(1.0f, 0, -80, EaseType.SineIn), Actions.removeSelf()));
    }

    /**
     * 刷新 怪物列表 UI
     */
    private void refreshMonsters() {
        // Only reveals nodes: a monster whose element is not found in this scene is skipped, and
        // no node is hidden here.
        for (MonsterMeta monsterMeta : this.armyContext.pastureManager.getSceneMonsterMetas()) {
            SceneNode monster = findChild(monsterMeta.elementUrl);
            if (monster != null) {
                monster.setVisible(true);
            }
        }
    }

    private void refreshSecondTick() {
        if (sceneEffects != null) {
            sceneEffects.onSecondTick();
        }
        if (activityHandler != null) {
            activityHandler.refreshBuffTab();
        }
    }

    /**
     * Refreshes tips and then pauses them. It also runs the per-second refresh and the depot
     * refresh so one mine or manager event updates every panel.
     */
    private void refreshMine() {
        if (sceneEffects != null) {
            sceneEffects.refreshMine();
            sceneEffects.refreshManager();
            sceneEffects.refreshTips();
        }
        if (activityHandler != null) {
            activityHandler.refreshSpine();
        }
        refreshSecondTick();
        pauseSceneTips();
        refreshDepotPanel();
    }

    @Override
    protected void onAttach() {
        // The child lookups come first because the controllers, refreshes and enableClipping below
        // all use these fields.
        super.onAttach();
        mineList = findChild("m_mineList");
        skinBg = findChild("m_skinBg");
        mineMountain = findChild("m_mineMountain");
        mineManager = findChild("m_mineManager");
        depotManager = findChild("m_depotManager");
        depotCastle = findChild("m_depotCastle");
        doorNode = mineMountain.findChild("m_doorNode");
        goldDropNode = mineMountain.findChild("m_goldDropNode");
        businessman = addChildByName("businessman/神秘商人");
        businessman.setWidth(uiManager.getWidth());
        sceneBg = (LoaderNode) findChild("m_sceneBg");
        mineLayer = findChild("m_mineLayer");
        mineSolderNode = mineLayer.findChild("m_mineSolderNode");
        mineStaff = mineLayer.findChild("m_mineStaff");
        rope = mineLayer.findChild("m_rope");
        depotBox = findChild("m_depotBox");
        btnDepotBox = (Button) findChild("m_btnDepotBox");
        // A particle name of one character or less is treated as none. The particle is added after
        // 0.5 s, into the background loader's content.
        if (sceneMeta.particle != null && sceneMeta.particle.length() > 1) {
            SceneNode particleTarget = sceneBg.getContent();
            CaveScene m = this;
            addAction(Actions.delayCall(0.5f, () -> m.addParticle(particleTarget)));
        }
        // Controllers are bound to the ArmyManager before the first refresh. From this point the
        // null checks in the refresh methods pass.
        mineHandler = new MineListController(this, gameScene);
        mineHandler.bind(armyContext);
        sceneEffects = new SceneEffects(this);
        sceneEffects.bind(armyContext);
        activityHandler = new DepotPanel(this);
        activityHandler.bindScene(armyContext);
        buildBuffList();
        guideController = new GuideController(gameScene, armyContext);
        refreshSceneTips();
        pauseSceneTips();
        refreshMine();
        refreshDepotPanel();
        refreshMonsters();
        // 按矿洞 随机生成 分布小图
        mineInfos = mineHandler.getMineDataList();
        float pathHeight = mineHandler.getPathHeight();
        for (int i = 0; i < mineInfos.size; i++) {
            MineListController.MineData mineData = mineInfos.get(i);
            int count = MathUtils.random(i + 1, (i + 1) * 10);
            for (int j = 0; j < count; j++) {
                float y = MathUtils.random(i * pathHeight, mineData.positionY);
                float x = MathUtils.random(uiManager.getWidth());
                // Created images are positioned and added to the mine list.
                ImageNode img = (ImageNode) this.armyScreen.packageManager.createObject("scenes/img/分布小图");
                img.setPivot(0.5f, 0.5f, true);
                img.setPosition(x, y);
                mineList.addChild(img);
            }
        }
        if (mineHandler != null) {
            mineHandler.updateLayout();
        }
        // While the activity is live, the first-enter popup opens only if the current scene data
        // has not yet flagged it as shown; the overlay starts with the activity's task id either
        // way.
        if (armyContext.activityLogic.isActiveNow()) {
            // 判断弹窗的 显示
            if (!armyContext.sceneManager.getCurrentData().isInitShowActivityTpis) {
                gameScene.getOrCreate(FirstEnterActivityScreen.class);
            }
            armyContext.root.overlay.start(armyContext.activityLogic.getTaskId());
        }
        CaveScene m = this;
        // Monster nodes are revealed again after 2 s, for scene content that arrives after this
        // first pass.
        addAction(Actions.delayCall(2f, () -> m.onMinerArrive()));
        cameraBaseY = this.sceneBg.getHeight();
        // Total height is the background height, plus all mine rows, plus 500. For example, 1400 +
        // 3000 + 500 = 4900. The camera pane is relaid out so it scrolls over the new height.
        setHeight(cameraBaseY + mineHandler.getTotalHeight() + 500);
        cameraNode.relayout();
        enableClipping();
        checkIdleMiner();
    }

    /**
     * Placed at the centre of the target, then shifted by particleOffset[0] and [1] and scaled by
     * particleOffset[2], so that array needs at least three entries.
     */
    private void addParticle(SceneNode target) {
        ParticleNode particle = new ParticleNode(sceneMeta.particle);
        particle.setPosition(target.getWidth() * 0.5f, target.getHeight() * 0.5f);
        float[] particleOffset = sceneMeta.particleOffset;
        particle.setOffset(particleOffset[0], particleOffset[1]);
        particle.setScale(particleOffset[2]);
        particle.setPlaying(true);
        target.addChild(particle);
    }

    /**
     * 延迟刷新 怪物列表
     */
    private void onMinerArrive() {
        refreshMonsters();
    }

    /**
     * 检查 空闲矿工
     */
    private void checkIdleMiner() {
        // The miner intro is shown only while cave 1 has status 1.
        if (this.sceneManager.getCave(1).status == 1) {
            showMinerAndStaff();
        }
    }

    public void reenterCurrentCave() {
        int currentSceneId = armyContext.activity.getCurrentCave();
        enterCaveScene(currentSceneId);
    }

    /**
     * Clears any leftover miner, staff and battle view and locks the camera, then runs enterCave
     * once the camera action finishes. Cave data and config are read now and captured by the
     * lambda.
     */
    public void enterCaveScene(int caveId) {
        if (battleNode != null) {
            battleNode.setAlpha(0f);
        }
        if (minerNode != null) {
            minerNode.dispose();
            minerNode = null;
        }
        if (staffSpine != null) {
            staffSpine.dispose();
            staffSpine = null;
        }
        this.cameraNode.setEnabled(false);
        ScenesData.CaveData caveData = this.sceneManager.getCave(caveId);
        CaveConfig.CaveMeta caveConfig = this.sceneManager.getCaveMeta(caveId);
        CaveScene m = this;
        this.cameraNode.addAction(Actions.sequence(
                Actions.scaleTo(0.4f, 1f),
                Actions.run(() -> m.enterCave(caveData, caveConfig))
        ));
    }

    /**
     * Undoes moveToCave: the pivot is reset, the HUD and every cave view are shown, and the camera
     * regains focus. The battle node is released.
     */
    private void enterCave(ScenesData.CaveData caveData, CaveConfig.CaveMeta caveConfig) {
        cameraNode.setPivot(0, 0);
        setHudVisible(true);
        for (IntMap.Entry next : mineHandler.getMineViews()) {
            CavePanel value = (CavePanel) next.value;
            value.setVisible(true);
        }
        cameraNode.setFocus(true);
        if (battleNode != null) {
            battleNode.dispose();
            battleNode = null;
        }
        if (armyContext.activity.hasCurrentCave()) {
            sceneManager.openCave(armyContext.activity.getCurrentCave());
            // The first time this cave's monster is met, it is recorded for the current scene. The
            // addMonsterList event, which opens the new-monster panel through onAddMonsterList, is
            // sent only when the config lists the cave, while the overlay is told in either case.
            if (!this.armyContext.pastureManager.hasMonster(caveData.monsterId)) {
                // 没有 这个 怪物id
                armyContext.pastureManager.addMonster(sceneManager.getScenesId(), caveData.monsterId);
                if (caveConfig.isShowInList()) {
                    armyContext.dispatchEventNow(ArmyManager.EventType.addMonsterList, caveData.monsterId);
                }
                armyContext.root.overlay.onMonsterFound(caveData.monsterId, caveData.id);
            }
        } else {
            // With no current cave, the cave-1 intro may be shown again.
            checkIdleMiner();
        }
        gameScene.playBgm(sceneManager.getCurrentSceneMeta());
    }

    /**
     * Used for both the miner and the foreman: a button wrapping the same skeleton, skin and
     * standing loop.
     */
    public Button createMinerSpine() {
        Button btn = (Button) this.uiManager.packageManager.createObject("main/通用组件/btnSneNode");
        SkeletonActor spine = (SkeletonActor) btn.findChild("m_spine");
        spine.setPivot(0.5f, 1f, true);
        spine.setSkeleton("zhanshi");
        spine.playLooped("stand");
        spine.setSkeletonScale(0.6f);
        spine.setSkin("pifu_1");
        return btn;
    }

    public SceneNode guideHand() {
        return this.uiManager.packageManager.createObject("main/指引/手指动画-右");
    }

    /**
     * Clears the miner and foreman from earlier calls so repeated calls never stack NPCs. The
     * depot box button stays hidden until the miner is tapped.
     */
    public void showMinerAndStaff() {
        mineLayer.setClipEnabled(true);
        btnDepotBox.setVisible(false);
        if (minerNode != null) {
            minerNode.dispose();
            minerNode = null;
        }
        if (staffSpine != null) {
            staffSpine.dispose();
            staffSpine = null;
        }
        float skinWidth = sceneBg.getWidth();
        float skinHeight = sceneBg.getHeight();
        // 创建矿工NPC
        minerNode = createMinerSpine();
        minerNode.setOrigin(0, 180);
        mineList.addChild(minerNode);
        // The miner stands at 80% of the background width, just above the mine list origin, with
        // the guide hand at its centre.
        minerNode.setPosition(skinWidth * 0.8f, -20);
        SceneNode handNode = guideHand();
        handNode.setPosition(minerNode.getWidth() * 0.5f, minerNode.getHeight() * 0.5f);
        handNode.setScale(1);
        handNode.setOrigin(0, 180);
        minerNode.addChild(handNode);
        // Tapping the miner opens cave 1, shows the depot button again and removes the hand.
        minerNode.addClickListener(btn -> onMinerSpineDone(handNode, btn));
        // 创建工头
        float offsetX = mineStaff.getX();
        MineListController.MineData firstMine = mineHandler.getMineData(1);
        staffSpine = createMinerSpine();
        mineStaff.addChild(staffSpine);
        float startY = firstMine.positionY;
        // The foreman sits at the first mine's y inside mineStaff, and the container itself is
        // moved to y = -300 with its x kept.
        staffSpine.setPosition(110, startY);
        mineStaff.setPosition(offsetX, -300); // mineStaff 工头的父容器
    }

    private void onMinerSpineDone(SceneNode handTalk, Button btn) {
        btnDepotBox.setVisible(true);
        this.sceneManager.openCave(1);
        handTalk.dispose();
    }

    /**
     * Unlocks cave 1 and walks the miner to x 120, then down to the first mine's row. The foreman
     * container's x and visibility are captured now, because startMiningRun forces it visible and
     * moves it after 2 s.
     */
    public void startMining() {
        cameraNode.setEnabled(true);
        MineListController.MineData endMine = mineHandler.getMineData(1);
        mineHandler.getMineView(1).setLocked(false);
        float originalMineStaffX = mineStaff.getX();
        boolean needShowMiners = mineStaff.isVisible();
        CaveScene m = this;
        minerNode.addAction(Actions.sequence(
                Actions.run(() -> m.startRunAnim()),
                Actions.moveTo(2, 120, -20),
                Actions.run(() -> m.stopRunAnim()),
                Actions.moveTo(1, 120, endMine.positionY)
        ));
        addAction(Actions.delayCall(2f, () -> m.startMiningRun(originalMineStaffX, endMine, needShowMiners)));
    }

    private void startRunAnim() {
        SkeletonActor spine = (SkeletonActor) minerNode.findChild("m_spine");
        spine.playLooped("run");
    }

    private void stopRunAnim() {
        SkeletonActor spine = (SkeletonActor) minerNode.findChild("m_spine");
        spine.playLooped("stand");
        minerNode.setOrigin(0, 0);
    }

    /**
     * Visibility is set first and further visibility changes are then disallowed during the
     * descent; setMinerVisible allows them again before applying the saved flag.
     */
    private void startMiningRun(float originalMineStaffX, MineListController.MineData endMine, boolean needShowMiners) {
        // 显示这个 绳子、工头
        mineStaff.setVisible(true);
        mineStaff.setVisibleAllowed(false);
        rope.setVisible(true);
        rope.setVisibleAllowed(false);
        // 开始移动
        CaveScene m = this;
        mineStaff.addAction(Actions.sequence(
                Actions.moveTo(2, originalMineStaffX, endMine.positionY),
                Actions.run(() -> m.onMoveEnd(needShowMiners))
        ));
    }

    /**
     * When the foreman reaches the first mine, the camera moves to the current cave. Clipping is
     * turned off, and after 1.6 s the miner nodes return to their captured visibility.
     */
    private void onMoveEnd(boolean needShowMiners) {
        Logger.log("移动结束");
        moveToCave(armyContext.activity.getCurrentCave());
        mineLayer.setClipEnabled(false);
        CaveScene m = this;
        addAction(Actions.delayCall(1.6f, () ->
                m.setMinerVisible(needShowMiners)));
    }

    private void setMinerVisible(boolean needShowMiners) {
        mineStaff.setVisibleAllowed(true);
        mineStaff.setVisible(needShowMiners);
        rope.setVisibleAllowed(true);
        rope.setVisible(needShowMiners);
    }

    /**
     * The next id is one past the number of opened caves. With 2 of 5 opened, the next is 3 and
     * moveToCave(3) runs; with 0 opened it is 1 and the intro runs. Nothing happens once every
     * cave is opened.
     */
    public void nextCave() {
        currentCaveIndex = sceneManager.countOpenedCaves();
        if (currentCaveIndex >= mineHandler.getMineDataList().size) {
            return; // 最后一个矿洞
        }
        currentCaveIndex++;
        armyContext.activity.setCurrentCave(currentCaveIndex, true);
        if (currentCaveIndex == 1) {
            startMining();
        } else {
            moveToCave(currentCaveIndex);
        }
    }

    public void moveToCave(int caveId) {
        // Ids above the number of mine rows are ignored.
        if (caveId > mineHandler.getMineDataList().size) {
            return;
        }
        currentMineView = mineHandler.getMineView(caveId);
        currentMine = mineHandler.getMineData(caveId);
        Vector2 pt = localPositionOf(currentMineView);
        Logger.log("转换坐标", pt);
        // Scrolls so the cave sits 60 units above mid-screen. Take pt.y = 1500 and a height of
        // 1280: centerY = 1500 - 700 = 800, and the pane scrolls to -800.
        float centerY = pt.y - (this.uiManager.getHeight() * 0.5f + 60);
        cameraNode.animateScrollTo(-centerY, 0.3f);
        cameraNode.setPivot(1, 0.5f);
        CaveScene m = this;
        // After a 0.5 s pause, the camera scale and the battle start run in parallel, while
        // onBattleEnd fires 1.5 s from now and hides the cave views behind the battle.
        cameraNode.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.parallel(
                        Actions.scaleTo(1, 2),
                        Actions.run(() -> m.startBattle(caveId))
                )));
        addAction(Actions.delayCall(1.5f, () -> m.onBattleEnd()));
        setHudVisible(false);
        cameraNode.setFocus(false);
    }

    /**
     * Switches to the battle music and adds the FightingScene to the parent scene, and hides this
     * cave's row.
     */
    private void startBattle(int caveId) {
        uiManager.assetLoader.playMusic("common/music/BGM_战斗BGM");
        battleNode = gameScene.addChild(new FightingScene(this, caveId));
        mineHandler.getMineView(caveId).setVisible(false);
    }

    private void onBattleEnd() {
        gameScene.homeController.refreshAll();
        // 遍历所有 矿洞
        for (IntMap.Entry next : mineHandler.getMineViews()) {
            CavePanel value = (CavePanel) next.value;
            value.setVisible(false);
        }
    }

    public void setHudVisible(boolean visible) {
        // The HUD nodes are looked up on the parent scene. Missing nodes are skipped, and each
        // remaining one gets focus switched with the flag and fades to full or zero opacity.
        String[] topNodes = new String[]{
                "m_headerLayer", "m_btnTop",
                "m_btnBottom",
                "m_btnBuff1", "m_btnBuff3",
                "m_navLayer", "m_btnTask",
                "m_btnActivityTpis",
                "m_randomEventBtn",
                "m_btnHomeBox",
        };
        for (String url : topNodes) {
            SceneNode node = gameScene.findChild(url);
            if (node != null) {
                node.setFocus(visible);
                node.addAction(Actions.fadeTo(0.3f, visible ? 1 : 0));
            }
        }
    }

    private void enableClipping() {
        mineMountain.setClipping(true);
        mineManager.setClipping(true);
        depotManager.setClipping(true);
        depotCastle.setClipping(true);
        businessman.setClipping(true);
        sceneBg.setClipping(true);
        mineSolderNode.setClipping(true);
        mineStaff.setClipping(true);
    }

    /**
     * Listeners are removed here and in onDispose; both use this scene as owner.
     */
    @Override
    public void dispose() {
        armyContext.removeListeners(this);
        super.dispose();
    }

    @Override
    protected void onJsonLoaded(JsonValue json) {
        super.onJsonLoaded(json);
    }

    /**
     * Needs both the door and the gold-drop node, and clears their effects and restores gold-drop
     * opacity before either branch. Closing also stops the "come" animation and hides the gold
     * drop by opacity.
     */
    public void setDoorOpen(boolean open) {
        if (doorNode == null) {
            return;
        }
        if (goldDropNode == null) {
            return;
        }
        doorNode.clearEffect();
        goldDropNode.clearEffect();
        goldDropNode.setAlpha(1);
        if (open) {
            doorNode.animation.queueEvent("open", 0, 1);
            goldDropNode.animation.queueEvent("come", 0, -1);
        } else {
            doorNode.animation.queueEvent("close", 0, 1);
            goldDropNode.animation.stopEvent("come");
            goldDropNode.setAlpha(0);
        }
    }

    private void refreshDepotPanel() {
        if (activityHandler != null) {
            activityHandler.refreshSpine();
            activityHandler.refreshCarriages();
        }
    }

    private void refreshSceneTips() {
        if (sceneEffects != null) {
            sceneEffects.refreshTips();
        }
    }

    private void pauseSceneTips() {
        if (sceneEffects != null) {
            sceneEffects.pauseTips();
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onDispose() {
        // The guide controller is created in onAttach, so this relies on the scene having been
        // attached.
        guideController.release();
        armyContext.removeListeners(this);
        super.onDispose();
    }

    /**
     * Per-frame ticks go to the effects and the depot carriages once onAttach has created them.
     */
    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        if (sceneEffects != null) {
            sceneEffects.update(deltaTime);
        }
        if (activityHandler != null) {
            activityHandler.updateCarriages(deltaTime);
        }
    }

    @Override
    protected void onSizeChanged() {
        // Resizing relays out the mine rows and keeps the merchant node as wide as the screen.
        super.onSizeChanged();
        if (mineHandler != null) {
            mineHandler.updateLayout();
        }
        if (businessman != null) {
            businessman.setWidth(uiManager.getWidth());
        }
    }

    @Override
    public void notifyPositionListeners() {
        super.notifyPositionListeners();
    }

    /** Where node's origin lies in this scene's space. */
    private Vector2 localPositionOf(SceneNode node) {
        // The node's point (0, 0) passes through node.stageToLocalCoords and then through this
        // scene's localToStageCoords; moveToCave only uses the y of the result.
        Vector2 stage = node.stageToLocalCoords(0, 0);
        return localToStageCoords(stage.x, stage.y);
    }


    /** The home buff entries (1 blessing, 2 horn, 3 inspire) by buff type. */
    public final BuffList buffList = new BuffList();

    /** The cave scene's home buff entries, keyed by buff type. */
    public static class BuffList {
        /**
         * Filled once by buildBuffList with keys 1 to 3.
         */
        public final IntMap<BuffItem> itemMap = new IntMap<>();
    }

    /** Builds the three home buff entries into m_buffList (or this scene). */
    private void buildBuffList() {
        // The size check makes a second attach keep the existing entries instead of adding three
        // more.
        if (buffList.itemMap.size > 0)
            return;
        SceneNode box = findChild("m_buffList");
        for (int type = 1; type <= 3; type++) {
            BuffItem item = new BuffItem(type);
            buffList.itemMap.put(type, item);
            (box != null ? box : this).addChild(item);
            item.refresh();
        }
    }

    /** Shows the scene and its HUD again. */
    public void show() {
        setVisible(true);
        setHudVisible(true);
    }

    /** Shows the scene and moves to the cave whose battle result came back. */
    public void show(ActivityManager.BattleData result) {
        // The result is not read. The camera moves to the current cave only when the activity has
        // one.
        show();
        if (armyContext.activity.hasCurrentCave())
            moveToCave(armyContext.activity.getCurrentCave());
    }

    /** Plays the scene's flip animation. */
    public void playFlip() {
        // Skipped when the scene has no animation.
        if (animation != null)
            animation.startTrigger("flip");
    }

    /** Back from a battle view: the HUD and every cave show again. */
    public void restore() {
        setHudVisible(true);
        for (IntMap.Entry next : mineHandler.getMineViews()) {
            ((CavePanel) next.value).setVisible(true);
        }
    }

    /** Where the mine row index starts in the home list. */
    public Vector2 getItemPosition(int index) {
        // Index into the mine data Array, which must be within its bounds. A new Vector2 is
        // returned, so callers cannot change the stored origin.
        return new Vector2(mineHandler.getMineDataList().get(index).origin);
    }

}
