/*
 * Shows an activity's task list, its start, end and elite times and an enter button, and refreshes
 * them once a second. The constructor reads the activity logic and meta from the owning screen and
 * takes a first status snapshot. initResources then looks up the child nodes, registers the second
 * tick, builds one TaskItem per task and draws the view. Each tick replaces the status snapshot
 * and redraws labels, tabs and every task item. Pressing enter claims through the activity logic
 * and, depending on the snapshot's type, switches scene or schedules the rewards one by one.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ui.BasePage;
import com.ui.BigNumber;
import com.ui.Button;
import com.ui.ImageNode;
import com.ui.LabelNode;
import com.ui.LayoutScrollPane;
import com.ui.TextField;
import com.ui.GameUtils;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.renviro.Reward;
import com.renviro.ScenesMeta;

public class ActivityTaskPage extends BasePage {

    /**
     * One entry per task added by buildTaskItems, kept alongside the scroll pane so refreshView
     * can refresh each item.
     */
    private Array<TaskItem> taskItems = new Array<>();
    private Button enterButton;
    private ImageNode activityIcon;

    private TextField titleLabel;
    private TextField messageLabel;

    private LayoutScrollPane taskList;
    /**
     * Latest snapshot from the activity logic; it is replaced on each second tick and read by
     * refreshView and by the enter handler.
     */
    private ActivityLogic.ActivityStatus activityStatus;
    private LabelNode startTimeLabel;
    private LabelNode endTimeLabel;
    private LabelNode eliteTimeLabel;

    private ScenesMeta activityMeta;
    private ActivityLogic activityLogic;
    private MainScene coinEffect;
    private SceneManager caveService;
    private ArmyManager gameModel;
    private ArmyScreen scene;

    public ActivityTaskPage() {
        setPageName("activity/活动任务总览页面");

        // owner must already be an ArmyScreen here; the cast and the fields read from its manager
        // supply everything the other methods use.
        scene = (ArmyScreen) owner;
        gameModel = scene.armyManager;
        activityLogic = gameModel.activityLogic;
        caveService = gameModel.sceneManager;
        activityMeta = activityLogic.getMeta();
        coinEffect = (MainScene) scene.getCurrentScene();

        // Taking the status here means activityStatus is set before initResources calls
        // refreshView.
        refreshActivityStatus();
    }

    @Override
    protected void initResources() {
        setBackground(findChild("bg"));
        // The overlay page may be absent from the current scene, so it is only refreshed when
        // found.
        BasePage actiongBar = owner.getCurrentScene().get(OverlayPage.class);
        if (actiongBar != null) {
            ((OverlayPage) actiongBar).refresh();
        }

        taskList = (LayoutScrollPane) findChild("m_taskList");
        startTimeLabel = (LabelNode) findChild("m_startTime");
        endTimeLabel = (LabelNode) findChild("m_endTime");
        eliteTimeLabel = (LabelNode) findChild("m_eliteTime");
        enterButton = (Button) findChild("m_btnEnter");

        activityIcon = (ImageNode) findChild("m_activityIcon");

        titleLabel = (TextField) findChild("m_title");
        messageLabel = (TextField) findChild("m_mgsText");

        // Child nodes are looked up above first because the tick handler writes into those labels,
        // and items are built before refreshView so its loop covers every task.
        registerSecondTick();
        buildTaskItems();
        refreshView();
        owner.assetLoader.playSound("common/sound/sound_pop");
    }

    private void registerSecondTick(){
        gameModel.addListener(this, com.norrivex.risk.army.ArmyManager.EventType.OnSecondTick, ()->onSecondTick());
    }

    private void onSecondTick(){
        refreshActivityStatus();
        refreshView();
    }

    private void refreshActivityStatus(){
        activityStatus = activityLogic.getActivityStatus();
    }

    /**
     * Time labels and tabs come from the status snapshot, while the icon, title and message come
     * from activityMeta and are skipped when there is none.
     */
    private void refreshView(){
        startTimeLabel.setText(GameUtils.formatTime(activityStatus.startTime));
        endTimeLabel.setText(GameUtils.formatTime(activityStatus.endTime));
        eliteTimeLabel.setText(GameUtils.formatTime(activityStatus.eliteTime));

        animation.setString("tab", activityStatus.activityTab);
        enterButton.animation.setString("tab", activityStatus.enterTab);

        for (TaskItem taskItem : taskItems) {
            taskItem.refresh();
        }

        if(activityMeta != null){
            activityIcon.setImage(activityMeta.activityIcon);
            titleLabel.setText(activityMeta.activityTitle);
            messageLabel.setText(activityMeta.activityInfo);
        }
    }

    private void buildTaskItems(){
        Array<ActivityLogic.ActivityTaskInfo> tasks = activityLogic.getTasks();
        for (int i=0;i<tasks.size;i++) {
            ActivityLogic.ActivityTaskInfo info = tasks.get(i);
            TaskItem item = new TaskItem(info);
            taskList.addItem(item);
            taskItems.add(item);
        }
    }

    @Override
    public void onDispose() {
        // Removing the page's listeners stops the second tick from touching nodes after disposal.
        gameModel.removeListeners(this);
        super.onDispose();
    }

    @Override
    public void onSceneHidden() {
        BasePage actiongBar = owner.getCurrentScene().get(OverlayPage.class);
        if (actiongBar != null) {
            ((OverlayPage) actiongBar).onHide();
        }
        super.onSceneHidden();
    }

    @Override
    protected void onExit() {
        super.onExit();
    }

    @Override
    protected void bindListeners() {
        Button btnClose = (Button) findChild("m_btnClose");
        btnClose.addClickListener((Button button)->onCloseClicked(button));
        enterButton.addClickListener((Button button)->onEnterClicked(button));
    }

    private void onCloseClicked(Button button){
        // Closing goes through onSceneHidden, so the overlay page's onHide runs before the base
        // page hides.
        onSceneHidden();
    }

    private void onEnterClicked(Button button){
        // The claim is made before the type is checked, and a failed claim only shows its status
        // and returns.
        ActivityLogic.ActivityResult result = activityLogic.claim();
        if(!result.status.isSuccess()){
            coinEffect.handleKeyPress(result.status);
            return;
        }

        // Type 1 does nothing more. Type 2 hides the page and switches to sceneId. Type 3 shows
        // the status and hands out the rewards. Any other type does nothing.
        switch (activityStatus.type) {
            case 1:
                break;
            case 2:
                onSceneHidden();
                caveService.switchScene(activityStatus.sceneId);
                break;
            case 3:
                coinEffect.handleKeyPress(result.status);
                // Each reward is scheduled 0.05 s after the previous one, so three rewards appear
                // at 0.05, 0.10 and 0.15 s.
                float delay = 0.00f;
                for (Reward reward : result.rewards) {
                    delay += 0.05;
                    gameModel.timer.schedule(delay, ()->showReward(reward));
                }
                break;
        }
    }

    /**
     * Effects start from the centre of the owner, so an 800 by 600 owner gives (400, 300). Type 1
     * adds gold as a BigNumber, type 2 adds diamonds, type 3 shows the key box and adds keys, type
     * 4 only shows a tip, and other types do nothing.
     */
    private void showReward(Reward reward){
        Vector2 sourcePos = new Vector2(owner.getWidth()*0.5f, owner.getHeight()*0.5f);
        if(reward.type == 1) {
            gameModel.addGoldAmount(new BigNumber(reward.count));
            coinEffect.flyRewardAt(1, 1, sourcePos);
            ((MainScene) owner.getCurrentScene()).showTipPanel("金币" + " " + reward.toString());
        } else if(reward.type == 2) {
            gameModel.addDiamond(reward.count);
            coinEffect.flyRewardAt(1, 2, sourcePos);
            ((MainScene) owner.getCurrentScene()).showTipPanel("超级金币" + " " + reward.toString());
        } else if(reward.type == 3) {
            coinEffect.showKeyBox();
            gameModel.dropManager.addKeys(reward.count);
            ((MainScene) owner.getCurrentScene()).showTipPanel("盒子钥匙" + " " + reward.toString());
        } else if(reward.type == 4) {
            ((MainScene) owner.getCurrentScene()).showTipPanel("牧场食物" + " " + reward.toString());
        }
    }
}
