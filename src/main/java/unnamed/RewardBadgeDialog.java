/*
 * Lays out a batch of drawn badges hidden in a fixed grid of slots, then reveals them one at a
 * time. Each reveal plays the box opening, flies a popup copy of the badge from the box to its
 * slot, shows the slot's badge and schedules the next reveal, until revealIndex reaches the batch
 * size. A tap while a reveal is animating skips straight to the next one. The again button draws
 * once more for the same stage and replaces this dialog with a new one carrying the new rewards
 * and the running click count.
 */
package unnamed;

import com.ui.TextField;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ui.BaseDialog;
import com.ui.Button;
import com.ui.Logger;
import com.ui.SceneNode;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.renviro.SuperConfig.BadgeMeta;

/**
 * 显示抽奖结果，可以再抽一次
 */
public class RewardBadgeDialog extends BaseDialog {
	private MainScene armyController;
	private ArmyManager armyModel;
	private ArmyScreen armyContext;
	private ShopController rewardModel;
	/**
	 * Number of again presses, passed on to the replacement dialog as its third argument.
	 */
	private int clickCount;
	/**
	 * Stage id from setArgs. It selects the shop info and is reused for each repeat draw.
	 */
	private int stageId;
	private Array<BadgeMeta> badges;
	/**
	 * Index-aligned with badges and badgeNodes: entry i is where badge i sits.
	 */
	private Array<Vector2> slotPositions;
	/**
	 * Shop info for stageId. Its priceText becomes the again button's title.
	 */
	private ShopController.ShopInfo pendingResult;
	private SceneNode blackMask;
	private SceneNode boxNode;
	private Button btnBox;
	private Button btnAgain;
	private SceneNode rewardListBoxTop;
	private SceneNode rewardListBox;
	/**
	 * True from the start of a reveal until onRevealDone. A box tap while it is set takes the skip
	 * path.
	 */
	private boolean animating;
	private SceneNode popupNode;
	private SceneNode bgNode;
	private Array<SceneNode> badgeNodes;
	/**
	 * Index of the next badge to reveal. When it equals badges.size, revealing ends.
	 */
	private int revealIndex = 0;

	/**
	 * Casts the shared context to ArmyScreen and its current scene to MainScene, and takes the
	 * shop controller from the army manager.
	 */
	public RewardBadgeDialog() {
		badgeNodes = new Array<>();
		loadLayout("shop/奖励界面-多抽");
		armyContext = (ArmyScreen) gameContext;
		armyModel = armyContext.armyManager;
		armyController = (MainScene) armyContext.getCurrentScene();
		rewardModel = armyModel.shopController;
		initSlotPositions();
	}

	/**
	 * Slot centres in rows at y 100, 380 and 620. Badge i uses entry i, so a batch needs no more
	 * badges than there are entries.
	 */
	private void initSlotPositions() {
		slotPositions = new Array<>();

		slotPositions.add(new Vector2(150, 100));
		slotPositions.add(new Vector2(414, 100));
		slotPositions.add(new Vector2(678, 100));
		slotPositions.add(new Vector2(942, 100));
		slotPositions.add(new Vector2(150, 380));
		slotPositions.add(new Vector2(414, 380));
		slotPositions.add(new Vector2(678, 380));
		slotPositions.add(new Vector2(942, 380));
		slotPositions.add(new Vector2(414, 620));
		slotPositions.add(new Vector2(678, 620));
		slotPositions.add(new Vector2(942, 620));
		slotPositions.add(new Vector2(942, 620));
	}

	/**
	 * Expects od[0] as the Integer stage id and od[1] as the badge array, with an optional Integer
	 * click count in od[2]. This matches the arguments passed by onAgainClicked.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setArgs(Object[] od) {
		super.setArgs(od);
		stageId = (Integer) od[0];
		badges = (Array<BadgeMeta>) od[1];
		pendingResult = rewardModel.getShopInfo(stageId);
		if (od.length > 2)
			clickCount = (Integer) od[2];
	}

	/**
	 * Starts at scale 0.7 and alpha 0, then fades in and bounces to full size over 0.4 s. Click
	 * listeners are attached only once that delay ends, so taps during the entrance are ignored.
	 */
	@Override
	protected void onShow() {
		centerPivot();
		setScale(0.7F);

		setAlpha(0);
		addAction(Actions.alpha(0.4F, 1));
		addAction(Actions.scaleTo(0.4F, 1.0F, EaseType.BounceOut));
		addAction(Actions.delayRun(0.4F, this::onEnterAnimationEnd));
	}

	private void onEnterAnimationEnd() {
		bindEvents();
		onOpened();
	}

	/**
	 * populateRewardList and bindResultToButton read badges and pendingResult, so they depend on
	 * setArgs having run first.
	 */
	@Override
	protected void initView() {
		setPosition(0, 0);
		setSize(gameContext.getWidth(), gameContext.getHeight());

		boxNode = findChild("m_boxNode");
		btnBox = (Button) findChild("m_btnBox");
		btnAgain = (Button) findChild("m_btnAgain");
		rewardListBox = findChild("m_rewardListBox");
		rewardListBoxTop = findChild("m_rewardListBoxTop");
		blackMask = findChild("m_black");

		gameContext.assetLoader.playSound("common/sound/sound_pop");
		populateRewardList();
		bindResultToButton();
	}

	/**
	 * Every badge node is created hidden at its final slot, so a reveal only has to make it
	 * visible.
	 */
	private void populateRewardList() {
		for (int i = 0; i < badges.size; i++) {
			Vector2 pos = slotPositions.get(i);
			BadgeMeta b = badges.get(i);

			SceneNode badge = createBadgeNode(String.valueOf(b.id));
			rewardListBox.addChild(badge);
			badge.setPosition(pos);
			badge.setVisible(false);
			badge.animation.setString("tabTime", "show");
			((TextField) badge.findChild("m_time")).setText(String.valueOf(b.getReward().time));
			SceneNode quality = badge.findChild("m_quality");
			quality.setVisible(true);
			quality.animation.setString("tab", String.valueOf(b.getReward().quality));
			badgeNodes.add(badge);
		}
	}

	private SceneNode createBadgeNode(String id) {
		SceneNode badge = (SceneNode) gameContext.packageManager.createObject("super_income/徽章/徽章");
		badge.setPivot(0.5f, 0.5f, true);
		badge.animation.setString("tab", id);
		return badge;
	}

	private void bindResultToButton() {
		btnAgain.setTitle(pendingResult.priceText);
	}

	@Override
	protected void onHide() {
		super.onHide();
	}

	/**
	 * Unregisters this dialog from the army manager before the base class releases it.
	 */
	@Override
	public void release() {
		armyModel.removeListeners(this);
		super.release();
	}

	private SceneNode createPopupNode() {
		SceneNode popup = gameContext.packageManager.createObject("shop/奖励_徽章组件");
		popup.setPivot(0.5f, 0.5f, true);
		return popup;
	}

	/**
	 * Handles three cases: all revealed (dispose the box and mask, switch the dialog tab to show),
	 * animating (skip), or start a new reveal. With 3 badges, indices 0–2 animate, and the call at
	 * index 3 ends the sequence.
	 */
	private void revealNextBadge(SceneNode anchorNode) {
		if (revealIndex >= badges.size) {
			if (boxNode != null) {
				boxNode.dispose();
				boxNode = null;
			}
			if (blackMask != null) {
				blackMask.dispose();
				blackMask = null;
			}
			animation.setString("tab", "show");
			Logger.log("没有奖励了返回");
			return;
		}
		animation.setString("tab", "no");
		// Skip: effects are cleared, the popup is removed and the current slot badge is shown at
		// once. The recursive call then begins the next reveal, or finishes.
		if (animating) {
			clearEffect();
			popupNode.clearEffect();
			bgNode.clearEffect();
			popupNode.addAction(Actions.removeActor());
			animating = false;
			Logger.log("动画正在运行中 再次点击后跳过", revealIndex);
			boxNode.animation.startTrigger("jump");
			badgeNodes.get(revealIndex).setVisible(true);
			revealIndex++;
			revealNextBadge(anchorNode);
			return;
		}

		// Target values are captured now, so the delayed call below uses this index's slot even if
		// revealIndex moves on before it runs.
		Vector2 targetPos = slotPositions.get(revealIndex);
		float targetX = targetPos.x;
		float targetY = targetPos.y;
		SceneNode targetSlot = badgeNodes.get(revealIndex);
		BadgeMeta badge = badges.get(revealIndex);
		popupNode = createPopupNode();
		SceneNode badgeNode = popupNode.findChild("m_badge");
		bgNode = popupNode.findChild("m_bg");
		animating = true;
		// 神秘宝箱 打开动画
		boxNode.animation.queueEvent("open", 0, 1);
		// The popup appears 1.2 s after the box starts opening.
		addAction(Actions.delayRun(1.2f, () -> playOpenAnimation(anchorNode, badgeNode, badge, targetX, targetY, targetSlot)));
	}

	/**
	 * The popup is first placed relative to the anchor (half its width, 40% of its height) and
	 * then moved under rewardListBoxTop. Timeline: 0–0.5 s grow to scale 2 and fade in; 0.2–0.5 s
	 * rise 450 units; 0.7–1.1 s jump to the slot while shrinking to 1; then onRevealDone; then a
	 * 1.1 s fade-out. The background fades between 0.85 s and 1.35 s.
	 */
	private void playOpenAnimation(SceneNode anchorNode, SceneNode badgeNode, BadgeMeta badge, float targetX, float targetY,
			SceneNode targetSlot) {
		gameContext.assetLoader.playSound("common/sound/sound_开箱瞬间音效");
		popupNode.setScale(0);
		popupNode.setAlpha(0);
		anchorNode.addChild(popupNode);
		popupNode.setPosition(anchorNode.getWidth() * 0.5F, anchorNode.getHeight() * 0.4F);
		popupNode.reparent(rewardListBoxTop, true);
		popupNode.addAction(Actions.scaleTo(0.5f, 2));
		popupNode.addAction(Actions.alpha(0.5f, 1f));
		popupNode.addAction(Actions.sequence(new Action[]{
			Actions.delay(0.2f),
			Actions.moveBy(0.3f, 0F, -450F)}));
		badgeNode.animation.setString("tab", String.valueOf(badge.id));
		badgeNode.animation.setString("tabTime", "show");
		((TextField) badgeNode.findChild("m_time")).setText(String.valueOf(badge.getReward().time));
		SceneNode quality = badgeNode.findChild("m_quality");
		quality.setVisible(true);
		quality.animation.setString("tab", String.valueOf(badge.getReward().quality));
		float startX = popupNode.getX();
		// The rise queued above has not run yet, so 450 is subtracted here to start the jump where
		// that rise will end.
		float startY = popupNode.getY() - 450F;
		// Picks the arc direction at random as 1 or -1, in roughly even proportion.
		int dirX = MathUtils.random(100) < 50 ? 1 : -1;
		popupNode.addAction(Actions.sequence(
			Actions.delay(0.7f),
			Actions.parallel(new Action[]{
				Actions.scaleTo(0.4f, 1, EaseType.SineIn),
				Actions.jumpTo(0.4f,
					/*起始坐标*/
					startX, startY,
					/*终点坐标*/
					targetX, targetY,
					MathUtils.random(0.1F, 0.3F),
					MathUtils.random(0.2F, 0.3F),
					MathUtils.random(0.5F, 0.9F),
					MathUtils.random(0.05F, 0.1f),
					/*方向*/
					dirX)}),
			Actions.run(() -> onRevealDone(targetSlot, anchorNode)),
			Actions.fadeOut(1.1f)));

		bgNode.addAction(Actions.sequence(new Action[]{
			Actions.delay(0.85f),
			Actions.alpha(0.5f, 0f)}));
	}

	/**
	 * Shows the slot badge and advances revealIndex. The next reveal is scheduled 1 s later, so
	 * reveals chain without further taps.
	 */
	private void onRevealDone(SceneNode targetSlot, SceneNode anchorNode) {
		targetSlot.setVisible(true);
		animating = false;
		Logger.log("动画播放完成", revealIndex);
		boxNode.animation.startTrigger("jump");
		revealIndex++;
		popupNode.addAction(Actions.delayRun(1f, () -> continueReveal(anchorNode)));
	}

	private void continueReveal(SceneNode anchorNode) {
		revealNextBadge(anchorNode);
	}

	@Override
	protected void bindEvents() {
		btnBox.addClickListener(this::onBoxClicked);
		btnAgain.addClickListener(this::onAgainClicked);
		((Button) findChild("m_btnClose")).addClickListener(this::onCloseClicked);
	}

	/**
	 * Stops any effects still running on the popup before the dialog leaves the scene.
	 */
	@Override
	protected void onRemoved() {
		if (popupNode != null)
			popupNode.clearEffect();
		super.onRemoved();
	}

	private void onBoxClicked(Button button) {
		revealNextBadge(btnBox);
	}

	/**
	 * The count rises even when the draw fails. On success with at least one reward, this dialog
	 * is swapped for a fresh one. On success with no rewards nothing happens. On failure the
	 * result goes to handleKeyPress.
	 */
	private void onAgainClicked(Button button) {
		clickCount++;
		ShopController.DrawResult result = rewardModel.drawShopReward(stageId);
		if (result.result.isSuccess()) {
			if (result.rewards.size > 0) {
				armyModel.root.overlay.logEvent(3, clickCount);
				armyController.remove(RewardBadgeDialog.class);
				armyController.getOrCreate(RewardBadgeDialog.class, result.id, result.rewards, clickCount);
			}
		} else
			armyController.handleKeyPress(result.result);
	}

	private void onCloseClicked(Button button) {
		close();
	}
}
