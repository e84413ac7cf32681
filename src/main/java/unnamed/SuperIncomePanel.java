/*
 * Panel for one buff option in the stock list. On attach it registers army manager listeners,
 * installs one click handler and fills the icon, title and both buttons' count texts. For a video
 * option it also asks for a video load, adds its reward type to the overlay and shows a finger
 * guide on the video button. A click dispatches on option.kind: use the item, open the trial page,
 * or claim a free badge or request a video. A matching video reward also claims a free badge. Once
 * per second the guide shows or hides depending on whether a free badge is available. Disposal
 * removes the listeners and the overlay entry.
 */
package unnamed;

import com.norrivex.risk.army.RewardType;
import com.ui.SceneNode;

import com.ui.GameUtils;
import com.badlogic.gdx.utils.JsonValue;

/// 库存列表
public class SuperIncomePanel extends com.ui.Button {

    private SceneNode icon;
    private com.ui.Button btnUse;
    private com.ui.Button btnVideo;
    com.norrivex.risk.army.ArmyScreen armyScreen;
    private com.norrivex.risk.army.MainScene mainScene;
    private com.norrivex.risk.army.ArmyManager armyManager;
    private BuffManager buffManager;

    private BuffManager.BuffOption option;

    private com.ui.SceneNode fingerGuide;

    private float elapsed;

    /**
     * Set only for video options and null otherwise. onDispose uses it to decide whether there is
     * an overlay entry to remove.
     */
    private RewardType incomeType;
    public SuperIncomePanel(BuffManager.BuffOption option) {
        setStyleByName("super_income/库存列表");

        // The panel's uiManager must be an ArmyScreen, and its current scene a MainScene, or these
        // casts throw.
        armyScreen = (com.norrivex.risk.army.ArmyScreen)uiManager;
        mainScene = (com.norrivex.risk.army.MainScene)armyScreen.getCurrentScene();
        armyManager = armyScreen.armyManager;
        buffManager = armyManager.buffManager;

        this.option = option;
        if (this.option.isVideo) {
            incomeType = RewardType.superFreeIncome;
            registerLayout();
        }
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        // Subtracting 1 instead of resetting keeps the remainder. For example, 0.98 plus 0.05
        // gives 1.03, which triggers a refresh and leaves 0.03. Even a frame with dt of 2 or more
        // refreshes only once.
        elapsed += dt;
        if (elapsed >= 1) {
            refreshIcon();
            elapsed -= 1;
        }
    }

    private void showGuide(com.ui.SceneNode tab) {
        // The guide is created at most once per panel.
        if (fingerGuide != null) {
            return;
        }

        fingerGuide = createFingerGuide();
        // Coordinates are local to the tab the guide is added to: its horizontal centre at 60% of
        // its height.
        fingerGuide.setPosition(tab.getWidth() * 0.5f, tab.getHeight() * 0.6f);
        fingerGuide.setScale(1);
        // The guide starts hidden. The refreshIcon call then reveals it at once if a free badge
        // exists, without waiting for the next one-second tick.
        fingerGuide.setVisible(false);
        refreshIcon();

        tab.addChild(fingerGuide);
    }

    private void refreshIcon() {
        if (fingerGuide != null) {
            fingerGuide.setVisible(armyManager.buffManager.hasFreeBadge());
        }
    }

    public com.ui.SceneNode createFingerGuide() {
        return mainScene.uiManager.packageManager.createObject("main/指引/手指动画-右");
    }

    private void registerListeners() {
        // Both listeners are registered under this panel, so removeListeners(this) in onDispose
        // can drop them.
        armyManager.addListener(this, com.norrivex.risk.army.ArmyManager.EventType.OnSecondTick, () -> onSecondTick());
        armyManager.addVideoRewardListener(this, type -> onVideoReward(type));
    }

    private void onVideoReward(RewardType type) {
        // Rewards of any other type are ignored.
        if (incomeType == type) {
            GameUtils.log("公共奖励", incomeType);
            // Same claim and result handling as kind 3 in onButtonClick, but buffManager.refresh
            // is not called first.
            BuffManager.UseResult result = buffManager.useFreeBadge();
            if (result.result.isSuccess()) {
                armyScreen.getCurrentScene().getOrCreate(BuffTipsPage.class, 4, option.count);
            } else {
                mainScene.handleKeyPress(result.result);
            }
        }
    }

    private void onSecondTick() {
    }

    private void updateTabs() {
        // The panel's tab string is set even for opened options. Everything after the opened check
        // is skipped for them.
        animation.setString("tab", option.label);
        if (option.opened) {
            return;
        }
        icon.animation.setString("tab", String.valueOf(option.type));
        setTitle(option.label);

        btnUse.title.putVariable("count", option.count);
        btnUse.title.applyVariables();
        btnVideo.title.putVariable("count", option.freeBadgeCount);
        btnVideo.title.applyVariables();
        boolean itsTime = armyManager.buffManager.hasFreeBadge();
        // The video button shows its "free" state while a free badge is available, and "no"
        // otherwise.
        btnVideo.animation.setString("tab", itsTime ? "free" : "no");
    }

    @Override
    protected void onJsonLoaded(JsonValue jsonMap) {
        super.onJsonLoaded(jsonMap);
        // updateTabs and showGuide use these children, so they are looked up once the layout JSON
        // has loaded.
        icon = findChild("m_icon");
        btnUse = (com.ui.Button)findChild("m_btnUse");
        btnVideo = (com.ui.Button)findChild("m_btnVideo");
    }

    @Override
    public void notifyPositionListeners() {
        super.notifyPositionListeners();
    }

    @Override
    protected void onAttach() {
        super.onAttach();

        registerListeners();

        bindButtons();

        updateTabs();
        // Video-only setup: ask for a video load, add incomeType to the overlay, then show the
        // guide on the video button.
        if(option.isVideo) {
            armyScreen.videoAds.loadVideoOnIos();
            armyManager.root.overlay.add(incomeType);
            showGuide(btnVideo);
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onDispose() {
        armyManager.removeListeners(this);
        // The overlay entry is removed only while video ads are not paused, and only when this
        // panel has an income type.
        if (!armyManager.root.videoAds.isPaused() && incomeType != null) {
            armyManager.root.overlay.remove(incomeType);
        }
        super.onDispose();
    }

    private void bindButtons() {
        // The listener sits on the whole panel. The action depends on option.kind, not on which
        // button was pressed.
        addClickListener((com.ui.Button.ClickListener) button -> onButtonClick(button));
    }
    private void onButtonClick(com.ui.Button button) {
        // Only kinds 1, 2 and 3 act. Any other kind does nothing.
        switch (option.kind) {
            case 1:
                GameUtils.log("正常使用", option.id);
                mainScene.getOrCreate(UseItemDialog.class, option.id);
                break;
            case 2:
                mainScene.getOrCreate(BuffTrialPage.class);
                buffManager.hasBoost = true; //标记已经使用过了
                break;
            case 3:
                // If a badge is free, it is claimed here. Otherwise a video is requested, and its
                // reward comes back through onVideoReward.
                if (armyManager.buffManager.hasFreeBadge()) { //直接领取
                    // Expired buffs are cleared before claiming, even when the claim fails.
                    buffManager.refresh(); //刷新倒计时
                    BuffManager.UseResult result = buffManager.useFreeBadge();
                    if (result.result.isSuccess()) {
                        armyScreen.getCurrentScene().getOrCreate(BuffTipsPage.class, 4, option.count);
                    } else {
                        mainScene.handleKeyPress(result.result);
                    }
                } else { //看广告
                    armyScreen.videoAds.requestVideo(incomeType);
                }
                GameUtils.log("免费按钮", option.id);
                // hasVideo is set for kind 3 whether a badge was claimed or a video was requested.
                buffManager.hasVideo = true;
        }
    }


}
