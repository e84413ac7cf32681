/*
 * Shop panel for three draws with shop ids 4001, 4002 and 4003, built from a named UI style. The
 * constructor gets the shop controller and loads the three ShopInfo entries, and onJsonLoaded
 * binds the widgets. onAttach then registers a per-second tick, the video listeners and the button
 * clicks, and fills in the view. Each tick reloads the entries and redraws them, which keeps the
 * cooldown text current. A paid draw shows its reward dialog at once. A free draw first requests a
 * video, and its reward arrives later through onBadgeChanged.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.Button;
import com.ui.SceneNode;
import com.ui.TextField;
import com.ui.GameUtils;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.RewardType;
import com.norrivex.risk.army.MainScene;

public class LotteryShopPanel extends SceneNode {
    /**
     * Taken from the inherited uiManager by a cast, so the panel must be shown inside an
     * ArmyScreen or the constructor throws ClassCastException.
     */
    ArmyScreen shopModule;
    private ArmyManager armyManager;
    private ShopController lotteryData; // 抽奖数据
    private ShopController.ShopInfo generalLottery;
    private ShopController.ShopInfo seniorLottery;
    private ShopController.ShopInfo thirdLottery;
    private Button btnGeneralLottery;
    private TextField generalTimeLabel;
    private Button btnGeneralBuy;
    private TextField diamondLabel;
    private Button btnSeniorLottery;
    private TextField seniorTimeLabel;
    private Button btnSeniorBuy;
    private TextField seniorDiamondLabel;
    private Button btnLotteryX10;
    private Button btnX10Buy;
    private TextField priceLabel;
    private MainScene eventDispatcher;
    private ShopModel controller;
    /**
     * Holds the badge type passed to the most recent video request from a free draw.
     */
    private RewardType pendingBadge;

    public LotteryShopPanel(ShopModel controller) {
        setStyleByName("shop/列表_徽章模块");

        // Every later field comes from this screen, so this cast has to come first.
        shopModule = (ArmyScreen) uiManager;
        armyManager = shopModule.armyManager;
        lotteryData = armyManager.shopController;
        this.controller = controller;
        eventDispatcher = (MainScene) shopModule.getCurrentScene();

        // Loads the entries here so they are ready before refreshView runs in onAttach.
        reloadShopInfos();
    }

    @Override
    protected void onAttach() {
        super.onAttach();

        // Runs in this order because bindButtons uses the widgets from onJsonLoaded and
        // refreshView uses the entries from reloadShopInfos.
        bindListeners();
        bindButtons();
        refreshView();

        shopModule.videoAds.loadVideoOnIos();

        // Opens both badge types on the overlay. onDispose closes them again, but only when video
        // ads are not paused.
        armyManager.root.overlay.begin(RewardType.badgeGeneral);
        armyManager.root.overlay.begin(RewardType.badgeSenior);
    }

    @Override
    protected void onJsonLoaded(JsonValue value) {
        super.onJsonLoaded(value);

        btnGeneralLottery = (Button) findChild("m_btnLottery");
        // Each draw button holds its own time label and buy button, and each buy button holds its
        // price label. A missing child name gives null here and fails later when the widget is
        // used.
        generalTimeLabel = (TextField) btnGeneralLottery.findChild("m_timeText");
        btnGeneralBuy = (Button) btnGeneralLottery.findChild("m_btnBuy");
        diamondLabel = (TextField) btnGeneralBuy.findChild("m_diamond");

        btnSeniorLottery = (Button) findChild("m_btnSeniorLottery");
        seniorTimeLabel = (TextField) btnSeniorLottery.findChild("m_timeText");
        btnSeniorBuy = (Button) btnSeniorLottery.findChild("m_btnBuy");
        seniorDiamondLabel = (TextField) btnSeniorBuy.findChild("m_diamond");

        btnLotteryX10 = (Button) findChild("m_btnLotteryX10");
        btnX10Buy = (Button) btnLotteryX10.findChild("m_btnBuy");
        priceLabel = (TextField) btnX10Buy.findChild("m_price");
    }

    private void reloadShopInfos() {
        // These ids must match the ones passed to drawShopReward and drawSuperIncome below.
        generalLottery = lotteryData.getShopInfo(4001);  // 普通抽奖
        seniorLottery = lotteryData.getShopInfo(4002);  // 高级抽奖
        thirdLottery = lotteryData.getShopInfo(4003);
    }

    /**
     * Requires onJsonLoaded to have bound every widget and reloadShopInfos to have loaded all three
     * ShopInfo entries; a null in either throws here.
     */
    private void refreshView() {
        btnGeneralLottery.animation.setString("tab", generalLottery.tipText);
        btnGeneralBuy.animation.setString("tab", generalLottery.payType);
        // The cooldown is formatted into the "time" variable, and applyVariables then pushes it
        // into the shown text.
        generalTimeLabel.putVariable("time", GameUtils.formatTime(generalLottery.cooldown));
        generalTimeLabel.applyVariables();
        diamondLabel.setText(generalLottery.priceText);

        btnSeniorLottery.animation.setString("tab", seniorLottery.tipText);
        btnSeniorBuy.animation.setString("tab", seniorLottery.payType);
        seniorTimeLabel.putVariable("time", GameUtils.formatTime(seniorLottery.cooldown));
        seniorTimeLabel.applyVariables();
        seniorDiamondLabel.setText(seniorLottery.priceText);

        priceLabel.setText(thirdLottery.priceText);
        btnX10Buy.setTitle(thirdLottery.offterText);
    }

    /**
     * Runs once per second. It rereads the entries instead of reusing the held ones, so the panel
     * shows what getShopInfo returns at that moment.
     */
    private void onTimeTick() {
        reloadShopInfos();
        refreshView();
    }

    private void bindListeners() {
        // All three listeners are registered under this panel, so removeListeners(this) in
        // onDetach drops all of them at once.
        armyManager.addListener(this, ArmyManager.EventType.OnSecondTick, () -> {
            onTimeTick();
        });

        armyManager.addVideoRewardListener(this, (badgeType) -> {
            onBadgeChanged(badgeType);
        });

        armyManager.addVideoSkipListener(this, (badgeType) -> {
            if (RewardType.badgeGeneral == badgeType) {

            } else if (RewardType.badgeSenior == badgeType) {

            }
        });
    }

    /**
     * Called when a video reward event arrives. It draws with drawSuperIncome and records the draw
     * with 1, where the paid path records 2. A dialog opens only if the draw produced rewards.
     */
    private void onBadgeChanged(RewardType badgeType) {
        if (RewardType.badgeGeneral == badgeType) {
            ShopController.DrawResult result = lotteryData.drawSuperIncome(4001);
            armyManager.root.overlay.recordGeneral(1, result.buffId);
            if (result.rewards.size > 0) {
                eventDispatcher.getOrCreate(RewardBadgeDialog.class, result.id, result.rewards);
            }
        } else if (RewardType.badgeSenior == badgeType) {
            ShopController.DrawResult result = lotteryData.drawSuperIncome(4002);
            armyManager.root.overlay.recordSenior(1, result.buffId);
            if (result.rewards.size > 0) {
                eventDispatcher.getOrCreate(RewardBadgeDialog.class, result.id, result.rewards);
            }
        }
    }

    private void bindButtons() {
        // 普通抽奖
        btnGeneralBuy.addClickListener(button -> onGeneralLotteryClick(button));
        // 高级抽奖
        btnSeniorBuy.addClickListener(button -> onSeniorLotteryClick(button));
        // X10抽奖
        btnX10Buy.addClickListener(button -> onThirdLotteryClick(button));
    }

    private void onGeneralLotteryClick(Button button) {
        // On failure, the result code goes to the scene's handleKeyPress. On success, a free draw
        // waits for a video, and a paid draw is recorded with 2 and shows any rewards.
        ShopController.DrawResult result = lotteryData.drawShopReward(4001);
        if (result.result.isSuccess()) {
            if (result.isFree) {
                pendingBadge = RewardType.badgeGeneral;
                // No reward is given here; it comes later through onBadgeChanged when the video
                // reward event fires.
                shopModule.videoAds.requestVideo(pendingBadge);
            } else {
                GameUtils.log("获得奖励");
                armyManager.root.overlay.recordGeneral(2, result.buffId);
                if (result.rewards.size > 0) {
                    eventDispatcher.getOrCreate(RewardBadgeDialog.class, result.id, result.rewards);
                }
            }
        } else {
            eventDispatcher.handleKeyPress(result.result);
        }
    }

    private void onSeniorLotteryClick(Button button) {
        // Works like the general draw but uses shop id 4002 and records through recordSenior.
        ShopController.DrawResult result = lotteryData.drawShopReward(4002);
        if (result.result.isSuccess()) {
            if (result.isFree) {
                pendingBadge = RewardType.badgeSenior;
                shopModule.videoAds.requestVideo(pendingBadge);
            } else {
                GameUtils.log("获得奖励");
                armyManager.root.overlay.recordSenior(2, result.buffId);
                if (result.rewards.size > 0) {
                    eventDispatcher.getOrCreate(RewardBadgeDialog.class, result.id, result.rewards);
                }
            }
        } else {
            eventDispatcher.handleKeyPress(result.result);
        }
    }

    private void onThirdLotteryClick(Button button) {
         // The ten-draw has no free path, and recordTenDraw runs only when the result holds at
         // least one reward.
         ShopController.DrawResult result = lotteryData.drawShopReward(4003);
        if (result.result.isSuccess()) {
            if (result.rewards.size > 0) {
                eventDispatcher.getOrCreate(RewardBadgeDialog.class,
                        result.id, result.rewards);
                armyManager.root.overlay.recordTenDraw();
            }
        } else {
            eventDispatcher.handleKeyPress(result.result);
        }
    }

    @Override
    protected void onDispose() {
        // When videoAds reports paused, both badge types opened in onAttach are left open.
        if (!armyManager.root.videoAds.isPaused()) {
            armyManager.root.overlay.end(RewardType.badgeGeneral);
            armyManager.root.overlay.end(RewardType.badgeSenior);
        }

        super.onDispose();
    }

    @Override
    protected void onDetach() {
        // Listeners are removed before the base detach, so no tick or video event reaches a
        // detached panel.
        armyManager.removeListeners(this);
        super.onDetach();
    }

    @Override
    public void update(float delta) {
        // Only delegates to the base class; countdown updates come from the OnSecondTick listener
        // instead.
        super.update(delta);
    }
}
