/*
 * Confirmation dialog for using a buff item, with a count stepper. The constructor takes the army
 * manager, shop controller and buff manager from the hosting screen. setArgs reads the item index
 * from args[0] and builds the item option. bindViews needs that option, because it reads
 * item.count, item.timeText and item.label. The stepper keeps useCount between 1 and item.count.
 * Use activates the buff with the chosen count, opens the buff tips page and closes the dialog.
 */
package unnamed;

import com.ui.GameUtils;
import com.ui.Button;
import com.ui.SceneNode;
import com.ui.Component;
import com.ui.TextField;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;

public class UseItemDialog extends Component {


    //数据
    private int itemIndex;
    private BuffManager.BuffOption item;
    private int useCount = 1;

    //页面
    private ArmyScreen page;
    private ArmyManager armyManager;
    private MainScene pageState;
    private ShopController logger;
    private BuffManager itemRepo;

    //组件
    private TextField title;
    private SceneNode badge;            //buff时间
    private SceneNode timeLabel;
    private SceneNode addBox;
    private Button btnLess;           //-
    private Button btnAdd;
    private Button btnUse;


    public UseItemDialog() {
        setPageName("super_income/确认使用页面");
        // Requires the hosting screen to be an ArmyScreen whose current scene is a MainScene;
        // otherwise these casts throw ClassCastException.
        page = (ArmyScreen) this.screen;
        armyManager = page.armyManager;
        pageState = (MainScene) page.getCurrentScene();
        logger = armyManager.shopController;
        itemRepo = armyManager.buffManager;
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // args[0] must be an Integer; any other type fails this cast.
        itemIndex = (int) args[0];
        item = itemRepo.buildUseOption(itemIndex);
    }

    @Override
    protected void bindViews() {
        title = (TextField) findChild("m_title");
        badge = findChild("m_badge");
        timeLabel = badge.findChild("m_time");
        addBox = findChild("m_addBox");
        btnLess = (Button) addBox.findChild("m_btnLess");
        btnAdd = (Button) addBox.findChild("m_btnAdd");
        btnUse = (Button) findChild("m_btnUse");        //使用按钮

        screen.assetLoader.playSound("common/sound/sound_pop");
        // Order matters: refreshDisplay sets the count box to "1", then updateButtons overwrites
        // it with the current useCount and sets button focus.
        refreshDisplay();
        updateButtons();
    }

    private void refreshDisplay() {
        title.putVariable("multiple", item.count);
        title.applyVariables();

        title.putVariable("time", item.timeText);
        title.applyVariables();

        badge.animation.setString("tabTime", "show");
        badge.animation.setString("tab", item.label);
        addBox.setTitle("1");
        timeLabel.setTitle(item.timeText);
    }

    private void updateButtons() {
        addBox.setTitle(useCount + "");

        // Minus loses focus at the lower bound of 1; plus loses focus once useCount reaches
        // item.count.
        if (useCount <= 1) {
            btnLess.setFocus(false);
        } else {
            btnLess.setFocus(true);
        }
        if (useCount >= item.count) {
            btnAdd.setFocus(false);
        } else {
            btnAdd.setFocus(true);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void onClose() {
        // Detaches this dialog from the army manager before the base close runs.
        armyManager.removeListeners(this);
        super.onClose();
    }


    @Override
    protected void bindListeners() {
        final UseItemDialog self = this;
        //减
        btnLess.addClickListener((Button.ClickListener) button -> self.onDecrease(button));
        //加
        btnAdd.addClickListener((Button.ClickListener) button -> self.onIncrease(button));
        //使用
        btnUse.addClickListener((Button.ClickListener) button -> self.onUse(button));
        //关闭
        Button btnClose = (Button) findChild("m_btnClose");

        btnClose.addClickListener((Button.ClickListener) button -> self.onCloseClick(button));
    }

    //事件响应
    //减
    private void onDecrease(Button button) {
        GameUtils.log("减少使用", item.id);
        // Clamped back to 1, so repeated presses at 1 leave it at 1.
        useCount--;
        if (useCount <= 1) {
            useCount = 1;
        }
        updateButtons();
    }

    //增
    private void onIncrease(Button button) {
        GameUtils.log("增加使用", item.id);

        useCount++;
        // Clamped to the item's count, e.g. with count 3, pressing at 3 gives 4, then back to 3.
        if (useCount >= item.count) {
            useCount = item.count;
        }
        updateButtons();
    }

    //使用按钮
    private void onUse(Button button) {
        GameUtils.log("使用按钮", item.id);
        // Uses the chosen count of the item at itemIndex, then shows the tips page for this item
        // id before closing.
        itemRepo.activateBuff(itemIndex, useCount, false);
        page.getCurrentScene().getOrCreate(BuffTipsPage.class, 4, item.id);
        closeDialog();
    }


    /**
     * 监听关闭事件
     */
    private void onCloseClick(Button btn) {
        closeDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
