/*
 * Popup that offers to build or unlock a cave for a stage and acts on the outcome. The constructor
 * loads the layout and takes the screen, army manager, scene manager and session from the UI
 * manager. onCreate and the buy handler read the panel and ids that setArgs stores. bindEvents
 * wires the boss and close buttons. onBuyClicked asks the scene manager to build the cave and then
 * refreshes the panel, opens the recharge page, or reports the failure.
 */
package unnamed;

import com.ui.GameUtils;
import com.ui.BasePage;
import com.ui.Button;
import com.ui.Platform;
import com.ui.TextField;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.renviro.ScenesData;

/**
 * BOSS购买提示弹窗
 */
public class BossBuyPage extends BasePage {
    private int caveId;
    private int stageId;
    private int tabType;
    private TextField rewardLabel;
    private Button bossButton;
    private CavePanel bossInfo;
    private ArmyScreen screen;
    private ArmyManager manager;
    private SceneManager sceneManager;
    private GameSession session;

    public BossBuyPage() {
        loadLayout("boss/boos购买提示");

        // 获取对象引用
        this.screen = (ArmyScreen) this.uiManager;
        this.manager = this.screen.armyManager;
        this.sceneManager = manager.sceneManager;
        this.session = manager.gameSession;
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);

        // args must be, in order: CavePanel, cave id, stage id, tab type. Missing or wrongly typed
        // entries throw here.
        this.bossInfo = (CavePanel) args[0];
        this.caveId = (int) args[1];
        this.stageId = (int) args[2];
        this.tabType = (int) args[3];
    }

    @Override
    protected void onCreate() {

        screen.overlay.onBossTipShown(caveId);
        // Tab type 1 selects the hitBoss animation state; every other value selects lockCave.
        animation.setString("tab", this.tabType == 1 ? "hitBoss" : "lockCave");
        this.rewardLabel = (TextField) find("m_reward");
        this.bossButton = (Button) find("m_btnBoss");
        playPopAnimation(find("bg"));

        emptyHook();
        this.refreshRewardLabel();

        this.uiManager.assetLoader.playSound("common/sound/sound_pop");
    }

    private void refreshRewardLabel() {
        // The label shows the stage id as text, and the button stays greyed while that stage's
        // cave is not opened.
        this.rewardLabel.setText("" + this.stageId);
        this.bossButton.setGrayed(!manager.sceneManager.isCaveOpened(this.stageId));
    }

    @Override
    protected void onHide() {
        // The overlay hears about the hide before the base class handles it.
        screen.overlay.onBossTipHidden(caveId);
        super.onHide();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void dispose() {
        // Listeners registered for this page on the manager are removed before the base class
        // disposes the page.
        manager.removeListeners(this);
        super.dispose();
    }

    @Override
    protected void bindEvents() {
        this.bossButton.addClickListener(button -> onBuyClicked(button));
        ((Button) find("m_btnClose")).addClickListener(button -> onCloseClicked(button));
    }

    private void onBuyClicked(Button button) {
        this.screen.overlay.onBossBuyClicked(caveId);
        // A successful result.result means the request was accepted; ok then separates a completed
        // build from a shortfall that opens the recharge page.
        SceneManager.BuildResult result = this.sceneManager.tryBuildCave(caveId, tabType, stageId);
        if (result.result.isSuccess()) {
            if (result.ok) {
                this.bossInfo.caveView = result.view;
                this.bossInfo.refresh();
                GameUtils.log("钻石购买", new Object[0]);
                this.close();
            } else {
                // 钻石不足跳转
                this.screen.getCurrentScene().getOrCreate(RechargePage.class, 2, caveId, stageId);
                this.close();
            }
        } else {
            // On failure the overlay gets the cave's open type and the result text, and the
            // current scene, which must be a MainScene, handles the result code.
            ScenesData.CaveData caveData = manager.sceneManager.getCave(this.caveId);
            this.screen.overlay.onBossBuyFailed(caveData.openType, this.caveId, result.result.toString());
            ((MainScene) this.screen.getCurrentScene()).handleKeyPress(result.result);
        }
    }

    private void onCloseClicked(Button button) {
        this.close();
    }

    private void emptyHook() {

    }
}
