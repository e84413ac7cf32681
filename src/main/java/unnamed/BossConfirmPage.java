/*
 * Confirmation popup for buying a cave: setData passes in the cave panel, cave id, current count
 * and cost, and initViews shows the count. initViews also grays the yes button when armyManager
 * cannot afford that count, and yes asks the scene manager to build the cave. A successful build
 * hands the new view to the cave panel and closes the page. A failure shows an overlay message and
 * forwards the result to the main scene. The overlay gets the cave id in initViews and has the
 * confirm ended in onRecycle, so these two calls bracket the page's life.
 */
package unnamed;

import com.ui.GameUtils;
import com.renviro.ScenesData;

/**
 * BOSS确认页面
 */
public class BossConfirmPage extends com.ui.UiPage {
    private CavePanel caveData;
    private int currentCount;
    private com.ui.Button btnNo;
    private int costCount;
    private com.ui.Button btnYes;
    private com.ui.TextField countText;
    private int caveId;
    private com.norrivex.risk.army.ArmyScreen uiManager;
    private com.norrivex.risk.army.ArmyManager armyManager;
    private SceneManager caveService;
    private GameSession meta;

    /**
     * 构造函数，初始化管理器和服务
     */
    public BossConfirmPage() {
        super();
        setPath("boss/确选择提示页面");
        // The screen must be an ArmyScreen; every manager reference below is read from it once, at
        // construction.
        uiManager = (com.norrivex.risk.army.ArmyScreen)screen;
        armyManager = uiManager.armyManager;
        caveService = armyManager.sceneManager;
        meta = armyManager.gameSession;
    }

    @Override
    public void setData(Object[] os) {
        super.setData(os);

        // The array must hold, in this order, the panel, the cave id, the current count and the
        // cost. A wrong type throws ClassCastException, a null Integer throws NullPointerException
        // on unboxing, and a shorter array throws ArrayIndexOutOfBoundsException.
        caveData = (CavePanel)os[0];
        caveId = (Integer)os[1];
        currentCount = (Integer)os[2];
        costCount = (Integer)os[3];
    }

    /**
     * 初始化页面视图组件
     */
    @Override
    protected void initViews() {
        uiManager.overlay.setCaveId(caveId);
        countText = (com.ui.TextField)findChild("m_count");
        btnYes = (com.ui.Button)findChild("m_btnYes");
        btnNo =  (com.ui.Button)findChild("m_btnNo");
        setRoot(findChild("bg"));

        onPrepare();

        refreshView();

        screen.assetLoader.playSound("common/sound/sound_pop");
    }

    private void refreshView() {
        countText.setText("" + currentCount);

        // The yes button is grayed, once, when the view is filled, if the diamonds are short; it can
        // still be clicked.
        btnYes.setGrayed(!armyManager.canAffordDiamond(currentCount));
    }

    @Override
    protected void onRecycle() {
        uiManager.overlay.endCaveConfirm(caveId);

        super.onRecycle();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    public void onEnter() {
        armyManager.removeListeners(this);
        super.onEnter();
    }

    @Override
    protected void bindButtons() {
        BossConfirmPage page = this;

        btnYes.addClickListener((button) -> page.onConfirmYes(button));
        btnNo.addClickListener((button) -> page.onConfirmNo(button));
    }

    private void onConfirmYes(com.ui.Button button) {
        uiManager.overlay.beginCaveBuy(caveId);

        // The cost is passed before currentCount, the reverse of the order they arrive in setData.
        SceneManager.BuildResult q = caveService.tryBuildCave(caveId, costCount, currentCount);

        // 购买成功 更新洞穴数据
        if(q.result.isSuccess()) {
            caveData.caveView = q.view;
            caveData.refresh();
            GameUtils.log("钻石购买");
            closePage();
        }
        else {    // 失败 显示失败信息
            // This local shadows the caveData field, so here it is the scene's cave record, used
            // only for its openType.
            ScenesData.CaveData caveData = armyManager.sceneManager.getCave(caveId);
            uiManager.overlay.showFailure(caveData.openType, caveId, q.result.toString());

            ((com.norrivex.risk.army.MainScene)uiManager.getCurrentScene()).handleKeyPress(q.result);
        }
    }

    private void onConfirmNo(com.ui.Button button) {
        closePage();
    }



    private void onPrepare() {
    }

}
