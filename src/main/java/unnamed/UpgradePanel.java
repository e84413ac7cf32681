/*
 * Shows and performs upgrades for one building kind picked by upgradeType: 1 is the cave chosen by
 * itemIndex, 2 the mine, 3 the depot. setArgs stores both values, and initViews uses them after
 * looking up child nodes. refreshData pulls cost, levels and grade metas from SceneManager into
 * fields, and refreshView writes those fields into texts, the level bar, the spine and the stat
 * rows, so the two always run in that order. Gold changes and purchases repeat that pair. A
 * per-second tick, and every refreshView call, runs tryAutoUpgrade. Listeners registered under
 * this panel are dropped in onDispose.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.Button;
import com.ui.BaseScreen;
import com.ui.BigNumber;
import com.ui.ImageNode;
import com.ui.LabelNode;
import com.ui.LayoutScrollPane;
import com.ui.QuadMeshRenderer;
import com.ui.ScaleNode;
import com.ui.SceneNode;
import com.ui.TextField;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.renviro.GradeConfig;
import com.renviro.ScenesData;
import com.renviro.ScenesMeta;

public class UpgradePanel extends BaseScreen {
    // === Header components ===
    private ScaleNode levelBar;
    private QuadMeshRenderer barBottom;
    /**
     * Full size of bar_bottom, read once in initViews, used as the 100% size when scaling the
     * preview bar.
     */
    private float barWidth, barHeight;

    // === Upgrade components ===

    private SceneNode topIcon;
    private ImageNode buyGoldIcon2, buyGoldIcon, diamondIcon;
    private TextField titleText, nextAddLevelText, buyGoldText, buyGoldText2, nextAddLevelText2, rewardText;
    private LabelNode nextLevelText;
    private Button upgradeButton;
    private LayoutScrollPane caveList, mineList, depotList;
    private SkeletonActor userSpine;
    private SceneNode upBox, tabMul, guideHand;

    /**
     * refreshView reads these rows by fixed index, so the cave list needs at least six RewardPanel
     * items, the mine list four and the depot list five.
     */
    private Array<SceneNode> caveItems, mineItems, depotItems;

    // === Upgrade meta ===
    private int itemIndex, level, upgradeGain, incomeGain;
    /**
     * 1 cave, 2 mine, 3 depot; each switch in this class branches on exactly these values.
     */
    private int upgradeType;
    /**
     * Level reached by the next purchase; its level minus level gives the "x" count and the target
     * for every stat delta.
     */
    private SceneManager.LevelUpInfo nextLevelInfo;
    private GradeConfig.CaveMeta currentCaveMeta, nextCaveMeta;
    private GradeConfig.MineMeta currentMineMeta, nextMineMeta;
    private GradeConfig.DepotMeta currentDepotMeta, nextDepotMeta;
    private ArmyScreen armyModel;

    /**
     * True while the current level is below the next grade's level, e.g. level 12 with next grade
     * 15 gives true; it controls nextLevelText visibility.
     */
    private boolean canUpgrade;
    private ScenesData.Data sceneData;
    private SceneManager.CaveView caveView;
    private ArmyManager armyManager;
    private SceneManager.UpgradeCost upgradeCost;
    private ScenesMeta scenesMeta;
    /**
     * Set from armyManager.sceneManager in the constructor, so armyCalc and
     * armyManager.sceneManager reach the same object.
     */
    private SceneManager armyCalc;
    private GuideManager gameConfig;
    /**
     * uiManager must be an ArmyScreen; the cast throws ClassCastException otherwise.
     */
    public UpgradePanel() {
        loadView("upgrade/洞穴升级页面");
        armyModel = (ArmyScreen) uiManager;
        armyManager = armyModel.armyManager;
        armyCalc = armyManager.sceneManager;
        gameConfig = armyManager.guide;
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // args[0] is required and must be an Integer, since the cast unboxes it; a missing second
        // argument leaves itemIndex unchanged (0 on a new panel).
        upgradeType = (int) args[0];
        if (args.length > 1) {
            itemIndex = (int) args[1];
        }
    }

    /**
     * Both listeners are registered with this panel as owner, which is what lets
     * removeListeners(this) in onDispose drop them together.
     */
    private void bindEvents() {

        UpgradePanel panel = this;
        armyManager.addListener(this, ArmyManager.EventType.OnGoldChanged, () -> {
            panel.onGoldChanged();
        });
        armyManager.addListener(this, ArmyManager.EventType.OnSecondTick, () -> {
            panel.tryAutoUpgrade();
        });
    }

    private void onGoldChanged() {
        refreshData();
        refreshView();
    }

    /**
     * The cost is fetched again on each call because gold and level may have changed since the
     * last refresh. A successful upgrade here goes straight to upgradeByType and ignores its
     * result, so it skips doUpgrade's reward animation, sound and overlay call.
     */
    private void tryAutoUpgrade() {
        upgradeCost = armyManager.sceneManager.getUpgradeCost(upgradeType, itemIndex);
        if (armyCalc.canAffordGold(upgradeCost.cost)) {
            armyCalc.upgradeByType(upgradeType, itemIndex);
        }
    }

    @Override
    protected void initViews() {
        // All node lookups must finish before refreshData and refreshView, which write into these
        // fields.
        setBackground(findChild("bg"));

        // upBox
        upBox = findChild("m_upBox");
        buyGoldText = (TextField) upBox.findChild("m_buyGoldText");
        buyGoldIcon = (ImageNode) upBox.findChild("m_buyGoldIcon");
        nextAddLevelText = (TextField) upBox.findChild("m_nextAddLevelText");
        buyGoldText2 = (TextField) upBox.findChild("m_buyGoldText2");
        buyGoldIcon2 = (ImageNode) upBox.findChild("m_buyGoldIcon2");
        nextAddLevelText2 = (TextField) upBox.findChild("m_nextAddLevelText2");
        // Header
        titleText = (TextField) findChild("m_title");
        nextLevelText = (LabelNode) findChild("m_nextLevelText");
        levelBar = (ScaleNode) findChild("m_levelBar");
        barBottom = (QuadMeshRenderer) levelBar.findChild("bar_bottom");
        // Read before any scale action is added, so these hold the unscaled size.
        barWidth = barBottom.getWidth();
        barHeight = barBottom.getHeight();

        upgradeButton = (Button) findChild("m_btnUpgrade");
        caveList = (LayoutScrollPane) findChild("m_caveList");
        mineList = (LayoutScrollPane) findChild("m_mineList");
        depotList = (LayoutScrollPane) findChild("m_depotList");

        topIcon = findChild("m_topIcon");
        tabMul = findChild("m_tabMul");
        rewardText = (TextField) findChild("m_rewardText");
        diamondIcon = (ImageNode) findChild("m_iconDiamond");
        userSpine = (SkeletonActor) findChild("m_userSpine");


        // Collect all items
        caveItems = caveList.getItems();
        mineItems = mineList.getItems();
        depotItems = depotList.getItems();

        // Data first, since refreshView reads the fields it fills; listeners are bound only after
        // the first render.
        refreshData();
        refreshView();
        bindEvents();
        showUpgradeGuide();
        // level here is the value refreshData just read.
        armyModel.overlay.enterLevel(upgradeType, itemIndex, level);
        uiManager.assetLoader.playSound("common/sound/sound_pop");
    }

    @Override
    protected void onClosed() {

        // Reports the level at closing time, which can be higher than the one passed to enterLevel
        // if upgrades happened meanwhile.
        armyModel.overlay.leaveLevel(upgradeType, itemIndex, level);
        if (armyManager.superSystem.shouldShowEvaluate()) {
            uiManager.getCurrentScene().getOrCreate(EvaluateDialog.class, new Object[0]);
        }
        super.onClosed();
    }
    /**
     * Only the cave type gets a guide hand; for the others guideHand stays null and
     * updateGuideHand does nothing.
     */
    private void showUpgradeGuide() {
        switch (upgradeType) {
            case 1:
                attachGuideHand(upgradeButton);
                break;
        }
    }

    private void attachGuideHand(Button button) {
        guideHand = createGuideHand();
        // Centered in the button's own coordinates and hidden at first; updateGuideHand then sets
        // visibility from the guide state before the hand is attached.
        guideHand.setPosition(button.getWidth() * 0.5f, button.getHeight() * 0.5f);
        guideHand.setScale(1.0f);
        guideHand.setVisible(false);
        updateGuideHand();
        button.addChild(guideHand);
    }

    private void updateGuideHand() {
        if (guideHand != null) {
            guideHand.setVisible(gameConfig.isCaveLevelOpenGuide());
        }
    }

    public SceneNode createGuideHand() {
        return uiManager.packageManager.createObject("main/指引/手指动画-右");
    }

    private void refreshData() {
        // Get upgrade cost
        upgradeCost = armyManager.sceneManager.getUpgradeCost(upgradeType, itemIndex);
        // Get scene data
        sceneData = armyManager.sceneManager.getCurrentData();

        scenesMeta = armyCalc.getCurrentSceneMeta();

        // Set type and flags based on upgrade type
        switch (upgradeType) {
            case 1:
                caveView = armyManager.sceneManager.getCaveView(itemIndex);
                nextLevelInfo = armyCalc.getCaveUpgradeInfo(itemIndex);
                currentCaveMeta = armyCalc.getCaveGrade(caveView.level);
                nextCaveMeta = armyCalc.getNextCaveGrade(caveView.level);
                level = caveView.level;
                upgradeGain = caveView.upGrade;
                // Diamonds granted between the current and target levels; refreshView hides the
                // reward text and icon when this is 0 or less.
                incomeGain = armyCalc.computeCaveDiamondReward(level, nextLevelInfo.level);
                // Compares the current level with the next grade threshold; mine and depot below
                // use the same rule.
                canUpgrade = (level < nextCaveMeta.level);
                break;
            case 2:
                // Fetch next level info for mine
                currentMineMeta = armyCalc.getMineGrade(sceneData.mineLevel);
                nextLevelInfo = armyCalc.getMineUpgradeInfo();
                nextMineMeta = armyCalc.getNextMineGrade(sceneData.mineLevel);
                level = sceneData.mineLevel;
                upgradeGain = sceneData.mineUpGrade;
                incomeGain = armyCalc.computeMineDiamondReward(level, nextLevelInfo.level);
                canUpgrade = (level < nextMineMeta.level);
                break;
            case 3:
                // Fetch next level info for depot
                currentDepotMeta = armyCalc.getDepotGrade(sceneData.depotLevel);
                nextLevelInfo = armyCalc.getDepotUpgradeInfo();
                nextDepotMeta = armyCalc.getNextDepotGrade(sceneData.depotLevel);
                level = sceneData.depotLevel;
                upgradeGain = sceneData.depotUpGrade;
                incomeGain = armyCalc.computeDepotDiamondReward(level, nextLevelInfo.level);
                canUpgrade = (level < nextDepotMeta.level);
                break;
        }
    }

    /**
     * Fills two bars over the band from the current grade's level to the next grade's level.
     * levelBar shows where the current level sits, barBottom where the target level would be.
     * Example: band 10 to 20, level 14, target 17 gives levelBar 0.4 and barBottom 0.7 × barWidth.
     * The band width is stored in a float first, so the division is floating point, not integer.
     */
    private void updateLevelBar(int upgradeType) {
        float barScale;
        switch (upgradeType) {
            case 1:
                barScale = (nextCaveMeta.level - currentCaveMeta.level);
                barScale = (level - currentCaveMeta.level) / barScale;
                break;
            case 2:
                barScale = (nextMineMeta.level - currentMineMeta.level);
                barScale = (level - currentMineMeta.level) / barScale;
                break;
            case 3:
                barScale = (nextDepotMeta.level - currentDepotMeta.level);
                barScale = (level - currentDepotMeta.level) / barScale;
                break;
            default:
                barScale = 0;
                break;
        }

        // Only values above 1 are clamped, so a target beyond the band fills the bar.
        levelBar.addAction(Actions.scaleTo(0.1f, barScale > 1 ? 1 : barScale));

        float width;
        switch (upgradeType) {
            case 1:
                width = (nextCaveMeta.level - currentCaveMeta.level);
                int tempWidth = nextLevelInfo.level;
                width = (tempWidth - currentCaveMeta.level) / width;
                break;
            case 2:
                width = (nextMineMeta.level - currentMineMeta.level);
                width = (nextLevelInfo.level - currentMineMeta.level) / width;
                break;
            case 3:
                width = (nextDepotMeta.level - currentDepotMeta.level);
                width = (nextLevelInfo.level - currentDepotMeta.level) / width;
                break;
            default:
                width = 0;
                break;
        }

        // Same clamp as above, then converted from a fraction to pixels.
        width = barWidth * (width > 1 ? 1 : width);
        barBottom.clearEffect();
        barBottom.addAction(Actions.scaleBar(0.1f, width, barHeight));
    }

    /**
     * The skeleton is set only while it has no name yet, so later refreshes keep it; the depot's
     * translate and rotation are applied only on that first setup, so they do not accumulate.
     */
    private void updateSpine(int upgradeType) {
        String spineName = "yongbin";
        float spineScale = 1.0f;

        switch (upgradeType) {
            case 1:
                spineName = "yongbin";
                break;
            case 2:
                spineName = "yunshugong";
                break;
            case 3:
                spineName = "ma";
                spineScale = 0.65f;
                break;
        }
        if (userSpine.getSkeletonName() == null) {
            userSpine.setSkeleton(spineName);
            userSpine.playLooped("stand");
            userSpine.setSkeletonScale(spineScale);

            if (upgradeType != 3) {
                userSpine.setSkin("pifu_1");
            }
            if (upgradeType == 3) {
                userSpine.translate(0, 180);
                userSpine.setRotation(330);
            }
        }
    }

    private void refreshLists() {
        // Every row in all three lists gets the scene's gold icon, including lists of types not
        // being shown; each item must be a RewardPanel.
        for (SceneNode cave : caveItems) {
            ((RewardPanel) cave).setGoldIcon(scenesMeta);
        }
        for (SceneNode mine : mineItems) {
            ((RewardPanel) mine).setGoldIcon(scenesMeta);

        }
        for (SceneNode depot : depotItems) {
            ((RewardPanel) depot).setGoldIcon(scenesMeta);

        }
    }

    /**
     * While the level-up buff is active, the shown cost is replaced by showCost.multiplyFloat(2), and
     * the base cost appears as the second price. Each text turns red when that amount can't be
     * afforded.
     */
    private void refreshButtons() {
        // Both costs start as the same object; only showCost is replaced by the doubled value, so
        // baseCost keeps the undoubled price.
        boolean isOffer = armyManager.dropManager.isBuffActive(DropManager.BuffType.upLevelBuff);
        BigNumber showCost = upgradeCost.cost;
        BigNumber baseCost = upgradeCost.cost;
        if (isOffer) {
            showCost = showCost.multiplyFloat(2);
        }
        buyGoldText.setText(showCost.toStringWithSuffix());
        buyGoldText2.setText(baseCost.toStringWithSuffix());
        buyGoldIcon.setImage(scenesMeta.goldIcon);
        buyGoldIcon2.setImage(scenesMeta.goldIcon);

        // Both nodes switch animation state together so the price box and button match.
        upBox.animation.setString("tabOffer", isOffer ? "offer" : "normal");
        upgradeButton.animation.setString("tabOffer", isOffer ? "offer" : "normal");

        boolean canAfford = armyCalc.canAffordGold(showCost);
        boolean canAfford2 = armyCalc.canAffordGold(baseCost);
        buyGoldText2.setColor(canAfford2 ? 0xffffff : 0xff0000);

        buyGoldText.setColor(canAfford ? 0xffffff : 0xff0000);
        // setDebug receives true when the price that applies is unaffordable: the base cost while
        // the buff is active, the shown cost otherwise.
        if (isOffer) {
            upgradeButton.setDebug(!canAfford2);
        } else {
            upgradeButton.setDebug(!canAfford);
        }

    }

    private void refreshView() {
        // The "tab" state picks which layout is shown for this type; tabMul shows upgradeGain the
        // same way.
        animation.setString("tab", upgradeType + "");
        tabMul.animation.setString("tab", upgradeGain + "");

        refreshButtons();

        // Example: target level 17 and current level 14 give "x3".
        nextAddLevelText.setText("x" + (nextLevelInfo.level - level));
        nextLevelText.setVisible(canUpgrade);
        rewardText.setText("+" + incomeGain);
        rewardText.setAlpha(incomeGain <= 0 ? 0 : 1);
        diamondIcon.setAlpha(incomeGain > 0 ? 1 : 0);
        updateLevelBar(upgradeType);
        updateSpine(upgradeType);
        // Every refresh also tries an automatic upgrade when the gold covers the cost.
        tryAutoUpgrade();
        refreshLists();
        // Each stat row gets the current value, the gain at the target level, and a boolean flag
        // passed through to RewardPanel.
        switch (upgradeType) {
            case 1:
                updateGuideHand();
                nextLevelText.setTitle(nextCaveMeta.level + "");
                titleText.setText("Cave" + caveView.id + "  Level" + level);


                // Array.get throws if the cave list has fewer than six items.
                RewardPanel item1 = (RewardPanel) caveItems.get(0);
                RewardPanel item2 = (RewardPanel) caveItems.get(1);
                RewardPanel item3 = (RewardPanel) caveItems.get(2);
                RewardPanel item4 = (RewardPanel) caveItems.get(3);
                RewardPanel item5 = (RewardPanel) caveItems.get(4);
                RewardPanel item6 = (RewardPanel) caveItems.get(5);

                BigNumber caveRate = armyCalc.computeCaveDps(itemIndex, caveView.level);
                BigNumber nextLevelRate = armyCalc.computeCaveDps(itemIndex, nextLevelInfo.level);
                item1.setValues(caveRate.toStringWithSuffix() + "/s", nextLevelRate.subtract(caveRate).toStringWithSuffix() + "/s", true);

                GradeConfig.CaveMeta meta = armyCalc.getCaveGrade(nextLevelInfo.level);
                item2.setValues(currentCaveMeta.soldierCount + "", (meta.soldierCount - currentCaveMeta.soldierCount) + "", false);


                caveRate = armyCalc.computeCaveAttack(itemIndex, caveView.level);
                nextLevelRate = armyCalc.computeCaveAttack(itemIndex, nextLevelInfo.level);
                item3.setValues(caveRate.toStringWithSuffix(), nextLevelRate.subtract(caveRate).toStringWithSuffix(), false);

                float atkSpeed = armyCalc.computeCaveAttackSpeed(itemIndex, caveView.level);
                float nextAtkSpeed = armyCalc.computeCaveAttackSpeed(itemIndex, nextLevelInfo.level);
                // Both values are truncated by the int casts, e.g. speeds 1.8 and 2.6 show "1" and
                // "0", because the gain 0.8 also truncates.
                item4.setValues((int) atkSpeed + "", (int) (nextAtkSpeed - atkSpeed) + "", false);

                // The 1.0f first argument is the same for the current and target level, so the
                // shown gain compares like with like.
                float moveSpeed = armyCalc.computeCaveMoveSpeed(1.0f, itemIndex, caveView.level);
                float nextMoveSpeed = armyCalc.computeCaveMoveSpeed(1.0f, itemIndex, nextLevelInfo.level);
                item5.setValues((int) moveSpeed + "", (int) (nextMoveSpeed - moveSpeed) + "", false);


                caveRate = armyCalc.computeCaveAttackCapacity(itemIndex, caveView.level);
                nextLevelRate = armyCalc.computeCaveAttackCapacity(itemIndex, nextLevelInfo.level);
                item6.setValues(caveRate.toStringWithSuffix(), nextLevelRate.subtract(caveRate).toStringWithSuffix(), true);
                break;
            case 2:
                // sceneData.mineLevel equals level here, since refreshData copied one into the
                // other.
                titleText.setText("Mine Level" + sceneData.mineLevel);
                nextLevelText.setTitle(nextMineMeta.level + "");

                RewardPanel item7 = (RewardPanel) mineItems.get(0);
                RewardPanel item8 = (RewardPanel) mineItems.get(1);
                RewardPanel item9 = (RewardPanel) mineItems.get(2);
                RewardPanel item10 = (RewardPanel) mineItems.get(3);

                BigNumber rate = armyCalc.computeMineIncome(level);
                BigNumber nextRate = armyCalc.computeMineIncome(nextLevelInfo.level);
                item7.setValues(rate.toStringWithSuffix() + "/s", nextRate.subtract(rate).toStringWithSuffix() + "/s", false);

                rate = armyCalc.getMineLoadCapacity(level);
                nextRate = armyCalc.getMineLoadCapacity(nextLevelInfo.level);
                item8.setValues(rate.toStringWithSuffix(), nextRate.subtract(rate).toStringWithSuffix(), true);

                moveSpeed = armyCalc.computeMineMoveSpeed(1.0f, level);
                nextMoveSpeed = armyCalc.computeMineMoveSpeed(1.0f, nextLevelInfo.level);
                item9.setValues((int) moveSpeed + "", (int) (nextMoveSpeed - moveSpeed) + "", false);


                rate = armyCalc.computeMineLoadSpeed(level);
                nextRate = armyCalc.computeMineLoadSpeed(nextLevelInfo.level);
                item10.setValues(rate.toStringWithSuffix() + "/s", nextRate.subtract(rate).toStringWithSuffix() + "/s", true);
                break;

            case 3:
                titleText.setText("Depot Level" + sceneData.depotLevel);
                nextLevelText.setTitle(nextDepotMeta.level + "");

                RewardPanel item11 = (RewardPanel) depotItems.get(0);
                RewardPanel item12 = (RewardPanel) depotItems.get(1);
                RewardPanel item13 = (RewardPanel) depotItems.get(2);
                RewardPanel item14 = (RewardPanel) depotItems.get(3);
                RewardPanel item15 = (RewardPanel) depotItems.get(4);

                rate = armyCalc.computeDepotIncome(level);
                nextRate = armyCalc.computeDepotIncome(nextLevelInfo.level);
                item11.setValues(rate.toStringWithSuffix() + "/s", nextRate.subtract(rate).toStringWithSuffix() + "/s", false);

                rate = armyCalc.computeDepotLoadCapacity(level);
                nextRate = armyCalc.computeDepotLoadCapacity(nextLevelInfo.level);
                item12.setValues(rate.toStringWithSuffix(), nextRate.subtract(rate).toStringWithSuffix(), true);

                moveSpeed = armyCalc.computeDepotMoveSpeed(1.0f, level);
                nextMoveSpeed = armyCalc.computeDepotMoveSpeed(1.0f, nextLevelInfo.level);
                item13.setValues((int) moveSpeed + "", (int) (nextMoveSpeed - moveSpeed) + "", false);

                rate = armyCalc.computeDepotLoadSpeed(level);
                nextRate = armyCalc.computeDepotLoadSpeed(nextLevelInfo.level);
                item14.setValues(rate.toStringWithSuffix() + "/s", nextRate.subtract(rate).toStringWithSuffix() + "/s", true);

                // Carriage count at the current grade and its gain at the target level's grade.
                int value = currentDepotMeta.carriageCount;
                GradeConfig.DepotMeta depotMeta = armyCalc.getDepotGrade(nextLevelInfo.level);
                item15.setValues(value + "", (depotMeta.carriageCount - value) + "", false);
                break;
        }
    }

    /**
     * times is passed through unchanged: 1, 2 or 3 from the tab buttons and 4 from the Max button.
     * On success the returned view and data are stored, then refreshData fetches everything again
     * before rendering. On failure the result goes to the current scene, which must be a MainScene
     * for the cast to work.
     */
    private void buyLevels(int times) {
        SceneManager.SceneState result = armyCalc.applyUpgradeLevel(upgradeType, itemIndex, times);
        if (result.result.isSuccess()) {
            caveView = result.view;
            sceneData = result.data;
            refreshData();
            refreshView();
        } else {
            ((MainScene) armyModel.getCurrentScene()).handleKeyPress(result.result);
        }
    }

    private void doUpgrade() {
        // Buys one step through the same call tryAutoUpgrade uses, but here the result is checked.
        SceneManager.PurchaseResult result = armyManager.sceneManager.upgradeByType(upgradeType, itemIndex);
        if (result.result.isSuccess()) {
            // The diamonds fly from rewardText, the text that showed the expected reward.
            if (result.rewardDiamond > 0) {
                ((MainScene) armyModel.getCurrentScene()).flyRewardFrom(result.rewardDiamond, 2, rewardText);
            }
            // Runs before refreshData, so the overlay gets the level and gain from before this
            // upgrade.
            armyModel.overlay.applyUpgrade(upgradeType, itemIndex, level, upgradeGain);
            refreshData();
            refreshView();
            armyModel.assetLoader.playSound("common/sound/sound_升级解锁音效");
        } else {
            // The failure path reports the pre-upgrade level and the result as text before the
            // scene handles it.
            armyModel.overlay.showUpgradeFailed(upgradeType, itemIndex, level, upgradeGain, result.result.toString());
            ((MainScene) armyModel.getCurrentScene()).handleKeyPress(result.result);
        }
    }


    @Override
    public void onDispose() {
        // Drops the gold and tick listeners bound in bindEvents, so their callbacks no longer
        // reach this panel.
        armyManager.removeListeners(this);
        super.onDispose();
    }

    @Override
    protected void bindClickListeners() {

        UpgradePanel panel = this;
        upgradeButton.addClickListener((Button.ClickListener) (button) -> {
            panel.onUpgradeClicked(button);
        });
        // The four tabMul buttons map to buyLevels counts 1, 2, 3 and 4 (Max).
        Button btn1 = (Button) tabMul.findChild("m_btn1");
        btn1.addClickListener((Button.ClickListener) (button) -> {
            panel.onBtn1Clicked(button);
        });

        Button btn2 = (Button) tabMul.findChild("m_btn2");
        btn2.addClickListener((Button.ClickListener) (button) -> {
            panel.onBtn2Clicked(button);
        });

        Button btn3 = (Button) tabMul.findChild("m_btn3");
        btn3.addClickListener((Button.ClickListener) (button) -> {
            panel.onBtn3Clicked(button);
        });

        Button btnMax = (Button) tabMul.findChild("m_btnMax");
        btnMax.addClickListener((Button.ClickListener) (button) -> {
            panel.onBtnMaxClicked(button);
        });

        Button btnClose = (Button) findChild("m_btnClose");
        btnClose.addClickListener((Button.ClickListener) (button) -> {
            panel.onCloseClicked(button);
        });


    }

    /**
     * The unlock message is shown while cave 1 is at or below GuideManager.maxCaveLevel. The upgrade
     * runs either way.
     */
    private void onUpgradeClicked(Button button) {
        if (armyCalc.getCave(1).level <= GuideManager.maxCaveLevel) {
            armyModel.overlay.showUnlockMessage(5001);
        }
        doUpgrade();
    }

    private void onBtn1Clicked(Button button) {
        buyLevels(1);
    }

    private void onBtn2Clicked(Button button) {
        buyLevels(2);
    }

    private void onBtn3Clicked(Button button) {
        buyLevels(3);
    }

    private void onBtnMaxClicked(Button button) {
        // Max passes 4; the meaning of that count is left to applyUpgradeLevel.
        buyLevels(4);
    }

    private void onCloseClicked(Button button) {
        close();
    }
}
