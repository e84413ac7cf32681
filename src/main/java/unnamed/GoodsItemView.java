/*
 * Shows a merchant entry on the main scene by polling the merchant model on every second tick.
 * When goods become pending, it shows the figure and tip icon and starts a timed action sequence
 * that ends in onGoodsCollected, which clears the goods and hides the view. Clicking the figure
 * collects the goods and opens BusinessmanDialog. onScroll keeps the tip icon reachable by pinning
 * it under the header when the figure scrolls out of view. Listeners are added in onAttach and
 * removed in onDispose.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.Button;
import com.ui.LayoutScrollPane;
import com.ui.SceneNode;
import com.ui.ViewAnimator;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.renviro.BusinessmanMeta;
import com.renviro.ScenesMeta;

/**
 * 货物入口视图：有待展示的货物时显示人物与提示图标，点击后领取货物并打开对话框。
 */
public class GoodsItemView extends SceneNode implements Button.ClickListener, LayoutScrollPane.ScrollListener {
    private BuffManager2 goodsModel;
    private ScenesMeta scenesMeta;
    private ArmyManager army;
    private MainScene armyData;
    private ArmyScreen armyEntity;
    private Button manView;
    private Button tipIcon;
    private SkeletonActor manNode;
    private float startX;
    private float startY;

    /**
     * The casts assume uiManager is an ArmyScreen whose current scene is a MainScene, and a
     * ClassCastException is thrown otherwise.
     */
    public GoodsItemView() {
        army = ((ArmyScreen) uiManager).armyManager;
        armyData = (MainScene) ((ArmyScreen) uiManager).getCurrentScene();
        armyEntity = (ArmyScreen) uiManager;
        goodsModel = army.merchant;
        scenesMeta = army.sceneManager.getCurrentSceneMeta();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // The view starts hidden so that the first tick with pending goods takes the show branch
        // in refreshGoods.
        setVisible(false);
        manView = (Button) findChild(new String[]{"man"});
        tipIcon = (Button) manView.findChild(new String[]{"tip_icon"});
        manView.addClickListener(this);
        tipIcon.addClickListener(this);
        manNode = (SkeletonActor) manView.findChild(new String[]{"man_node"});
        manNode.setSkeleton("shenmi");
        manNode.setSkeletonScale(0.5f);
        manNode.setSkin("pifu_1");
        manNode.playLooped("stand");
        // Records the tip icon's home position, which onScroll restores while the figure is on
        // screen.
        startX = tipIcon.getX();
        startY = tipIcon.getY();
        // Runs refreshGoods() once per second tick, so the view polls for pending goods and does
        // not wait for a push.
        army.addListener(this, ArmyManager.EventType.OnSecondTick, () -> GoodsItemView.this.refreshGoods());
        armyData.homeList.addScrollListener(this);
    }

    /**
     * The isVisible check makes the show path run once per pending item: later ticks do nothing
     * while the view is shown, and a null item hides it.
     */
    private void refreshGoods() {
        BusinessmanMeta.GoodsMeta pendingGoods = goodsModel.getPendingGoods();
        if (pendingGoods == null) {
            setVisible(false);
        } else if (isVisible() == false) {
            setVisible(true);
            goodsModel.startGoods();
            // When goods are not diamonds and scenesMeta is null, the icon keeps whatever name it
            // already had.
            if (pendingGoods.isDiamond()) {
                tipIcon.onNameChanged("main/img/diamond");
            } else if (scenesMeta != null) {
                tipIcon.onNameChanged(scenesMeta.goldIcon);
            }
            armyEntity.overlay.showGoods(pendingGoods.type);
            // Tints, waits goodsModel.getDelay() seconds, tints again, and then calls
            // onGoodsCollected, so shown goods are dropped after that delay.
            this.addAction(Actions.sequence(Actions.color(1f, 0f, 1f), Actions.delay(goodsModel.getDelay()), Actions.color(1f, 1f, 0f), Actions.run(GoodsItemView.this::onGoodsCollected)));
        }
    }

    /**
     * The figure counts as visible when its stage y at startY, minus the header height, is above
     * zero. Otherwise the icon moves to the header's far edge (origin y plus height), 260 units
     * right of startX in scene coordinates.
     */
    @Override
    public void onScroll() {
        float servicesRect = armyData.headerLayer.getOriginCoords().y + armyData.headerLayer.getHeight();
        float hh = armyData.headerLayer.getHeight();

        Vector2 tmp = manView.localToStageCoords(0, startY);
        ViewAnimator anim = tipIcon.animation;
        // Without an animator, the method returns and leaves the icon where it is.
        if (anim == null)
            return;

        if (tmp.y - hh > 0) {
            anim.setString("direction", "down");
            tipIcon.setPosition(startX, startY);
        } else {
            anim.setString("direction", "up");
            Vector2 tmp1 = manView.stageToLocalCoords(0, servicesRect);
            Vector2 tmp2 = armyData.stageToLocalCoords(startX, servicesRect);
            tipIcon.setPosition(tmp2.x + 260, tmp1.y);
        }
    }

    @Override
    protected void onDispose() {
        armyData.homeList.removeScrollListener(this);
        army.removeListeners(this);
        super.onDispose();
    }

    /**
     * Removes the overlay marker for the current goods if there are any, then clears the model, so
     * a later tick can show new goods.
     */
    private void onGoodsCollected() {
        BusinessmanMeta.GoodsMeta info = goodsModel.getCurrentGoods();
        if (info != null) {
            armyEntity.overlay.removeGoods(info.type);
        }
        goodsModel.clearGoods();
        setVisible(false);
    }

    @Override
    public void onClick(Button btn) {
        if (btn == manView) {
            // Goods are collected before the view hides, and the reward is then reported for the
            // current goods' type.
            goodsModel.collectGoods();
            this.clearEffect();
            this.setVisible(false);
            armyEntity.overlay.collectReward(goodsModel.getCurrentGoods().type);
            armyEntity.getCurrentScene().getOrCreate(BusinessmanDialog.class);
        } else if (btn == tipIcon) {
            // A "down" direction means the figure is on screen, so a tap on the icon acts as a tap
            // on the figure.
            if (tipIcon.animation.getName("direction").equals("down")) {
                onClick(manView);
                return;
            }
            // Scrolls the list to the top over 0.3 s and re-runs onScroll after the same 0.3 s, so
            // the icon returns home once the scroll ends.
            armyData.homeList.animateScrollTo(0, 0.3f);
            this.addAction(Actions.runAfter(0.3f, this::onScroll));
        }
    }
}
