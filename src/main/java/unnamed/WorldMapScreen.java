/*
 * A world map scene node that builds one clickable entry per scene meta of type 1, shows each
 * city's lock state and gold cost, and anchors one of two popups on a tapped city button: a tips
 * panel with an enter button for cities the fighting manager reports as unlocked, or an unlock
 * popup with gold, video and diamond options for the rest. onAttach wires everything in a fixed
 * order: it looks up children, loads cities, resets zoom, refreshes the view, binds buttons and
 * model listeners, then centres the map and updates the pasture red dot. A per-second model tick
 * re-runs refreshView and refreshUnlockPopup, so popup countdowns stay live. Pan and fling
 * gestures move the map, and clampPosition keeps its edges inside the stage.
 */
package unnamed;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.Button;
import com.ui.LoaderNode;
import com.ui.ImageNode;
import com.ui.ScaleNode;
import com.ui.SceneNode;
import com.ui.TextField;
import com.ui.GameUtils;
import com.norrivex.risk.army.RewardType;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ResultCode;
import com.renviro.ScenesMeta;

import java.util.Iterator;

public class WorldMapScreen extends SceneNode implements GestureDetector.GestureListener {

    /**
     * Per-city view handles gathered in loadCities. unlocked is true for meta status 1 and false
     * for status 2, and any other status keeps the default false; it decides whether the lock
     * panel shows and whether a tap opens the unlock popup.
     */
    public class CityNode {
        public boolean unlocked;
        public String sceneId;
        public Button button;
        public SceneNode lockNode;
        public ImageNode mainlandNode;
        public ImageNode lockMarker;
        public LoaderNode icon;
        public TextField titleLabel;
        public ScenesMeta meta;
    }

    /**
     * Handles into one unlock popup built by createUnlockPopup. At most one is held at a time, in
     * selectedCity, and refreshUnlockPopup fills its widgets from the fighting manager's CityInfo
     * for cityId.
     */
    class UnlockPopupView {
        public SceneNode popupRoot;
        public String cityId;
        public Button bgButton;
        public Button unlockOffButton;
        public Button unlockButton;
        public SceneNode timingText;
        public ScaleNode countdownBar;
        public Button lessTimeButton;
        public Button diamondUnlockButton;
    }


    /**
     * Keyed by scene id. loadCities fills it once, and refreshView and centerOnSelected iterate it
     * afterwards.
     */
    private ObjectMap<String, CityNode> cityNodes = new ObjectMap<>();
    private ObjectMap<String, ScenesMeta> sceneMetas;
    private ArmyScreen gameData;
    private ArmyManager gameModel;
    /**
     * pendingScreen and pendingSceneId hold the button and id from the last selectCity call;
     * onMapUnlockChange reopens tips on that button, and the video reward handler acts on that id.
     */
    private SceneNode pendingScreen;
    private String pendingSceneId;
    private OverlayPage screenRouter;
    /**
     * Only the value 1 lets centerOnSelected move the map.
     */
    private int mapType;
    private MainScene screenManager;
    /**
     * Scale factor used by the bounds helpers; only resetZoom writes it (to 1), because the zoom
     * gesture leaves it unchanged.
     */
    private float zoomLevel;
    /**
     * Difference in degrees between the starting and current angles of the two pinch pointers,
     * written by pinch.
     */
    private float pinchDelta;
    private Vector2 touchStartPos = new Vector2();
    private SceneManager navigator;
    private ActivityLogic activityModel;
    private Button mapAirButton;
    private Button activityButton;
    private Button pastureButton;
    private SceneNode activityIcon;
    private SceneNode startTimeLabel;
    private SceneNode endTimeLabel;
    private LoaderNode nextIcon;
    private SceneNode nextStartTimeLabel;
    private SceneNode tipsPanel;
    private Button enterButton;
    private FightingManager worldMapModel;
    /**
     * The open unlock popup, or null; clearSelection, the end action of dismissSelection and
     * onMapUnlockChange reset it.
     */
    private UnlockPopupView selectedCity;
    /**
     * Reward type currently offered through the overlay; selectCity takes it from CityInfo and the
     * video and buy taps overwrite it.
     */
    private RewardType pendingEvent;

    /**
     * Casts the inherited uiManager to ArmyScreen and its current scene to MainScene, so
     * construction throws ClassCastException if either has another type.
     */
    public WorldMapScreen(OverlayPage screenRouter, int cityType) {
        setStyleByName("map/世界地图");

        gameData = (ArmyScreen) uiManager;
        gameModel = gameData.armyManager;
        navigator = gameModel.sceneManager;
        activityModel = gameModel.activityLogic;
        worldMapModel = gameModel.fightingManager;
        this.screenRouter = screenRouter;
        mapType = cityType;
        screenManager = (MainScene) gameData.getCurrentScene();
    }

    /**
     * Order matters here: the activity labels and the three buttons must be found before
     * refreshView and bindButtonClicks use them, and cityNodes must be filled before the refresh
     * and centring steps.
     */
    @Override
    protected void onAttach() {
        super.onAttach();

        mapAirButton = (Button) findChild("m_btnMapAir");
        activityButton = (Button) findChild("m_btnActivity");
        pastureButton = (Button) findChild("m_btnPasture");

        activityIcon = activityButton.findChild("m_activityIcon");
        startTimeLabel = activityIcon.findChild("m_startTime");
        endTimeLabel = activityIcon.findChild("m_endTime");
        nextIcon = (LoaderNode) activityIcon.findChild("m_nextIcon");
        nextStartTimeLabel = activityIcon.findChild("m_nextStartTime");

        // Must come before refreshView and centerOnSelected, which both iterate cityNodes; it may
        // also reopen the unlock popup for a saved city.
        loadCities();
        resetZoom();
        refreshView();
        bindButtonClicks();
        bindEvents();
        centerOnSelected();
        refreshRedDot();
    }

    private void resetZoom() {
        zoomLevel = 1f;
        setScale(zoomLevel);
    }

    /**
     * Moves the map so the current scene's button lands at the stage centre, within bounds.
     * Example: with an 800x600 stage the centre (400,300) is converted to local coords, say
     * (900,700); a button at (1200,500) gives a requested shift of (-300,200) before clampPosition
     * trims it.
     */
    private void centerOnSelected() {
        String selectedSceneString = navigator.getScenesId();

        for (Iterator<ObjectMap.Entry<String, CityNode>> it = cityNodes.iterator(); it.hasNext();) {
            ObjectMap.Entry<String, CityNode> entry = it.next();

            // The mapType test sits inside the loop, so for any other type the loop runs but moves
            // nothing.
            if (mapType != 1 || !selectedSceneString.equals(entry.key)) {
                continue;
            }
            Vector2 pointInMap = stageToLocalCoords(
                uiManager.getWidth() * 0.5f, uiManager.getHeight() * 0.5f
            );
            Vector2 pointInButton = clampPosition(pointInMap.x - entry.value.button.getX(), pointInMap.y - entry.value.button.getY());
            translate(pointInButton.x, pointInButton.y);
        }
    }

    /**
     * Four model callbacks: the second tick, map unlock changes, completed video rewards, and
     * skipped videos.
     */
    private void bindEvents() {
        // These callbacks are registered with this screen as owner; dispose() releases them
        // through removeListeners(this).
        gameModel.addListener(this, ArmyManager.EventType.OnSecondTick, () -> onSecondTick());
        gameModel.addListener(this, ArmyManager.EventType.MapNulockChange, () -> onMapUnlockChange());
        gameModel.addVideoRewardListener(this, event -> onWorldMapAction(event));
        gameModel.addVideoSkipListener(this, event -> refreshPendingButton(event));
    }

    private void onSecondTick() {
        refreshView();
        refreshUnlockPopup();
    }

    /**
     * Disposes the unlock popup at once, with no animation, and if a city had been selected, opens
     * the tips panel on its button instead.
     */
    private void onMapUnlockChange() {
        if (selectedCity != null) {
            selectedCity.popupRoot.dispose();
            selectedCity = null;
        }

        if (pendingScreen != null) {
            showTips(pendingScreen, pendingSceneId);
        }
    }

    /**
     * Runs when a rewarded video completes. It acts on pendingSceneId, the city from the last
     * selectCity call. On failure, the tip goes to whatever scene is current at that moment, not
     * the cached screenManager.
     */
    private void onWorldMapAction(RewardType event) {
        if (event == RewardType.worldMapBuyOff) {
            // The true flag separates this video-paid purchase from the gold purchase in onBuyTap,
            // which passes false.
            FightingManager.Result result = worldMapModel.tryPurchase(pendingSceneId, true);
            if (result.tip.isSuccess()) {
                // pendingEvent is cleared only after a successful buy-off, so the following
                // refreshUnlockPopup does not show the event in the overlay again.
                pendingEvent = null;
                refreshUnlockPopup();
                refreshView();
            } else {
                ((MainScene) uiManager.getCurrentScene()).handleKeyPress(result.tip);
            }
        } else if (event == RewardType.worldMapUnlock) {
            FightingManager.Result result = worldMapModel.tryUnlock(pendingSceneId);
            if (result.tip.isSuccess()) {
                refreshUnlockPopup();
                refreshView();
            } else {
                ((MainScene) uiManager.getCurrentScene()).handleKeyPress(result.tip);
            }
        }
    }

    /**
     * On a skipped video, removes the matching video button from the open popup with zero delay.
     * It expects selectedCity to be set.
     */
    private void refreshPendingButton(RewardType event) {
        if (RewardType.worldMapBuyOff == event) {
            screenManager.removeAfterDelay(selectedCity.unlockOffButton, 0f);
        } else if (RewardType.worldMapUnlock == event) {
            screenManager.removeAfterDelay(selectedCity.lessTimeButton, 0f);
        }
    }

    /**
     * Builds cityNodes from the navigator's scene metas, then binds clicks in a second pass.
     */
    private void loadCities() {
        sceneMetas = navigator.getSceneMetas();

        for (Iterator<ObjectMap.Entry<String, ScenesMeta>> it = sceneMetas.iterator(); it.hasNext();) {
            ObjectMap.Entry<String, ScenesMeta> entry = it.next();

            // Null metas and metas whose type is not 1 are skipped. Each remaining id needs a
            // button named "m_btn" plus the id, with the mainland and lock children below it.
            if (entry.value == null || entry.value.type != 1) {
                continue;
            }
            Button button = (Button) findChild("m_btn" + entry.key);
            ImageNode mainland = (ImageNode) button.findChild("m_mainland");

            SceneNode lockNode = button.findChild("m_lockNode");

            ImageNode lockMarker = (ImageNode) lockNode.findChild("m_lock");
            LoaderNode icon = (LoaderNode) lockNode.findChild("icon");
            TextField title = (TextField) lockNode.findChild("title");

            CityNode node = new CityNode();
            node.button = button;
            node.lockNode = lockNode;
            node.mainlandNode = mainland;
            node.lockMarker = lockMarker;
            node.icon = icon;
            node.titleLabel = title;
            node.sceneId = entry.key;
            node.meta = entry.value;

            // A status other than 1 or 2 leaves unlocked at its default of false.
            if (entry.value.status == 1) {
                node.unlocked = true;
            } else if (entry.value.status == 2){
                node.unlocked = false;
            }

            cityNodes.put(entry.key, node);
        }

        // The second pass runs after every node exists. It binds each city and reopens the unlock
        // popup when the saved city matches this id and is not yet unlocked.
        for (Iterator<ObjectMap.Entry<String, CityNode>> it = cityNodes.iterator(); it.hasNext();) {
            ObjectMap.Entry<String, CityNode> entry = it.next();
            CityNode cityNode = entry.value;
            String cityId = entry.key;

            if (cityNode == null) {
                continue;
            }
            bindCity(cityNode, cityId);

            String saveId = worldMapModel.getSelectedCity();
            if (saveId == null || saveId.isEmpty() || !saveId.equals(cityId)) {
                continue;
            }

            if (!worldMapModel.isCityUnlocked(saveId)) {
                selectCity(cityNode.button, cityId);
            }
        }
    }

    /**
     * Integer.valueOf parses the id once at bind time, so an id that is not numeric throws
     * NumberFormatException here, not on click. The int is only used for overlay city-state
     * reports.
     */
    private void bindCity(CityNode node, String cityId) {
        if (node == null) {
            return;
        }
        Button button = node.button;
        int cityKey = Integer.valueOf(cityId);
        button.addClickListener(clicked -> onCityClicked(cityId, button, cityKey, node, clicked));
    }

    /**
     * Three outcomes. A city the fighting manager reports as unlocked gets the tips panel and
     * state 2. A city whose meta status made it unlockable gets the unlock popup. Any other city
     * gets the stayTuned tip and state 4.
     */
    private void onCityClicked(String cityId, Button button, int cityKey, CityNode node, Button clicked) {
        if (worldMapModel.isCityUnlocked(cityId)) {
            showTips(button, cityId);
            gameModel.root.overlay.setCityState(cityKey, 2);
        } else if (node.unlocked) {
            selectCity(button, cityId);
        } else {
            screenManager.handleKeyPress(ResultCode.stayTuned);
            gameModel.root.overlay.setCityState(cityKey, 4);
        }
    }

    /**
     * Redraws the activity button and every city button; it is called on attach, every second, and
     * after each successful purchase or unlock.
     */
    private void refreshView() {
        String selectedSceneString = navigator.getScenesId();


        // 更新活动按钮
        if (activityModel.isAvailable() && activityButton != null && activityButton.animation != null) {
            activityButton.animation.setString("button", "selectedOver");
        }

        if (activityButton != null && activityButton.animation != null) {
            boolean isActivityActive = activityModel.isActiveNow();
            activityButton.animation.setString("tab", "show");

            if (activityIcon != null) {
                activityIcon.setDebug(!isActivityActive);
                if (!isActivityActive) {
                    activityIcon.setTitle("");
                }
                // The time background and both labels go to alpha 0 when inactive, so they vanish
                // without changing layout.
                activityIcon.findChild("m_bgTime").setAlpha(isActivityActive ? 1f : 0f);
                startTimeLabel.setAlpha(isActivityActive ? 1f : 0f);
                endTimeLabel.setAlpha(isActivityActive ? 1f : 0f);
            }

            if (isActivityActive && activityIcon != null) {
                ActivityLogic.ActivityStatus status = activityModel.getStatus();
                ScenesMeta activityScene = activityModel.getActivityScene();

                if (activityScene != null) {
                    activityIcon.onNameChanged(activityScene.activityIcon);
                    activityIcon.animation.setString("tab", activityModel.isEnded() ? "end" : "start");
                }

                // Start and end times come from the activity status and pass through
                // GameUtils.formatTime.
                startTimeLabel.setTitle(GameUtils.formatTime(status.startTime));
                endTimeLabel.setTitle(GameUtils.formatTime(status.endTime));

                boolean hasNext = status.hasNext;
                // nextIcon gets the negated hasNext flag, and the "tabNext" state and the label
                // visibility follow hasNext.
                nextIcon.setDebug(!hasNext);

                activityIcon.animation.setString("tabNext", hasNext ? "show" : "hide");
                nextStartTimeLabel.setVisible(hasNext);

                // The next icon and its start time change only when a next scene id exists; the
                // meta looked up for it must be non-null.
                if (status.nextSceneId != null) {
                    ScenesMeta nextScene = navigator.getSceneMeta(status.nextSceneId);
                    nextIcon.onNameChanged(nextScene.activityIcon);
                    nextStartTimeLabel.setTitle(GameUtils.formatTime(status.nextStartTime));
                }
            }
        }

        // 更新城市按钮状态
        for (Iterator<ObjectMap.Entry<String, CityNode>> it = cityNodes.iterator(); it.hasNext();) {
            ObjectMap.Entry<String, CityNode> entry = it.next();
            CityNode cityNode = entry.value;
            String cityId = entry.key;
            ScenesMeta meta = sceneMetas.get(cityId);

            // The title shows the openGold string, white when the player can afford it and red
            // otherwise.
            if (gameModel.canAffordGoldByString(meta.openGold)) {
                cityNode.titleLabel.setColor(0xffffff);
            } else {
                cityNode.titleLabel.setColor(0xff0000);
            }
            cityNode.titleLabel.setText(meta.openGold);

            // The lock panel is hidden once the fighting manager reports the city unlocked;
            // otherwise it shows only for cities whose meta status set unlocked, so a status-2
            // city shows no lock panel.
            if (gameModel.fightingManager.isCityUnlocked(cityId)) {
                cityNode.lockNode.setVisible(false);
            } else {
                cityNode.lockNode.setVisible(cityNode.unlocked);
            }

            // Cities not marked unlocked get grey mainland art; nothing here restores the colour.
            if (!cityNode.unlocked) {
                cityNode.mainlandNode.setColor(0x999999);
            }

            // Highlights the button of the scene the navigator reports as current.
            if (selectedSceneString.equals(cityId)) {
                cityNode.button.animation.setString("button", "selectedOver");
            }
        }
    }

    /**
     * Pivot (0.5, 0.8) puts the anchor near the bottom centre, so the panel scales from there.
     */
    private SceneNode createTipsPanel() {
        SceneNode widget = (SceneNode) uiManager.packageManager.createObject("map/Tips");
        widget.setPivot(0.5f, 0.8f, true);
        return widget;
    }

    /**
     * Creates the popup widget and collects its named children; the caller attaches it and binds
     * its clicks.
     */
    private UnlockPopupView createUnlockPopup() {
        UnlockPopupView result = new UnlockPopupView();

        SceneNode widget = (SceneNode) uiManager.packageManager.createObject("map/Tips_解锁弹窗");
        widget.setPivot(0.5f, 0.94f, true);

        result.popupRoot = widget;
        result.bgButton = (Button) widget.findChild("m_btnBg");
        result.unlockOffButton = (Button) widget.findChild("m_btnUnlockOff");
        result.unlockButton = (Button) widget.findChild("m_btnUnlock");
        result.timingText = widget.findChild("m_timingText");
        result.countdownBar = (ScaleNode) widget.findChild("m_countdownBar");
        result.lessTimeButton = (Button) widget.findChild("m_btnLessTime");
        result.diamondUnlockButton = (Button) widget.findChild("m_btnDiamondUnlock");

        return result;
    }

    /**
     * Disposes the popup at once, unlike dismissSelection, which animates it out.
     */
    private void clearSelection() {
        if (selectedCity != null) {
            if (selectedCity.popupRoot != null) {
                selectedCity.popupRoot.dispose();
            }
            selectedCity = null;
        }
    }

    /**
     * Shrinks the popup to 0.3 scale and fades it out over 0.15 s, removes it, and only then nulls
     * selectedCity. During those 0.15 s the second tick still refreshes the fading popup.
     */
    private void dismissSelection() {
        if (selectedCity != null) {
            selectedCity.popupRoot.addAction(
                Actions.sequence(
                    Actions.parallel(
                        Actions.scaleTo(0.15f, 0.3f),
                        Actions.fadeTo(0.15f, 0f)
                    ),
                    Actions.removeSelf(),
                    Actions.run(() -> clearSelectedCity())
                )
            );
            // The pending overlay event is hidden only while video ads are not paused.
            if (!gameModel.root.videoAds.isPaused() && pendingEvent != null) {
                gameModel.root.overlay.hideEvent(pendingEvent);
            }
        }
    }

    private void clearSelectedCity() {
        selectedCity = null;
    }

    /**
     * Replaces any open popup or tips with a fresh unlock popup on the given button. Because each
     * call builds a new popup, its click listeners are never added twice.
     */
    private void selectCity(SceneNode cityNode, String cityId) {
        clearSelection();
        fadeOutTips();

        pendingScreen = cityNode;
        pendingSceneId = cityId;
        selectedCity = createUnlockPopup();
        selectedCity.cityId = cityId;

        cityNode.addChild(selectedCity.popupRoot);
        // This runs before pendingEvent is reassigned below, so its comparison in
        // refreshUnlockPopup uses the value left over from earlier.
        refreshUnlockPopup();

        // If the model holds a pending reward for this city, the iOS video is preloaded and the
        // overlay shows the event.
        pendingEvent = worldMapModel.getCityInfo(selectedCity.cityId).pendingEvent;
        if (pendingEvent != null) {
            gameData.videoAds.loadVideoOnIos();
            gameModel.root.overlay.showEvent(pendingEvent);
        }

        SceneNode popup = selectedCity.popupRoot;
        // Placed in the button's local space at half its width and 0.3 of its height; for a
        // 200x100 button that is (100, 30). It then grows from 0.3 to full scale over 0.25 s.
        popup.setPosition(cityNode.getWidth() * 0.5f, cityNode.getHeight() * 0.3f);
        popup.setScale(0.3f);

        selectedCity.popupRoot.addAction(
            Actions.sequence(
                Actions.scaleTo(0.25f, 1f, EaseType.QuadOut)
            )
        );

        // Wiring: the background closes the popup, unlockOffButton requests the buy-off video,
        // lessTimeButton requests the unlock video, unlockButton buys with gold, and
        // diamondUnlockButton runs onLessTimeTap.
        selectedCity.bgButton.addClickListener(button -> onTipsBackgroundTap(button));
        selectedCity.unlockOffButton.addClickListener(button -> onBuyOffTap(cityId, button));
        selectedCity.lessTimeButton.addClickListener(button -> onUnlockTap(cityId, button));
        selectedCity.unlockButton.addClickListener(button -> onBuyTap(cityId, button));
        selectedCity.diamondUnlockButton.addClickListener(button -> onLessTimeTap(cityId, button));
    }

    private void onTipsBackgroundTap(Button button) {
        dismissSelection();
    }

    /**
     * Records the reward type, requests the video and selects the city in the model; the outcome
     * arrives later through onWorldMapAction.
     */
    private void onBuyOffTap(String cityId, Button button) {
        pendingEvent = RewardType.worldMapBuyOff;
        gameData.videoAds.requestVideo(pendingEvent);
        worldMapModel.select(cityId);
    }

    private void onUnlockTap(String cityId, Button button) {
        pendingEvent = RewardType.worldMapUnlock;
        gameData.videoAds.requestVideo(pendingEvent);
        worldMapModel.select(cityId);
    }

    /**
     * Gold purchase with the false flag. On success, worldMapUnlock becomes the pending event and
     * the overlay shows it.
     */
    private void onBuyTap(String cityId, Button button) {
        FightingManager.Result result = worldMapModel.tryPurchase(cityId, false);
        if (result.tip.isSuccess()) {
            pendingEvent = RewardType.worldMapUnlock;
            gameData.videoAds.loadVideoOnIos();
            gameModel.root.overlay.showEvent(pendingEvent);
            refreshUnlockPopup();
            refreshView();
        } else {
            ((MainScene) uiManager.getCurrentScene()).handleKeyPress(result.tip);
        }
    }

    /**
     * prepareCity is called before unlockCity for the same id, and the result of unlockCity
     * decides between refreshing and showing the tip.
     */
    private void onLessTimeTap(String cityId, Button button) {
        worldMapModel.prepareCity(cityId);
        FightingManager.Result result = worldMapModel.unlockCity(cityId);
        if (result.tip.isSuccess()) {
            refreshUnlockPopup();
            refreshView();
        } else {
            ((MainScene) uiManager.getCurrentScene()).handleKeyPress(result.tip);
        }
    }

    /**
     * Returns silently when no popup is open or when the popup or either video button lacks an
     * animation.
     */
    private void refreshUnlockPopup() {
        if (selectedCity == null) {
            return;
        }
        if (selectedCity.popupRoot == null) {
            return;
        }

        if (selectedCity.popupRoot.animation == null) {
            return;
        }

        if (selectedCity.unlockOffButton.animation == null) {
            return;
        }

        if (selectedCity.lessTimeButton.animation == null) {
            return;
        }

        FightingManager.CityInfo info = worldMapModel.getCityInfo(selectedCity.cityId);

        // Shows the overlay event only when the locally pending reward differs from the one the
        // model reports for this city.
        if (pendingEvent != null && pendingEvent != info.pendingEvent) {
            gameData.videoAds.loadVideoOnIos();
            gameModel.root.overlay.showEvent(pendingEvent);
        }

        selectedCity.popupRoot.setTitle(info.title);
        selectedCity.popupRoot.animation.setString("tab", info.tabKey);
        selectedCity.timingText.setTitle(GameUtils.formatTime(info.time));
        selectedCity.unlockOffButton.animation.setString("tabOff", info.tabOff);
        selectedCity.unlockOffButton.setTitle(info.offer.toStringWithSuffix());
        ((TextField) selectedCity.unlockOffButton.findChild("m_price")).setText(info.price.toStringWithSuffix());
        selectedCity.unlockButton.setTitle(info.price.toStringWithSuffix());
        // Red means the player cannot afford the price in gold; diamonds use the same check and
        // colours below.
        selectedCity.unlockButton.title.setColor(gameModel.canAffordGold(info.price) ? 0xffffff : 0xff0000);
        ((TextField) selectedCity.unlockButton.findChild("m_offer")).setText(info.offer.toStringWithSuffix());
        selectedCity.unlockButton.animation.setString("tabOffer", info.isOffer ? "offer" : "normal");
        selectedCity.unlockButton.findChild("m_offIcon").animation.setString("tabOff", info.tabOff);
        // Appending an empty string turns the diamond cost into its text form.
        selectedCity.diamondUnlockButton.setTitle(info.diamondCost + "");
        selectedCity.diamondUnlockButton.title.setColor(gameModel.canAffordDiamond(info.diamondCost) ? 0xffffff : 0xff0000);
        // A 0.1 s progress tween runs on each call, about one per second tick, so the bar steps
        // smoothly toward the model's progress.
        selectedCity.countdownBar.addAction(Actions.progressTo(0.1f, info.progress));
        selectedCity.countdownBar.setTitle(GameUtils.formatTime(info.time));
        selectedCity.lessTimeButton.animation.setString("tab", info.tabLock);
    }

    /**
     * Animates the panel out but keeps the reference; the next clearTips disposes it.
     */
    private void fadeOutTips() {
        if (tipsPanel != null) {
            tipsPanel.addAction(
                Actions.sequence(
                    Actions.parallel(
                        Actions.scaleTo(0.15f, 0.3f),
                        Actions.fadeTo(0.15f, 0f)
                    ),
                    Actions.removeSelf()
                )
            );
        }
    }

    private void clearTips() {
        if (tipsPanel != null) {
            tipsPanel.dispose();
            tipsPanel = null;
        }
    }

    /**
     * Disposes any old tips at once and animates out the unlock popup, then opens a new panel on
     * the button. sceneMetas must hold a meta for cityId.
     */
    private void showTips(SceneNode cityNode, String cityId) {
        clearTips();
        dismissSelection();

        final ScenesMeta meta = sceneMetas.get(cityId);

        tipsPanel = createTipsPanel();
        enterButton = (Button) tipsPanel.findChild("m_btnEnter");
        cityNode.addChild(tipsPanel);
        tipsPanel.setTitle(meta.name);

        SceneNode widget = tipsPanel;
        widget.setPosition(cityNode.getWidth() * 0.5f, cityNode.getHeight() * 0.3f);
        widget.setScale(0.3f);

        tipsPanel.addAction(
            Actions.sequence(
                Actions.scaleTo(0.25f, 1f, EaseType.QuadOut)
            )
        );

        enterButton.addClickListener(button -> onEnterCity(meta, cityId, button));
    }

    /**
     * Type 1 closes the router, switches scene and reports enterCity. Type 2 only closes and
     * switches. Type 3 opens PastureScreen without a scene switch. Any other type does nothing.
     */
    private void onEnterCity(ScenesMeta meta, String cityId, Button button) {
        if (meta.type == 1) {
            screenRouter.close();
            navigator.switchScene(cityId);

            GameUtils.log("点击进入", cityId);
            gameModel.root.overlay.enterCity(Integer.valueOf(cityId));
        } else if (meta.type == 2) {
            GameUtils.log("点击进入活动地图", cityId);
            screenRouter.close();
            navigator.switchScene(cityId);
        } else if (meta.type == 3) {
            GameUtils.log("点击进入牧场", cityId);
            screenRouter.close();
            screenManager.getOrCreate(PastureScreen.class);
        }
    }

    protected void bindButtonClicks() {
        mapAirButton.addClickListener(button -> onMapAirTap(button));
        activityButton.addClickListener(button -> onActivityTap(button));
        pastureButton.addClickListener(button -> onPastureTap(button));
    }

    private void onMapAirTap(Button button) {
        fadeOutTips();
    }

    /**
     * Opens the activity task page and reports mode 2 if the activity has ended, 1 otherwise, with
     * the current day index; when no activity is active it shows the noActivity tip.
     */
    private void onActivityTap(Button button) {
        GameUtils.log("活动地图");

        if (activityModel.isActiveNow()) {
            screenManager.getOrCreate(ActivityTaskPage.class);
            gameModel.root.overlay.openActivity(gameModel.activityLogic.isEnded() ? 2 : 1, gameModel.activityLogic.getDayIndex());
        } else {
            screenManager.handleKeyPress(ResultCode.noActivity);
        }
    }

    /**
     * Closes the map, opens the pasture screen and reports the pasture id with mode 1 to the
     * overlay.
     */
    private void onPastureTap(Button button) {
        GameUtils.log("牧场地图");
        screenRouter.close();
        screenManager.getOrCreate(PastureScreen.class);
        gameModel.root.overlay.openPasture(gameModel.pastureManager.getPastureId(), 1);
    }

    /**
     * Listeners are removed before the node is disposed, so model events stop reaching this screen
     * first.
     */
    @Override
    public void dispose() {
        gameModel.removeListeners(this);
        super.dispose();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    /**
     * Stores the map position at touch start and clears any running effect; returning false
     * reports the event as not handled.
     */
    @Override
    public boolean touchDown(float x, float y, int count, int button) {
        Vector2 origin = new Vector2(x, y);
        uiManager.unprojectPoint(origin);
        touchStartPos.set(getX(), getY());
        clearEffect();
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        Vector2 position = new Vector2(x, y);
        uiManager.unprojectPoint(position);

        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        Vector2 origin = new Vector2(x, y);
        Vector2 position = uiManager.unprojectPoint(origin);
        GameUtils.log("用户长按", x, y, position);
        
        return false;
    }

    /**
     * Uses the fling velocity as a requested offset, clamps it, then moves by 0.4 of the result
     * over 0.4 s. Example: if clamping leaves 250 on x, the map moves 100 on x.
     */
    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        clearEffect();

        Vector2 dragAmount = clampPosition(velocityX, velocityY);

        addAction(
            Actions.moveBy(0.4f, dragAmount.x * 0.4f, dragAmount.y * 0.4f) // 飞甩效果
        );

        return false;
    }

    /**
     * Each pan delta passes through clampPosition, so dragging stops at the map edges.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        dragBy(deltaX, deltaY);
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    /**
     * Zoom gestures are ignored, so zoomLevel stays at 1 after resetZoom.
     */
    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    /**
     * Lowest allowed x, reached when the map's right edge meets the stage's right edge. Example:
     * map width 2000, zoom 1, stage 800, pivot 0 gives -1200, against a maxX of 0.
     */
    private float minX() {
        return -(getWidth() * zoomLevel - uiManager.getWidth()) + offsetX();
    }

    private float maxX() {
        return 0 + offsetX();
    }

    private float maxY() {
        return 0 + offsetY();
    }

    private float minY() {
        return -(getHeight() * zoomLevel - uiManager.getHeight()) + offsetY();
    }

    private void dragBy(float x, float y) {
        Vector2 dragAmount = clampPosition(x, y);
        translate(dragAmount.x, dragAmount.y);
    }

    /**
     * The two negations cancel, so this equals getPivotX() * getWidth() * zoomLevel; it is the
     * shared shift applied to both the bounds and the current position.
     */
    private float offsetX() {
        return -(getPivotX() * getWidth()) * -zoomLevel;
    }

    private float offsetY() {
        return -(getPivotY() * getHeight()) * -zoomLevel;
    }

    // 限制拖动偏移量，使地图不移出屏幕范围
    private Vector2 clampPosition(float x, float y) {
        Vector2 actual = new Vector2(getX(), getY());

        actual.add(offsetX(), offsetY());

        Vector2 input = new Vector2(x, y);
        if (actual.x + input.x >= maxX() && input.x > 0) {
            input.x = maxX() - actual.x;
        }

        if (actual.x + input.x <= minX() && input.x < 0) {
            input.x = minX() - actual.x;
        }

        if (actual.y + input.y >= maxY() && input.y > 0) {
            input.y = maxY() - actual.y;
        }

        if (actual.y + input.y <= minY() && input.y < 0) {
            input.y = minY() - actual.y;
        }

        return input;
    }

    /**
     * Records the angle change between the starting and current pointer pairs in pinchDelta and
     * reports the event as not handled.
     */
    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1,
                         Vector2 pointer2) {
        Vector2 center = midpoint(initialPointer1, initialPointer2);
        Vector2 actual = stageToLocalCoords(center.x, center.y);
        new Vector2(actual.x / getWidth(), actual.y / getHeight());

        pinchDelta = angleBetween(initialPointer1, initialPointer2) - angleBetween(pointer1, pointer2);

        return false;
    }

    @Override
    public void pinchStop() {
        GameUtils.log("pinchStop");
    }

    private Vector2 midpoint(Vector2 p1, Vector2 p2) {
        Vector2 vector2 = new Vector2();
        vector2.x = (p1.x + p2.y) / 2;
        vector2.y = (p1.x + p2.y) / 2;

        return vector2;
    }

    /**
     * Angle in degrees of the vector from p2 to p1, from atan2, so within -180 to 180; p1 (1,1)
     * and p2 (0,0) give 45.
     */
    private float angleBetween(Vector2 p1, Vector2 p2) {
        Vector2 vector2 = new Vector2();
        vector2.x = p1.x - p2.x;
        vector2.y = p1.y - p2.y;

        return (float) (Math.atan2(vector2.y, vector2.x) * 180 / Math.PI);
    }

    /**
     * Shows the pasture unread count on the button's red dot, or hides the dot at zero. Only
     * onAttach calls it, so the count is not refreshed on ticks.
     */
    private void refreshRedDot() {
        int unreadCount = gameModel.pastureManager.getUnreadCount();

        if (unreadCount > 0) {
            pastureButton.animation.setString("redot", "show");
            pastureButton.findChild("redotNode").setTitle(String.valueOf(unreadCount));
        } else {
            pastureButton.animation.setString("redot", "hide");
        }
    }
}
