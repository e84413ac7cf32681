/*
 * Shows the merchant's offer. On attach it reads the current goods, fills in the icon, amount and
 * button states, and pushes an overlay panel for the reward type. The goods are bought either with
 * diamonds through costDiamond, or with a rewarded video whose reward callback completes the
 * purchase; closing declines the offer. With no goods it declines at once and hides itself on the
 * next frame. Every listener registered on the army manager uses this dialog as owner, and
 * onDispose removes them together.
 */
package unnamed;

import com.norrivex.risk.army.RewardType;
import com.ui.BigNumber;
import com.ui.Button;
import com.ui.Dialog;
import com.ui.ImageNode;
import com.ui.TextField;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ResultCode;
import com.renviro.BusinessmanMeta;
import com.renviro.ScenesMeta;

/**
 * 神秘商人的弹框
 */
public class BusinessmanDialog extends Dialog {

    //region ui & 数据
    private ArmyScreen scene;

    private Button diamondButton;
    private Button freeButton;
    private Button closeButton;
    private ArmyManager army;
    private SceneManager dataTable;
    private BuffManager2 businessman;
    private com.norrivex.risk.army.MainScene toast;
    private BusinessmanMeta.GoodsMeta goods;
    private BigNumber unitGold;
    private ImageNode iconImage;
    private TextField amountLabel;
    private ScenesMeta sceneMeta;
    private RewardType panelId;

    /**
     * The casts assume the dialog opens on an ArmyScreen whose current scene is a MainScene.
     * sceneMeta may be null, which refreshGoods checks before using the gold icon.
     */
    public BusinessmanDialog() {
        setStyleByName("businessman/神秘商人弹框");
        scene = (ArmyScreen)screen;
        army = scene.armyManager;
        businessman = army.merchant;
        dataTable = army.sceneManager;
        toast = (MainScene)scene.getCurrentScene();
        sceneMeta = dataTable.getCurrentSceneMeta();
        panelId = RewardType.businessman;
    }

    /**
     * Reads the current goods. With none, the merchant leaves (decline), the setup below is
     * skipped and bindButtonEvents closes the dialog.
     */
    @Override
    protected void onAttach() {
        super.onAttach();
        goods = businessman.getGoods();
        if (goods == null) {
            businessman.decline();
            return;
        }

        closeButton = (Button) findChild("m_btnClose");
        diamondButton = (Button) findChild("diamond");
        freeButton = (Button) findChild("free");
        amountLabel = (TextField) findChild("number");
        iconImage = (ImageNode) findChild("icon");

        //load spine
        SkeletonActor manNode = (SkeletonActor)findChild("man_node");
        manNode.setSkeleton("shenmi");
        manNode.setSkeletonScale(1.6f);
        manNode.setSkin("pifu_1");
        manNode.playLooped("stand");

        refreshGoods();
        bindPanelEvents();

        // push panel
        scene.videoAds.loadVideoOnIos();
        army.root.overlay.show(panelId);
        screen.assetLoader.playSound("common/sound/sound_pop");
    }


    //region 事件

    private void bindPanelEvents() {
        // Both callbacks are registered through the same video reward call, and each filters on
        // panelId, so one reward for this panel both pulses the free button and completes the
        // purchase.
        army.addVideoRewardListener(this, panel -> onPanelShow(panel));
        army.addVideoRewardListener(this, panel -> onPanelRefresh(panel));
    }

    private void onPanelShow(RewardType panel) {
        if (panelId == panel) {
            // Pulse: scales to 1.2 over 0.1 s, then back to 1 over 0.1 s.
            freeButton.addAction(Actions.sequence(Actions.scaleTo(0.1f, 1.2f), Actions.scaleTo(0.1f, 1f)));
        }
    }

    @Override
    protected void bindButtonEvents() {
        if (goods == null) {
            // Closed on the next frame, once getOrCreate has cached this dialog and set its close
            // listener.
            addAction(Actions.run(this::hide));
            return;
        }
        closeButton.addClickListener(button -> onButtonClick(button) );
        diamondButton.addClickListener(button -> onButtonClick(button));
        freeButton.addClickListener(button -> onButtonClick(button));

        // Re-renders when the diamond balance changes, so the balance title and the red or white
        // price color follow the new total.
        army.addListener(this, ArmyManager.EventType.OnDiamondChanged, ()->{
            refreshGoods();
        });
    }

    private void refreshGoods() {
        if (goods == null) return;
        // The diamond button's title shows the player's current balance, not the price.
        diamondButton.setTitle("+" + army.gameSession.getGameData().diamond);
        // unitGold is re-read from the current maximum income on every refresh, and purchase later
        // uses this same value, so gold rewards scale with income at the last refresh.
        unitGold = army.sceneManager.getMaxIncome();
        if (goods.isDiamond()) {
            iconImage.setImage("main/img/diamond");
        } else if(sceneMeta!=null) {
            iconImage.setImage(sceneMeta.goldIcon);
        }
        // Diamond goods show the raw value, so value 50 gives "+50". Gold goods show unitGold
        // times value with a suffix.
        String unit = goods.isDiamond() ? "" + goods.value : unitGold.multiplyInt(goods.value).toStringWithSuffix();
        amountLabel.setText("+" + unit);

        animation.setString("btn_tab",goods.diamondPrice > 0?"diamond_free":"free");
        // Red only when the price exceeds the balance: a price of 100 with 80 diamonds is red,
        // while a price equal to the balance stays white.
        diamondButton.animation.setString("color",goods.diamondPrice > army.gameSession.getGameData().diamond ?"red":"white");
        scene.videoAds.loadVideoOnIos();
    }

    private void onButtonClick(Button b) {
        // The free path records buy type 1 and asks for the video; its reward makes the purchase
        // (onPanelRefresh).
        if (b == freeButton) {
            scene.overlay.recordBuy(goods.type, 1);
            scene.videoAds.requestVideo(panelId);
        } else if (b == diamondButton) {
            // 钻石
            if (army.costDiamond(goods.diamondPrice)) {
                scene.overlay.recordBuy(goods.type, 2);
                onPurchaseSuccess();
            } else {
                toast.handleKeyPress(ResultCode.notEnoughDiamond);
            }
        } else if (b == closeButton) {
            // done
            scene.overlay.recordBuy(goods.type, 3);
            closePanel();
        }
    }

    /**
     * The purchase happens here, on the reward, and not when the video is requested.
     */
    private void onPanelRefresh(RewardType panel) {
        if (panel == panelId) {
            onPurchaseSuccess();
        }
    }

    @Override
    public void onDispose() {
        // Without this the army manager would keep calling refreshGoods and the reward callbacks
        // on a disposed dialog.
        army.removeListeners(this);
        super.onDispose();
    }

    @Override
    protected void initResources() {

    }

    @Override
    protected void onHidden() {
        // The overlay panel is removed only when the video ads are paused and a panel id is set.
        if(army.root.videoAds.isPaused() && panelId != null)
        army.root.overlay.remove(panelId);
        super.onHidden();
    }

    //endregion

    //region 行为

    private void onPurchaseSuccess() {
        closeButton.setFocus(false);
        // Passes the unitGold captured by the last refreshGoods.
        businessman.purchase(goods, unitGold);
        if (goods.isGold()) {
            // show toast animation
            toast.flyRewardFrom(10, 1, findChild("icon"));
        } else if (goods.isDiamond()) {
            // At least 10 icons fly, and more for bigger rewards: value 5 flies 10, value 25 flies
            // 25. The second argument is 1 for gold and 2 for diamonds.
            toast.flyRewardFrom(Math.max(10, goods.value), 2, findChild("icon"));
        }

        // close dialog
        float wait = 0.4f;
        // Hides after 0.4 s instead of at once, so the reward animation starts while the dialog is
        // still on screen.
        addAction(Actions.run(this::hide).delay(wait));
    }

    private void closePanel() {
        // Shared by the close button. The diamond and video paths call purchase instead of
        // decline.
        businessman.decline();
        hide();
    }
    //endregion
}
