/*
 * Sell popup for one manager of a commander: setData finds the manager in SellPageArgs by
 * commanderId and sellIndex. initViews fills the name, grade, duration, buff text and buy gold
 * from the slot item and that manager. Half sell removes the manager at once at a 0.5 factor. Full
 * sell first requests a rewarded video, and the reward event for commanderSellBuff then removes
 * the manager at factor 1.0. Either success shows a tip, flies a reward toward the screen centre
 * and closes; a failure state goes to the main scene's handleKeyPress.
 */
package unnamed;

import com.norrivex.risk.army.RewardType;

import com.ui.GameUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.renviro.ScenesData;
import com.renviro.ScenesMeta;

/**
 * 指挥官出售页面
 */
public class CommanderSellPage extends com.ui.UiPage {
    private com.ui.TextField buffTypeNameText;

    private com.ui.Button btnSellFull;
    private com.ui.Button btnBuff;

    private com.ui.LabelNode activityIcon;
    private com.ui.SceneNode gradeNode;
    private com.ui.TextField timeText;
    private ScenesData.Manager currentManager;
    private SellPageArgs pageArgs;
    private ManagerBuffHelper sellService;
    private com.ui.TextField buffValueText;
    private SkeletonActor userIcon;
    private com.ui.TextField buyGoldText;
    private com.ui.Button btnSellHalf;
    private com.ui.TextField nameText;
    private Array<ScenesData.Manager> managerList;
    private ManagerBuffHelper.SlotItem buffInfo;
    private int sellIndex;
    private int commanderId;
    private com.norrivex.risk.army.ArmyScreen gameContext;
    private com.norrivex.risk.army.ArmyManager armyManager;

    private SceneManager armyStore;
    private GameSession config;
    private ScenesMeta meta;
    private com.norrivex.risk.army.MainScene uiManager;
    private RewardType sellBuffId;

    /**
     * 构造函数
     */
    public CommanderSellPage() {
        super();
        setPath("commander/指挥官_出售页面");
        // The screen, armyManager and stores are read once here, so the page keeps the references
        // current at construction.
        gameContext = (com.norrivex.risk.army.ArmyScreen)screen;
        armyManager = gameContext.armyManager;
        armyStore = armyManager.sceneManager;
        config = armyManager.gameSession;
        meta = armyStore.getCurrentSceneMeta();
        uiManager = (com.norrivex.risk.army.MainScene)gameContext.getCurrentScene();

        // The same RewardType requests the video, filters reward events and sets and reopens the
        // overlay event, so all three uses must match.
        sellBuffId = RewardType.commanderSellBuff;
    }

    @Override
    public void setData(Object[] os) {
        super.setData(os);

        pageArgs = (SellPageArgs)os[0];

        commanderId = pageArgs.commanderId;
        sellIndex = pageArgs.sellIndex;
        buffInfo = pageArgs.buffInfo;

        sellService = pageArgs.context.commandHelper;

        // sellIndex must be a valid index into this commander's manager list; otherwise get throws
        // before any view is built.
        managerList = armyStore.getManagers(commanderId);

        currentManager = managerList.get(sellIndex);

        GameUtils.log("AAAAA", currentManager.buyGold );
    }

    @Override
    protected void initViews() {
        gameContext.videoAds.loadVideoOnIos();
        setRoot(findChild("bg"));

        userIcon = (SkeletonActor)findChild("m_userIcon");
        nameText = (com.ui.TextField)findChild("m_nameText");
        gradeNode = findChild("m_gradeNode");
        timeText = (com.ui.TextField)findChild("m_timeText");

        buffValueText = (com.ui.TextField)findChild("m_buffTypeVal");
        buffTypeNameText = (com.ui.TextField)findChild("m_buffTypeName");;

        buyGoldText = (com.ui.TextField)findChild("m_buyGoldText");

        btnBuff = (com.ui.Button)findChild("m_btnBuff");

        btnBuff.setFocus(false);

        btnSellFull = (com.ui.Button)findChild("m_btnFuii");
        btnSellHalf = (com.ui.Button)findChild("m_btnFuiiHalf");

        activityIcon = (com.ui.LabelNode)findChild("m_activity_icon");;

        // refreshView runs before the listeners are bound, and it needs buffInfo and
        // currentManager from setData.
        refreshView();

        bindListeners();


        armyManager.root.overlay.setEvent(sellBuffId);
        screen.assetLoader.playSound("common/sound/sound_pop");
    }

    protected void bindListeners() {
        CommanderSellPage page = this;

        // Both listeners are added for the same owner, so each reward event reaches both, and each
        // ignores ids other than sellBuffId.
        armyManager.addVideoRewardListener(this, event -> page.onSellBuff(event));
        armyManager.addVideoRewardListener(this,  event -> page.onBuffChanged( event));
    }

    private void onSellBuff(RewardType eventId) {
        if(eventId == sellBuffId) {
            GameUtils.log("售卖BUFF", commanderId);

            // Factor 1.0 sells at full value; this runs only from the video reward listener, never
            // straight from the full-sell click.
            ManagerBuffHelper.ActionHolder result = sellService.removeManagerWithCost(commanderId, sellIndex, 1.0f);

            if(result.state.isSuccess()) {
                uiManager.showTipPanel("Sell Success");

                // The fly target is the screen centre; for example, a 720 by 1280 screen gives
                // (360, 640).
                Vector2 target = new Vector2(screen.getWidth() * 0.5f, screen.getHeight() * 0.5f);

                uiManager.flyRewardAt(10, 1, target, new Vector2(0.0f, 0.0f));
                closePage();
            } else {
                uiManager.handleKeyPress(result.state);
            }
        }
    }

    private void onBuffChanged(RewardType eventId) {
        if(sellBuffId == eventId) {
            // Plays a two-step scale action on the full-sell button when the reward event for the
            // sell buff arrives.
            btnSellFull.addAction(Actions.sequence(Actions.scaleTo(0.1f, 1.2f), Actions.scaleTo(0.1f, 1f)));
        }
    }

    private void refreshView() {
        userIcon.setSkeleton(buffInfo.config.standSpine);
        userIcon.setSkin(buffInfo.config.skin);
        nameText.setText(buffInfo.config.name);
        gradeNode.animation.setString("tab", "" + buffInfo.config.level);
        timeText.setText("" + buffInfo.duration);
        buffValueText.setText(buffInfo.buffValueText);
        buffTypeNameText.setText(buffInfo.buffName);
        btnBuff.enableLongTouch();
        buyGoldText.setText(currentManager.buyGold);
        activityIcon.setIcon(meta.goldIcon);
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    public void onEnter() {
        // Any listeners owned by this page are removed from armyManager before the base onEnter
        // runs.
        armyManager.removeListeners(this);
        super.onEnter();
    }

    @Override
    protected void bindButtons() {
        CommanderSellPage page = this;

        com.ui.Button btnClose = (com.ui.Button)findChild("m_btnClose");
        btnClose.addClickListener((button) -> { page.onCloseClicked(button); } );

        btnSellFull.addClickListener((button) -> { page.onFullSellClicked(button); } );

        btnSellHalf.addClickListener((button) -> { page.onHalfSellClicked(button); } );
    }

    private void onCloseClicked(com.ui.Button button) {
        closePage();
    }

    private void onFullSellClicked(com.ui.Button button) {
        // This only starts the video; the sale itself happens in onSellBuff once the reward event
        // with sellBuffId comes back.
        gameContext.videoAds.requestVideo(sellBuffId);
    }

    private void onHalfSellClicked(com.ui.Button button) {
        // Half sell needs no video and removes the manager at once with factor 0.5.
        ManagerBuffHelper.ActionHolder result = sellService.removeManagerWithCost(commanderId, sellIndex, 0.5f);

        if(result.state.isSuccess()) {
            uiManager.showTipPanel("Sell 50% Success");

            uiManager.flyRewardAt(6, 1, new Vector2(screen.getWidth() * 0.5f, screen.getHeight() * 0.5f), new Vector2(0.0f, 0.0f));
            closePage();
        } else {
            uiManager.handleKeyPress(result.state);
        }
    }

    @Override
    protected void onRecycle() {
        // The overlay for the sell event is reopened on recycle only while video ads are not
        // paused.
        if(!armyManager.root.videoAds.isPaused()) {
            armyManager.root.overlay.open(sellBuffId);
        }
        super.onRecycle();
    }

}
