/*
 * Panel for a reward box that is opened with a key or by watching a rewarded video, shows the
 * drawn reward, and applies it once OK is pressed. The open button leads to grantReward, either
 * directly when keys are held or through the video reward listener. grantReward stores the drawn
 * entry in pendingReward, fills the labels and plays the opening animation. The OK button leads to
 * finishReward, which applies the entry, clears pendingReward and refreshes the panel. While
 * pendingReward is set, no second entry can be claimed and the cooldown text is not refreshed.
 * resultCode and openCount are reported when the panel is detached.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.Button;
import com.ui.LabelNode;
import com.ui.Panel;
import com.ui.SceneNode;
import com.ui.TextField;
import com.norrivex.risk.army.RewardType;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.renviro.ScenesMeta;

public class BoxRewardScreen extends Panel {
	public DropManager boxModel;
	private ArmyScreen armyScene;
	private ArmyManager armyModel;
	private com.norrivex.risk.army.MainScene router;
	private RewardType boxReward;
	private TextField keysLabel;
	private int openCount;
	private int resultCode = 1;
	private SceneNode boxNode;
	private Button openBtn;
	private TextField timeLabel;
	private Button okBtn;
	private LabelNode goldNode;
	private TextField diamondNumberLabel;
	private TextField buffText;
	private TextField buffMin;
	private TextField activityGold;
	private float elapsedTime;
	private TextField todayTimesLabel;
	private DropManager.DropEntry pendingReward;
	private Button closeBtn;
	private Button rewardInfoBtn;
	private boolean timing;

	/**
	 * Casts uiManager to ArmyScreen and its current scene to MainScene, so the panel only works
	 * inside that screen. The model, drop manager and router all come from that screen.
	 */
	public BoxRewardScreen() {
		loadLayout("box/box界面");
		armyScene = (ArmyScreen) uiManager;
		setSize(uiManager.getWidth(), uiManager.getHeight());
		armyModel = armyScene.armyManager;
		boxModel = armyModel.dropManager;
		router = (MainScene) armyScene.getCurrentScene();
		boxReward = RewardType.BoxReward;
	}

	/**
	 * refreshState has to run after the child lookups because it writes to todayTimesLabel,
	 * keysLabel and timeLabel. The boxReward placement registered here is unregistered in onExit.
	 */
	@Override
	protected void initView() {
		setBackground(findChild("bg"));
		openBtn = (Button) findChild("m_btn");
		timeLabel = (TextField) openBtn.findChild("time");
		keysLabel = (TextField) openBtn.findChild("keys");
		okBtn = (Button) findChild("m_btn_ok");
		closeBtn = (Button) findChild("m_btnClose");
		goldNode = (LabelNode) findChild("m_goldNode");
		diamondNumberLabel = (TextField) findChild("diamond_number");
		buffText = (TextField) findChild("buff_text");
		buffMin = (TextField) findChild("buff_min");
		todayTimesLabel = (TextField) openBtn.findChild("today_times");
		boxNode = findChild("m_box");
		rewardInfoBtn = (Button) findChild("m_rewardInfoBtn");
		activityGold = (TextField) findChild("m_activity_gold");
		refreshState();
		setupButtons();
		updateRewardInfoVisibility();
		armyScene.videoAds.loadVideoOnIos();
		armyModel.root.overlay.eventLog.register(boxReward);
		BoxRewardScreen screen = this;
		// Repeats every second with no end, so openCount grows by one for each second the panel
		// runs its actions, and that count is what onDetach reports.
		addAction(Actions.delay(1.0f, action -> screen.incrementOpenCount(action)).repeat(-1));
		uiManager.assetLoader.playSound("common/sound/sound_pop");
	}

	private void incrementOpenCount(Action action) {
		openCount++;
	}

	public boolean hasPendingReward() {
		return pendingReward != null;
	}

	/**
	 * Time keeps adding up in every state, but the button is refreshed at most once per frame and
	 * only while the cooldown state is active with no reward showing. For example, at 0.016 s
	 * frames, elapsedTime reaches about 1.008 after 63 frames, then the button refreshes and
	 * elapsedTime drops to 0.008.
	 */
	@Override
	public void update(float delta) {
		elapsedTime += delta;
		if (elapsedTime >= 1.0f && !hasPendingReward() && timing) {
			elapsedTime -= 1.0f;
			updateOpenButton();
		}
	}

	/**
	 * The page, the remaining ad count and the button are reset only when no reward is showing, so
	 * a reward page that is on screen stays in place.
	 */
	private void refreshState() {
		if (!hasPendingReward()) {
			animation.setString("page", "box");
			todayTimesLabel.setText("" + boxModel.getRemainingAdTimes());
			openBtn.setVisible(true);
		}
		updateOpenButton();
		updateRewardInfoVisibility();
	}

	/**
	 * Picks one of three button states in order of priority: keys, then an available ad, then a
	 * cooldown countdown.
	 */
	private void updateOpenButton() {
		if (hasPendingReward()) {
			return;
		}
		timing = false;
		boxNode.animation.queueEvent("jump", 0.0f, -1);
		if (boxModel.hasKeys()) {
			openBtn.animation.setString("type", "keys");
			// With 3 keys held, this reads "x 1(3)".
			keysLabel.setText("x 1(" + boxModel.getKeys() + ")");
		} else if (boxModel.isAdAvailable()) {
			openBtn.animation.setString("type", "ad");
			armyScene.videoAds.loadVideoOnIos();
		} else {
			// The cooldown state is the only one that sets timing, which lets update re-run this
			// method once a second to refresh the countdown text.
			timing = true;
			// Sets type only when it changes, so the once-per-second refresh does not keep
			// resetting the button's animation.
			if (!openBtn.animation.getName("type").equals("time"))
				openBtn.animation.setString("type", "time");
			timeLabel.setText(boxModel.getAdCooldownText());
		}
	}

	/**
	 * The open button records 2 for a key, 1 for a video request and 3 when neither is available.
	 * resultCode is set to 2 here, and to 3 only when the video reward arrives.
	 */
	private void onButtonClick(Button button) {
		if (button == openBtn) {
			if (boxModel.hasKeys()) {
				armyModel.root.overlay.eventLog.recordResult(2);
				resultCode = 2;
				grantReward();
			} else if (boxModel.isAdAvailable()) {
				armyModel.root.overlay.eventLog.recordResult(1);
				BoxRewardScreen screen = this;
				// Both listeners are keyed by this panel, and onDispose removes them.
				armyModel.addVideoRewardListener(this, ad -> screen.onAdRewarded(ad));
				armyModel.addVideoSkipListener(this, ad -> screen.onRewardLoaded(ad));
				armyScene.videoAds.requestVideo(boxReward);
			} else {
				armyModel.root.overlay.eventLog.recordResult(3);
			}
		} else if (button == okBtn) {
			finishReward();
		} else if (button == closeBtn) {
			close();
		}
	}

	/**
	 * The listener can fire for any placement, so only the boxReward placement grants the box.
	 */
	private void onAdRewarded(RewardType placement) {
		if (placement == boxReward) {
			resultCode = 3;
			grantReward();
		}
	}

	/**
	 * Registered as the video skip listener; for this placement it has the router remove the open
	 * button with no delay.
	 */
	private void onRewardLoaded(RewardType placement) {
		if (boxReward == placement)
			router.removeAfterDelay(openBtn, 0.0f);
	}

	/**
	 * The early return stops a second entry from being claimed while one is still showing, for
	 * example if a key click and a video reward both arrive.
	 */
	private void grantReward() {
		if (hasPendingReward()) {
			return;
		}
		openBtn.setVisible(false);
		pendingReward = boxModel.claimDropEntry();
		ScenesMeta meta = armyModel.sceneManager.getCurrentSceneMeta();
		// Stays null when the entry type matches none of the branches, and showRewardPage then
		// receives null.
		String typeName = null;
		if (pendingReward.type == DropManager.BuffType.gold) {
			typeName = "gold";
			activityGold.setText(meta.getActivityGold());
		} else if (pendingReward.type == DropManager.BuffType.diamond) {
			typeName = "diamond";
		} else if (pendingReward.type == DropManager.BuffType.loadMove3) {
			typeName = "loadMove3";
		} else if (pendingReward.type == DropManager.BuffType.loadLimit3) {
			typeName = "loadLimit3";
		} else if (pendingReward.type == DropManager.BuffType.loadSpeed3) {
			typeName = "loadSpeed3";
		} else if (pendingReward.type == DropManager.BuffType.soldierSpeed3) {
			typeName = "soldierSpeed3";
		} else if (pendingReward.type == DropManager.BuffType.soldierAttack3) {
			typeName = "soldierAttack3";
		} else if (pendingReward.type == DropManager.BuffType.upLevelBuff) {
			typeName = "upLevelBuff";
		} else if (pendingReward.type == DropManager.BuffType.caveOpen) {
			typeName = "caveOpen";
		}
		goldNode.setIcon(meta.goldIcon);
		goldNode.setTitle("+" + pendingReward.icon.toStringWithSuffix());
		diamondNumberLabel.setText("+" + pendingReward.amount);
		buffText.setText(pendingReward.label);
		buffMin.setText("+" + pendingReward.amount + "min");
		boxNode.animation.queueEvent("open", 0.0f, 0);
		BoxRewardScreen screen = this;
		// The sound plays 1.0 s after the open animation starts, and the page switches to the type
		// name at 1.5 s, so a diamond entry shows page "diamond".
		boxNode.addAction(Actions.delayCall(1.0f, () -> screen.playOpenSound()));
		String effectType = typeName;
		boxNode.addAction(Actions.delayCall(1.5f, () -> screen.showRewardPage(effectType)));
	}

	private void playOpenSound() {
		uiManager.assetLoader.playSound("common/sound/sound_开箱瞬间音效");
	}

	private void showRewardPage(String page) {
		animation.setString("page", page);
	}

	/**
	 * Expects pendingReward to be set, since the entry is applied and read here with no check.
	 * Gold flies 6 items with code 1 from the OK button to the header gold icon, diamond uses code
	 * 2 with the diamond icon, and any other type plays the buff animation.
	 */
	private void finishReward() {
		boxModel.applyDrop(pendingReward);
		if (pendingReward.type == DropManager.BuffType.gold) {
			router.flyRewardFromTo(6, 1, findChild("m_btn_ok"), findChild("m_header", "m_goldNode", "icon"));
		} else if (pendingReward.type == DropManager.BuffType.diamond) {
			router.flyRewardFromTo(6, 2, findChild("m_btn_ok"), findChild("m_header", "m_diamondNode", "icon"));
		} else {
			playRewardAnimation(pendingReward.type);
		}
		// Must be cleared before refreshState, because refreshState only restores the box page and
		// open button when no reward is pending.
		pendingReward = null;
		refreshState();
	}

	/**
	 * Builds an icon named after the buff type and starts it at this panel's icon. Over 0.6 s it
	 * moves to the point (0.5, 0.5) reported for rewardInfoBtn while shrinking to 0.2 scale, then
	 * fades for 0.15 s and removes itself.
	 */
	private void playRewardAnimation(DropManager.BuffType type) {
		SceneNode rewardNode = uiManager.packageManager.createObject("box/奖励动画");
		addChild(rewardNode);
		rewardNode.findChild("icon").onNameChanged("box/icon/" + type);
		Vector2 center = localToDescendantCoords(rewardInfoBtn, 0.5f, 0.5f);
		rewardNode.setPositionFrom(findChild("icon"));
		rewardNode.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(0.6f, center.x, center.y), Actions.scaleTo(0.6f, 0.2f)), Actions.fadeTo(0.15f, 0.0f), Actions.removeActor()));
	}

	/**
	 * Sends the last resultCode (1 unless a key or video opened the box) along with the per-second
	 * openCount.
	 */
	@Override
	protected void onDetach() {
		super.onDetach();
		armyScene.overlay.reportBoxResult(resultCode, openCount);
	}

	/**
	 * Removes the video listeners added in onButtonClick before the base disposal runs.
	 */
	@Override
	public void onDispose() {
		armyModel.removeListeners(this);
		super.onDispose();
	}

	@Override
	protected void bindEvents() {
		BoxRewardScreen screen = this;
		openBtn.addClickListener((Button.ClickListener) button -> screen.onButtonClick(button));
		okBtn.addClickListener((Button.ClickListener) button -> screen.onButtonClick(button));
		closeBtn.addClickListener((Button.ClickListener) button -> screen.onButtonClick(button));
		rewardInfoBtn.addClickListener((Button.ClickListener) button -> screen.onRewardInfoClick(button));
	}

	private void onRewardInfoClick(Button button) {
		armyScene.overlay.reportRewardInfo(armyModel.dropManager.getKeys());
		router.getOrCreate(RewardInfoScreen.class);
	}

	/**
	 * Skips unregistering the placement while the video ads are paused.
	 */
	@Override
	protected void onExit() {
		if (!armyModel.root.videoAds.isPaused() && boxReward != null)
			armyModel.root.overlay.eventLog.unregister(boxReward);
		super.onExit();
	}

	private void updateRewardInfoVisibility() {
		if (armyModel.dropManager.hasAnyBuff()) {
			rewardInfoBtn.setVisible(true);
		} else {
			rewardInfoBtn.setVisible(false);
		}
	}
}
