/*
 * Builds the commander overview popup, taking its managers from the hosting ArmyScreen in the
 * constructor. onInit wires a ManagerBuffHelper bound to the ArmyManager, fills the commander list
 * and the slot buttons, then registers ArmyManager listeners. Those listeners update the
 * activation button on every second tick, and on every manager change they also refresh the items
 * and re-add the slots. dispose removes every listener registered with this popup as owner.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.Button;
import com.ui.LayoutScrollPane;
import com.ui.PopupWindow;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.renviro.ScenesData;

/**
 * Popup listing commanders from ManagerBuffHelper, with one activation button that is enabled only
 * while some entry is flagged, and the spare commanders, each opening its sell page.
 */
public class CommanderScreen extends PopupWindow {

    /**
     * Filled by loadData from the helper; createCommanderItems makes one CommanderListItem per
     * entry.
     */
    public Array<ManagerBuffHelper.EntryItem> commanders;
    public ManagerBuffHelper commandHelper;
    private ArmyScreen armyData;
    private ArmyManager armyManager;
    private SceneManager dataManager;
    private GameSession config;
    private ScenesData.Data sceneData;
    private Array<SceneManager.CaveView> stages;
    private LayoutScrollPane commanderList;
    /**
     * Kept so that detachItems can refresh the existing rows instead of rebuilding them.
     */
    private Array<CommanderListItem> commanderItems = new Array<>();
    private Button activationButton;

    public CommanderScreen() {
        loadPackage("commander/指挥官总览");
        // Casts host, so the popup has to be opened over an ArmyScreen.
        armyData = ((ArmyScreen) host);
        // 常用引用缓存，减少链式跳转
        armyManager = armyData.armyManager;
        dataManager = armyManager.sceneManager;
        config = armyManager.gameSession;
    }

    @Override
    public void setData(Object... args) {
        super.setData(args);
    }

    @Override
    protected void onInit() {
        setBackground(getChild("bg"));
        armyData.overlay.onCommanderOpen();

        commanderList = (LayoutScrollPane) getChild("m_commanderList");
        activationButton = (Button) getChild("m_btnActivation");
        
        // Use ManagerBuffHelper for commander management
        commandHelper = new ManagerBuffHelper(this);
        // Bound before loadData, which asks the helper for its entries.
        commandHelper.bind(armyManager);
        
        loadData();
        createCommanderItems();
        showSlots();
        
        // 监听按钮状态变化
        bindEvents();
        // Sets the first button state at once rather than waiting for the first tick.
        updateActivationButton();

        host.assetLoader.playSound("common/sound/sound_pop");
    }
    
    /**
     * 更新激活按钮状态
     */
    private void updateActivationButton() {
        // The button is focused and ungrayed only while the helper reports a flagged entry.
        boolean hasFlagged = commandHelper.hasFlaggedEntry();
        if (hasFlagged) {
            activationButton.setFocus(true);
            activationButton.setGrayed(false);
        } else {
            activationButton.setFocus(false);
            activationButton.setGrayed(true);
        }
    }

    @Override
    protected void onHide() {
        armyData.overlay.onCommanderClose();
        super.onHide();
    }

    private void bindEvents() {
        // A manager change updates the button, refreshes the existing rows and calls showSlots
        // again.
        armyManager.addListener(this, ArmyManager.EventType.OnManmagerChanged, () -> { updateActivationButton(); detachItems(); showSlots(); });
        // 定时触发下更新按钮状态
        armyManager.addListener(this, ArmyManager.EventType.OnSecondTick, () -> updateActivationButton());
    }

    private void loadData() {
        sceneData = dataManager.getCurrentData();

        stages = dataManager.buildSortedCaveViews();

        // Initialize commanders list using ManagerBuffHelper configuration
        commanders = commandHelper.buildEntryList();
    }

    private void createCommanderItems() {
        for (int i = 0; i < commanders.size; i++) {
            ManagerBuffHelper.EntryItem entry = commanders.get(i);
            CommanderListItem item = new CommanderListItem();
            item.setup(this, entry);
            commanderItems.add(item);
            commanderList.addItem(item );
        }
    }

    /** The spare commanders of each kind (1 cave, 2 mine, 3 depot); a tap opens their sell page. */
    private void showSlots() {
        // The slot list is looked up on every call and refreshAll runs before slots are re-added.
        LayoutScrollPane slotList = (LayoutScrollPane) getChild("m_slotList");
        slotList.refreshAll();
        for (int type = 1; type <= 3; type++) {
            Array<ManagerBuffHelper.SlotItem> slots = commandHelper.buildSlotList(type);
            for (int i = 0; i < slots.size; i++) {
                SellPageArgs args = new SellPageArgs();
                // commanderId carries the kind (1 to 3) and sellIndex carries the position within
                // that kind's slot list.
                args.commanderId = type;
                args.sellIndex = i;
                args.buffInfo = slots.get(i);
                // A new args object for each slot, so each click listener keeps its own slot.
                args.context = this;
                Button slot = (Button) slotList.addItem(host.packageManager.createObject("commander/btn/slot"));
                slot.setTitle(args.buffInfo.config.name);
                slot.addClickListener(button -> armyData.getCurrentScene().getOrCreate(CommanderSellPage.class, args));
            }
        }
    }

    /**
     * Refreshes each existing row in place; nothing is removed.
     */
    private void detachItems() {
        for (CommanderListItem item : commanderItems) {
            item.refresh();
        }
    }

    @Override
    protected void onShown() {
        super.onShown();
    }

    @Override
    public void dispose() {
        // Without this, the tick listener would keep calling into the popup after it is disposed.
        armyManager.removeListeners(this);
        super.dispose();
    }

    @Override
    protected void bindListeners() {
        ((Button) getChild("m_btnClose")).addClickListener(button -> close());
        activationButton.addClickListener(this::onActivationClick);
    }

    /**
     * Notifies the overlay, runs executeAll on the helper, then refreshes the button and rows to
     * show the result.
     */
    private void onActivationClick(Button button) {
        armyData.overlay.onCommanderActivate();
        commandHelper.executeAll();
        updateActivationButton();
        detachItems();
    }
}
