/*
 * Runs the main home screen. When the layout loads, it looks up named child nodes, stacks a dialog
 * layer above the touch layer and hands the scroll list to a HomeController. Each attach rebuilds
 * the cave scene for the current scene id, may open the offline-reward dialog, queues a reconnect
 * check and subscribes to ArmyManager events; detach drops those subscriptions. The remaining
 * methods drive tips, panels keyed by ResultCode and several animations: reward icons, buff tips
 * and a key box that burst out and then fly to a header counter or button. Most effects are
 * chained through delayed actions, so the delays decide the order in which steps run.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonValue;
import com.ui.BigNumber;
import com.ui.BulletStreakEffect;
import com.ui.Button;
import com.ui.ComponentRegistry;
import com.ui.LayoutScrollPane;
import com.ui.Logger;
import com.ui.SceneNode;
import com.renviro.ScenesMeta;

import unnamed.Action;
import unnamed.Actions;
import unnamed.CaveScene;
import unnamed.DialogLayer;
import unnamed.EaseType;
import unnamed.EffectDisposer;
import unnamed.HeaderLayer;
import unnamed.HomeController;
import unnamed.HomeMapPanel;
import unnamed.LeaveBattleDialog;
import unnamed.OfflineDialog;
import unnamed.Panel;
import unnamed.TipPanel;
import unnamed.TouchCirclesPanel;
import unnamed.ActivityLogic;
import unnamed.BuffItem;

public class MainScene extends ComponentRegistry {

    /**
     * Created in onJsonLoaded and null before it, which is why tickHome and onSizeChanged check it
     * before use.
     */
    public HomeController homeController;

    private Button taskButton;
    public TipPanel tipPanel;

    public CaveScene caveScene;
    public LayoutScrollPane homeList;
    public TouchCirclesPanel topLayer;
    public HeaderLayer headerLayer;
    private SceneNode buffTip;
    public HomeMapPanel navLayer;
    private ArmyScreen armyScreen;
    private ArmyManager armyManager;

    public DialogLayer dialogLayer;

    /**
     * Only sets the layout name; every node field is filled in later, by onJsonLoaded.
     */
    MainScene() {
        setSceneName("main/主界面");
    }

    @Override
    protected void onJsonLoaded(JsonValue itemConfig) {
        // The superclass call comes first so that findChild can resolve the nodes built from the
        // config.
        super.onJsonLoaded(itemConfig);
        // The owning uiManager must be an ArmyScreen; any other owner fails this cast with a
        // ClassCastException.
        armyScreen = (ArmyScreen) this.uiManager;
        armyManager = ((ArmyScreen) this.uiManager).armyManager;
        this.homeList = (LayoutScrollPane) this.findChild("m_homeList");
        this.headerLayer = (HeaderLayer) this.findChild("m_headerLayer");
        this.navLayer = (HomeMapPanel) this.findChild("m_navLayer");
        this.navLayer.bindViews(this);
        this.topLayer = (TouchCirclesPanel) this.findChild("m_topLayer");
        // With 9999 here and 10000 for the dialog layer, dialogs draw above the touch and effect
        // layer, and that layer draws above the list and header.
        this.topLayer.setZIndex(9999);
        this.taskButton = (Button) this.findChild("m_btnTask");

        this.dialogLayer = new DialogLayer(this);
        this.dialogLayer.setZIndex(10000);
        this.addChild(this.dialogLayer);

        // The controller needs homeList, so it is built only after that lookup.
        // navLayer.refreshTopKey runs last, once everything is wired.
        homeController = new HomeController(this, homeList);
        homeController.bindSceneState(armyManager);
        this.navLayer.refreshTopKey();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        
        // Listeners are bound last, so no subscribed event reaches this scene while the cave
        // scene, offline dialog and reconnect check are being set up.
        armyScreen.overlay.showOverlay();
        armyScreen.videoAds.loadVideoOnIos();
        this.refreshCaveScene();
        this.tryShowOfflineDialog();
        // The reconnect check runs 2.5 s after attach, so the offline dialog opened just above can
        // put it off.
        this.scheduleReconnectCheck();
        this.bindEvents();
    }

    // 添加事件订阅
    private void bindEvents() {
        // Every listener is registered with this scene as owner, so the single
        // removeListeners(this) in onDetach drops all four.
        MainScene self = this;
        this.armyManager.addListener(this,
                ArmyManager.EventType.OnScenesOfflineReward, () -> {
                    self.tryShowOfflineDialog();
                });

        this.armyManager.addListener(this, ArmyManager.EventType.switchSceneChanged, () -> {
            
            this.clearRewardPanel();
        });

        this.armyManager.addListener(this, ArmyManager.EventType.OnSecondTick, () -> {
            self.tickHome();
        });

        // The payload is cast to Object[]; onActivityEnd takes its first element as the activity
        // id.
        this.armyManager.addArgsListener(this, ArmyManager.EventType.ActivityEnd, os ->{
            self.onActivityEnd((Object[])os);
        });
    }

    private void onActivityEnd(Object[] os) {
        // A null or empty payload is ignored and no panel opens.
        if (os != null && os.length > 0) {
            String activityId = (String) os[0];
            this.showActivityEnd(activityId);
        }
    }

    public void showActivityEnd(String activityId) {
        // If a Panel is already open, the method returns at once, so repeated ActivityEnd events
        // leave a single end panel.
        Panel endActivity = this.get(Panel.class);
        if(endActivity != null) {
            return;
        }
        this.disposeAll();
        MainScene self = this;
        endActivity = this.findPanelByKey(ResultCode.endActivity);
        // The switch happens only when the panel closes; the activity id is captured for that
        // callback.
        endActivity.onClose(button -> {
            self.onEndActivityConfirm(activityId, button);
        });
    }

    private void onEndActivityConfirm(String activityId, Button btn) {
        Logger.log("点击确定按钮");
        String currId = armyManager.sceneManager.getScenesId();
        ScenesMeta meta = armyManager.sceneManager.getCurrentSceneMeta();
        // Example: current id "20003" equal to activityId "20003" with meta type 2 switches to
        // scene "10001"; any other case, such as current id "10001", calls goHome. Both paths then
        // set the ended flag.
        if (currId.equals(activityId) && meta.type == 2) {
            armyManager.sceneManager.switchScene("10001");
            Logger.log("活动结束-切换为主场景");
        }else{
            armyManager.activityLogic.goHome();
        }
        armyManager.activityLogic.setActivityEnded(true);
        Logger.log("活动结束", currId);
    }

    /**
     * Runs on each OnSecondTick event, so the home list refreshes once per tick.
     */
    private void tickHome() {
        if (homeController != null)
            homeController.refreshAll();
    }

    @Override
    protected void onSizeChanged() {
        // Buff positions depend on the scene size, so they are recomputed after every resize once
        // the controller exists.
        super.onSizeChanged();
        if (this.homeController != null)
            this.homeController.refreshBuffPositions();
    }

    @Override
    protected void onDetach() {
        // Subscriptions are removed before the superclass detach, so no tick or activity event
        // reaches a detached scene.
        this.armyManager.removeListeners(this);
        super.onDetach();
    }

    /**
     * Builds a new CaveScene from the current scene meta, adds it to homeList, refreshes item 0
     * and focuses taskButton only when the activity logic reports this cave id as loaded.
     */
    private void refreshCaveScene() {
        String caveId = this.armyManager.sceneManager.getScenesId();
        ScenesMeta meta = this.armyManager.sceneManager.getCurrentSceneMeta();
        if (this.caveScene != null) {
            this.caveScene.dispose();
        }
        this.caveScene = new CaveScene(meta, this);
        this.homeList.addItem(this.caveScene);
        this.homeList.refreshItem(0);

        boolean hasAccess = this.armyManager.activityLogic.isLoaded(caveId);
        this.taskButton.setFocus(hasAccess);
        this.playBgm(meta);
        ActivityLogic logic = this.armyManager.activityLogic;
        String id = logic.getPendingId();
        // A pending id whose scene meta has type 2 sets the finished flag if it is not set yet.
        // The check below then calls goHome when that flag is set and canStart is true.
        if (id != null) {
            ScenesMeta meta2 = this.armyManager.sceneManager.getSceneMeta(id);
            if (!logic.isFinishedFlag() && meta2.type == 2) {
                logic.setFinished(true);
            }
        }
        if (this.armyManager.activityLogic.isFinishedFlag() && logic.canStart()) {
            this.armyManager.activityLogic.goHome();
        }
    }

    public void playBgm(ScenesMeta meta) {
        this.uiManager.assetLoader.playMusic(meta.bgm);
    }

    /**
     * Runs on switchSceneChanged. The cave scene is rebuilt for the new scene id only when one
     * already exists; with a null caveScene, only the list refresh happens.
     */
    public void clearRewardPanel() {
        this.homeList.refreshAll();
        if (this.caveScene != null) {
            this.caveScene.dispose();
            this.caveScene = null;
            this.refreshCaveScene();
        }
    }

    private boolean tryShowOfflineDialog() {
        BigNumber offlineGold = this.armyManager.activity.getOfflineGold();
        int offlineCount = this.armyManager.activity.getOfflineCount();
        // The dialog opens only when there is offline gold above 0. The return value reports
        // whether it was shown.
        if (offlineGold != null && offlineGold.isGreater(0)) {
            // The offline gold, the offline count and the constant 2 are passed to the dialog.
            this.getOrCreate(OfflineDialog.class, offlineGold, offlineCount, 2);
            return true;
        }
        return false;
    }

    /**
     * Each call queues one check 2.5 s ahead. Because checkReconnect calls this again while the
     * offline dialog is open, the check repeats every 2.5 s until that dialog is gone.
     */
    public void scheduleReconnectCheck() {
        MainScene self = this;
        this.addAction(Actions.delay(2.5f, () -> {
            self.onReconnectCheck();
        }));
    }

    private void onReconnectCheck() {
        this.checkReconnect();
    }

    public void checkReconnect() {
        // An open offline dialog puts the check off until it is gone; an open leave-battle dialog
        // stops it.
        OfflineDialog offlineDialog = this.get(OfflineDialog.class);
        Logger.log("断线重连-有离线", offlineDialog);
        if (offlineDialog != null) {
            this.scheduleReconnectCheck();
            return;
        }

        LeaveBattleDialog leaveDialog = this.get(LeaveBattleDialog.class);
        if (leaveDialog != null) {
            Logger.log("断线重连-已有", leaveDialog);
            return;
        }

        // Online: resume the activity and open the leave-battle dialog. Offline: call reconnect
        // after 1.2 s; no further check is queued from here.
        boolean online = this.armyManager.activity.isOnline();
        if (online) {
            this.armyManager.activity.resume();

            // 打开回归挂机弹窗
            this.getOrCreate(LeaveBattleDialog.class);
        } else {
            MainScene self = this;
            this.addAction(Actions.delay(1.2f, () -> {
                self.retryReconnect();
            }));
        }
        Logger.log("断线重连检测", online);
    }

    private void retryReconnect() {
        this.armyManager.activity.reconnect();
    }

    /**
     * Only one tip is kept: any previous tip is disposed before the new one is added.
     */
    public void showTipPanel(String text) {
        if (tipPanel != null) {
            tipPanel.dispose();
            tipPanel = null;
        }
        tipPanel = new TipPanel(text);
        this.addChild(tipPanel);
    }

    public void handleKeyPress(ResultCode key) {
        // An invalid key only adds the error sound; the tip is shown either way.
        if (!key.isValid()) {
            armyScreen.assetLoader.playSound("common/sound/sound_error");
            Logger.log("错误提示音乐");
        }
        String text = this.armyManager.getTip(key);
        // When no tip text exists for the key, the fallback is "Key:" plus key.toString(), so a
        // missing entry is still visible on screen.
        if (text.isEmpty()) {
            text = "Key:" + key.toString();
        }
        this.showTipPanel(text);
    }

    /**
     * Uses the same text fallback as handleKeyPress, but returns the Panel from getOrCreate
     * instead of a tip.
     */
    public Panel findPanelByKey(ResultCode key) {
        String text = this.armyManager.getTip(key);
        if (text.isEmpty()) {
            text = "Key:" + key.toString();
        }
        return this.getOrCreate(Panel.class, text);
    }

    /**
     * After the delay, the node is handed to an EffectDisposer; a null node is skipped.
     */
    public void removeAfterDelay(SceneNode node, float delay) {
        this.addAction(Actions.delay(delay, () -> {
            disposeAfterPlay(node);
        }));
    }

    private static void disposeAfterPlay(SceneNode node) {
        if (node != null) {
            new EffectDisposer(node);
        }
    }

    @Override
    public void onUpdate(float delta) {
        super.onUpdate(delta);
    }

    /**
     * The start is converted through topLayer.localToStage; the target is the target node's origin
     * coordinates.
     */
    public void flyRewardFromTo(int count, int type, SceneNode startNode, SceneNode targetNode) {
        Vector2 start = topLayer.localToStage(startNode);
        Vector2 target = targetNode.getOriginCoords();
        this.flyRewardAt(count, type, start, target);
    }

    /**
     * A zero target tells animateRewardIcon to fly to the matching header counter instead of a
     * fixed point.
     */
    public void flyRewardFrom(int count, int type, SceneNode startNode) {
        Vector2 start = topLayer.localToStage(startNode);
        Vector2 target = new Vector2(0, 0);
        this.flyRewardAt(count, type, start, target);
    }

    public void flyRewardAt(int count, int type, Vector2 start) {
        Vector2 target = new Vector2(0, 0);
        this.flyRewardAt(count, type, start, target);
    }

    /**
     * Spawns count icons at one point 100 units below start, each 0.05 s after the previous one.
     * Example: count 3 spawns at 0.05, 0.10 and 0.15 s. A count of 0 or less spawns nothing.
     */
    public void flyRewardAt(int count, int type, Vector2 start, Vector2 target) {
        float tx = start.x;
        float ty = start.y - 100.0f;
        float delay = 0.0f;
        for (int i = 0; i < count; ++i) {
            delay = (float) (delay + 0.05);
            MainScene self = this;
            this.addAction(Actions.delay(delay, () -> {
                self.spawnRewardIcon(tx, ty, type, target);
            }));
        }
    }

    private void spawnRewardIcon(float tx, float ty, int type, Vector2 target) {
        this.createRewardIcon(tx, ty, type, target);
    }

    /**
     * Type 3 uses the feed icon, type 2 the diamond, and any other value the current scene's gold
     * icon. The icon grows from 0.2 to 0.35 over 0.2 s while moving to a random offset of up to 40
     * px per axis, in 4 px steps. After 0.2 s the flight starts.
     */
    public void createRewardIcon(float x, float y, int type, Vector2 target) {
        String image = "";
        if (type == 3) {
            image = "pasture/img/icon_feed";
        } else if (type == 2) {
            image = "main/img/diamond";
        } else {
            image = this.armyManager.sceneManager.getCurrentSceneMeta().goldIcon;
        }
        SceneNode icon = this.topLayer.loadIcon(image);
        icon.setPivot(0.5f, 0.5f, true);
        icon.setPosition(x, y);
        icon.setScale(0.2f);
        icon.addAction(Actions.scaleTo(0.2f, 0.35f));

        float tx = x + MathUtils.random(-10, 10) * 4.0f;
        float ty = y + MathUtils.random(-10, 10) * 4.0f;
        icon.addAction(Actions.moveTo(0.2f, tx, ty, EaseType.QuadOut));
        MainScene self = this;
        icon.addAction(Actions.delay(0.2f, () -> {
            self.animateRewardIcon(icon, type, target);
        }));
    }

    private void animateRewardIcon(SceneNode icon, int type, Vector2 target) {
        // The icon moves onto the current scene's m_topLayer before its flight, and a streak
        // centered on it, rotated 180 degrees, trails behind.
        icon.reparentChild(uiManager.getCurrentScene().findChild("m_topLayer"));
        BulletStreakEffect streak = new BulletStreakEffect("common/BulletStreak", 0.2f, 5.0f, 70.0f);
        streak.setPivot(0.5f, 1, true);
        streak.setPosition(icon.getWidth() * 0.5f, icon.getHeight() * 0.5f);
        streak.setRotation(180);
        icon.addChild(streak);
        streak.onActivate();

        Vector2 dstPos = new Vector2();
        // The header node follows the same type mapping as the icon image. It is looked up even
        // when an explicit target is given.
        String nodeName = (type == 3) ? "m_feedNode"
                : ((type == 2) ? "m_diamondNode" : "m_goldNode");
        SceneNode nextNode = this.findChild("m_headerLayer");
        nextNode = nextNode.findChild(nodeName);
        nextNode = nextNode.findChild("icon");

        // A non-zero target is used as given. A zero target becomes the center of the header icon,
        // converted from stage to current-scene coordinates.
        if (!target.isZero()) {
            dstPos = target;
        } else {
            dstPos = nextNode.localToStageCoords(nextNode.getWidth() * 0.5f, nextNode.getHeight() * 0.5f);
            dstPos = this.uiManager.getCurrentScene().stageToLocalCoords(dstPos.x, dstPos.y);
        }
        // The arc bends one way or the other at roughly even odds, with random curve parameters,
        // so the icons spread out.
        int dir = MathUtils.random(100) < 50 ? 1 : -1;
        // Scale 0.15 s, arc 0.5 s, fade 0.1 s: about 0.75 s in all, so the sound queued at 0.8 s
        // plays just after the icon arrives.
        icon.addAction(Actions.sequence(
                Actions.scaleBy(0.15f, 0.6f, EaseType.BackOut),
                Actions.moveAndRotate(0.5f, icon.getX(), icon.getY(), dstPos.x, dstPos.y,
                        MathUtils.random(0.1f, 0.3f), MathUtils.random(0.2f, 0.3f), MathUtils.random(0.5f, 0.9f),
                        MathUtils.random(0.05f, 0.1f), dir),
                Actions.fadeOut(0.1f, 0f),
                Actions.removeSelf()));

        MainScene self = this;
        this.addAction(Actions.delay(0.8f, () -> {
            self.playRewardSound(type);
        }));
    }

    /**
     * Type 2 plays the diamond sound at 0.3; every other type plays the gold sound at 0.6.
     */
    private void playRewardSound(int type) {
        if (type == 2) {
            this.uiManager.assetLoader.playEffect("common/sound/sound_钻石相关", 0.3f, 4);
        } else {
            this.uiManager.assetLoader.playEffect("common/sound/sound_金币获取&消费音效", 0.6f, 4);
        }
    }

    public void playHomeListShake() {
        if (this.homeList != null) {
            this.homeList.addAction(Actions.shake(0.5f, 10, 10));
        }
    }

    public void tickBuffs() {
        // Only the entry with key 1 is refreshed. This requires caveScene to be non-null.
        for (IntMap.Entry<?> entry : caveScene.buffList.itemMap) {
            if (entry.key == 1) {
                BuffItem buff = (BuffItem) entry.value;
                buff.refresh();
            }
        }
    }

    /**
     * Only buffType values 1, 2 and 3 show anything; other values return before an icon is loaded.
     * Type 2 looks up its button under the nav layer.
     */
    public void showBuffTip(int buffType, Vector2 pos) {
        if (this.topLayer == null) {
            return;
        }
        String buffTipIcon = "";
        Vector2 targetPos = new Vector2(100, 200);

        Button targetButton = null;
        switch (buffType) {
            case 1:
                buffTipIcon = "buff/buff飘起1";
                targetButton = (Button) this.findChild("m_btnBuff1");
                break;
            case 2:
                buffTipIcon = "buff/buff飘起2";
                targetButton = (Button) this.findChild("m_navLayer").findChild("m_btnHorn");
                break;
            case 3:
                buffTipIcon = "buff/buff飘起3";
                targetButton = (Button) this.findChild("m_btnBuff3");
                break;
        }

        // The target is the button's center (origin plus half its size). The (100, 200) default is
        // used only when the button lookup gives null.
        if (targetButton != null) {
            targetPos = targetButton.getOriginCoords();
            targetPos.add(targetButton.getWidth() * 0.5f, targetButton.getHeight() * 0.5f);
        }

        if (buffTipIcon.length() <= 0) {
            return;
        }
        
        // The tip jumps to scale 1.2, then for 0.6 s moves to the target while shrinking to 0.2,
        // fades out over 0.15 s, and finally hideBuffTip disposes it and clears the field.
        this.buffTip = this.topLayer.loadIcon(buffTipIcon);
        this.buffTip.setPosition(pos.x, pos.y);
        MainScene self = this;
        this.buffTip.addAction(Actions.sequence(
                Actions.scaleTo(1.2f),
                Actions.parallel(new Action[]{Actions.moveTo(0.6f, targetPos.x, targetPos.y), Actions.scaleTo(0.6f, 0.2f)}),
                Actions.fadeOut(0.15f, 0f),
                Actions.run(() -> self.hideBuffTip())));
    }

    private void hideBuffTip() {
        if (this.buffTip != null) {
            this.buffTip.dispose();
            this.buffTip = null;
        }
    }

    /**
     * The key box runs in three stages: it pops out near the screen center at small scale; after
     * 0.6 s, animateKeyBox grows it to 1.6 back at the center; 0.5 s later, flyKeyBoxHome sends it
     * to m_btnHomeBox.
     */
    public void showKeyBox() {
        Button icon = (Button) this.topLayer.loadIcon("box/钥匙node");
        float x = this.uiManager.getWidth() * 0.5f;
        float y = this.uiManager.getHeight() * 0.5f;
        icon.setPosition(x, y);
        icon.setPivot(0.5f, 0.5f, true);
        icon.setScale(0.2f);
        icon.addAction(Actions.scaleTo(0.2f, 0.35f));

        float tx = x + MathUtils.random(-10, 10) * 4.0f;
        float ty = y + MathUtils.random(-10, 10) * 4.0f;
        icon.addAction(Actions.moveTo(0.2f, tx, ty, EaseType.QuadOut));
        MainScene self = this;
        this.addAction(Actions.delay(0.6f, () -> {
            self.animateKeyBox(icon);
        }));
    }

    private void animateKeyBox(Button icon) {
        // The scale is reset to 1 before growing, so the pop-out stage's 0.35 scale does not carry
        // over.
        icon.setScale(1);
        icon.addAction(Actions.scaleTo(0.2f, 1.6f));
        icon.addAction(Actions.moveTo(0.2f, this.uiManager.getWidth() * 0.5f, this.uiManager.getHeight() * 0.5f, EaseType.QuadOut));
        MainScene self = this;
        icon.addAction(Actions.delay(0.5f, () -> {
            self.flyKeyBoxHome(icon);
        }));
    }

    /**
     * Uses the same arc as the reward icons, aimed at the center of m_btnHomeBox in current-scene
     * coordinates, but with a larger scale-up of 1.
     */
    private void flyKeyBoxHome(Button icon) {
        int dir = MathUtils.random(100) < 50 ? 1 : -1;
        SceneNode topNode = this.findChild("m_btnHomeBox");
        Vector2 p1 = topNode.localToStageCoords(topNode.getWidth() * 0.5f, topNode.getHeight() * 0.5f);
        p1 = this.uiManager.getCurrentScene().stageToLocalCoords(p1.x, p1.y);

        icon.addAction(Actions.sequence(
                Actions.scaleBy(0.15f, 1, EaseType.BackOut),
                Actions.moveAndRotate(0.5f, icon.getX(), icon.getY(), p1.x, p1.y, MathUtils.random(0.1f, 0.3f),
                        MathUtils.random(0.2f, 0.3f), MathUtils.random(0.5f, 0.9f), MathUtils.random(0.05f, 0.1f),
                        dir),
                Actions.fadeOut(0.1f, 0f),
                Actions.removeSelf()));
    }
}
