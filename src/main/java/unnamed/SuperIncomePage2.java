/*
 * Shows the super income page, built from the army screen's BuffManager. The constructor resolves
 * the managers and resets the buff flags. initViews finds the views, registers listeners and fills
 * the inventory list, the prop list and the total-buff panel. An inventory change rebuilds all
 * three, while each second tick rebuilds only the panel summary. The info button opens
 * SuperIncomePage with the current summary, pausing the page applies the boost, and onDestroy
 * removes the listeners.
 */
package unnamed;

import com.ui.Button;
import com.ui.LabelNode;
import com.ui.LayoutScrollPane;
import com.ui.Logger;
import com.ui.Page;
import com.ui.TextField;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyManager.EventType;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;

public class SuperIncomePage2 extends Page {
    private ArmyScreen activityScene;
    private ArmyManager armyController;
    private MainScene navigator;
    private BuffManager.BuffGroupSummary reward;
    private LayoutScrollPane propList;
    private LayoutScrollPane inventoryList;
    private LabelNode badge;
    private Button totalBuffPanel;
    private ShopController layer;
    private BuffManager superIncomeModel;

    @Override
    public void setArgs(Object[] value) {
        super.setArgs(value);
    }

    public SuperIncomePage2() {
        loadPage("super_income/超级收益页面");
        // owner is read straight after loadPage, so it must already be set by then. An owner that
        // is not an ArmyScreen throws ClassCastException.
        activityScene = (ArmyScreen) owner;
        armyController = activityScene.armyManager;
        navigator = (MainScene) activityScene.getCurrentScene();
        layer = armyController.shopController;

        // 初始化数据模型
        superIncomeModel = armyController.buffManager;
        // The flags are reset on every construction, before any view reads the model.
        superIncomeModel.resetFlags();
    }

    @Override
    protected void initViews() {
        setBackground(findChild("bg"));

        totalBuffPanel = findChild("m_totalBuff");

        badge = (LabelNode) totalBuffPanel.findChild("m_badge");

        propList = findChild("m_propList");
        inventoryList = findChild("m_inventoryList");

        owner.assetLoader.playSound("common/sound/sound_pop");

        bindListeners();

        initLayout();

        refreshInventory();
        refreshPropList();
        refreshTab();
        // refreshTab has to run before this check because it is what sets reward. A positive count
        // shows overlay tab 2; otherwise the overlay shows tab 1.
        if (this.reward.count > 0) {
            armyController.root.overlay.showTab(2);
        } else {
            armyController.root.overlay.showTab(1);
        }

        activityScene.videoAds.loadVideoOnIos();
    }

    protected void bindListeners() {
        final SuperIncomePage2 page = this;
        // Both listeners are registered with this page as owner so that removeListeners(this) in
        // onDestroy can drop them together.
        armyController.addListener(this, EventType.OnSuperIncomeInventoryChange, () -> page.refreshAll());
        armyController.addListener(this, EventType.OnSecondTick, () -> page.onSecondTick());
    }

    private void refreshAll() {
        refreshInventory();
        refreshPropList();
        refreshTab();
    }

    private void onSecondTick() {
        refreshTab();
    }

    private void refreshTab() {
        reward = superIncomeModel.buildGroupSummary();
        // The panel tab always follows the status. The badge and the title are updated only when
        // hasBuff is true, so without a buff they keep their earlier values.
        totalBuffPanel.animation.setString("tab", reward.status);
        if (!reward.hasBuff) {
            return;
        }
        badge.animation.setString("tab", reward.typeText);
        // The badge child is looked up by the summary's name. If no such TextField exists, only
        // the text update is skipped and the title still changes.
        TextField text = (TextField) badge.findChild(reward.name);
        if (text != null) {
            text.setText(reward.multiplierText);
        }
        totalBuffPanel.setTitle(Logger.getText(reward.multiplierText));
    }

    private void refreshInventory() {
        // The list is refreshed first and then gets one new SuperIncomePanel for each option that
        // the model builds on this call.
        inventoryList.refreshAll();
        for (BuffManager.BuffOption option : superIncomeModel.buildOptionList()) {
            inventoryList.addItem(new SuperIncomePanel(option));
        }
    }

    private void refreshPropList() {
        propList.refreshAll();
        // Each item view from the model becomes a new BadgeTabButton in the prop list.
        for (BuffManager.BuffItemView item : superIncomeModel.buildItemViews()) {
            propList.addItem(new BadgeTabButton(item));
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before the base class tears the page down.
        this.armyController.removeListeners(this);
        super.onDestroy();
    }

    @Override
    protected void bindButtons() {
        final SuperIncomePage2 page = this;
        totalBuffPanel.addClickListener((b)->{page.onInfoClick(b);});

        Button closeButton = findChild("m_btnClose");
        closeButton.addClickListener((b)->{page.onCloseClick(b);});
    }

    private void onInfoClick(Button b) {
        Logger.log("打开信息提示页面");
        // The info page receives the summary built by the most recent refreshTab call.
        navigator.getOrCreate(SuperIncomePage.class,reward);
    }

    private void onCloseClick(Button b) {
        closeSelf();
    }

    private void initLayout() {
    }

    @Override
    protected void onPause() {
        // The boost is applied before the base class runs its own pause handling.
        armyController.buffManager.applyBoost();
        super.onPause();
    }

}
