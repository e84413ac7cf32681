/*
 * Turns state from the bound SceneManager into display rows for manager buffs on the depot, the
 * mine and each opened cave, and runs buy and removal actions for them. The kind codes are shared
 * by all methods: 1 is cave, 2 is mine and 3 is depot. The constructors only store a screen or a
 * store reference, so bind must run before the builders, because it sets gameModel, armyManager
 * and the cached sceneData. buildManagerEntry and buildSlotItem refresh sceneData themselves and
 * get their buff texts from buildBuffInfo.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.BigNumber;
import com.norrivex.risk.army.ArmyManager;
import com.renviro.ManageConfig;
import com.renviro.ScenesData;

public class ManagerBuffHelper {
    private CommanderScreen managerModel;
    private SceneManager managerStore;
    private ArmyManager armyManager;
    private GameSession uiController;
    private SceneManager gameModel;
    /**
     * Cached scene data, refreshed by the entry and slot builders; buildEntryList and
     * buildSlotList read it directly.
     */
    private ScenesData.Data sceneData;

    ManagerBuffHelper(CommanderScreen m) {
        this.managerModel = m;
    }

    ManagerBuffHelper(SceneManager v) {
        this.managerStore = v;
    }

    /**
     * Pulls the scene manager, session and current scene data from the controller; until this
     * runs, gameModel and sceneData are null and every builder throws NullPointerException.
     */
    public void bind(ArmyManager controller) {
        this.armyManager = controller;
        this.gameModel = armyManager.sceneManager;
        this.uiController = armyManager.gameSession;
        this.sceneData = gameModel.getCurrentData();
    }

    /**
     * True when at least one row is idle with a manager on it; rows with a running buff or
     * cooldown never count, because buildManagerEntry sets assigned to false for them.
     */
    public boolean hasFlaggedEntry() {
        Array<EntryItem> list = buildEntryList();
        for (EntryItem e : list) {
            if (e.assigned) return true;
        }
        return false;
    }

    /**
     * Runs the buy action for each row in list order: cave rows pass their cave id, while depot
     * and mine rows pass -1, which is ignored for those kinds.
     */
    public void executeAll() {
        Array<EntryItem> list = buildEntryList();
        for (EntryItem item : list) {
            executeAction(item.kind, item.slotId);
        }
    }

    /**
     * Codes other than 1 to 3 do nothing, and only the cave purchase uses slotIndex.
     */
    public void executeAction(int code, int slotIndex) {
        switch (code) {
            case 1:
                gameModel.buyCaveBuff(slotIndex);
                break;
            case 2:
                gameModel.buyMineBuff();
                break;
            case 3:
                gameModel.buyDepotBuff();
                break;
        }
    }

    /**
     * Builds a tier-1 row for the manager currently on the given cave, mine or depot; an unknown
     * code returns a blank EntryItem.
     */
    public EntryItem buildSlotEntry(int code, int slot) {
        EntryItem entry = new EntryItem();
        sceneData = gameModel.getCurrentData();
        switch (code) {
            case 1:
                entry = buildManagerEntry(code, gameModel.getCave(slot).managerId, 1, slot);
                break;
            case 2:
                entry = buildManagerEntry(code, sceneData.mineManagerId, 1, slot);
                break;
            case 3:
                entry = buildManagerEntry(code, sceneData.depotManagerId, 1, slot);
                break;
        }
        return entry;
    }

    /**
     * Any type other than 1 to 3 returns a price of zero.
     */
    public BigNumber getPriceByType(int type) {
        BigNumber price = new BigNumber(0);
        switch (type) {
            case 1:
                price = gameModel.getCaveBuyPrice();
                break;
            case 2:
                price = gameModel.getMineBuyPrice();
                break;
            case 3:
                price = gameModel.getDepotBuyPrice();
                break;
        }
        return price;
    }

    /**
     * Always reports Ok, so removeManagerWithCost never takes its failure path.
     */
    com.norrivex.risk.army.ResultCode getArmyState() {
        return com.norrivex.risk.army.ResultCode.Ok;
    }

    // Credits the manager's gold price scaled by the multiplier and removes the manager from its list
    public ActionHolder removeManagerWithCost(int type, int index, float multiplier) {
        ActionHolder holder = new ActionHolder();
        holder.state = getArmyState();
        if (!holder.state.isFailed()) {
            Array<ScenesData.Manager> managerArr = gameModel.getManagers(type);
            // Array.get throws on an index outside the list, before any gold is credited.
            ScenesData.Manager manager = managerArr.get(index);
            BigNumber costNum = new BigNumber(0);
            // A missing manager or an empty buyGold credits zero gold, but the entry at the index
            // is still removed.
            if (manager != null && manager.buyGold != null && !manager.buyGold.equals("")) {
                costNum = new BigNumber(manager.buyGold);
            }
            // For example, a buyGold of "1000" with a multiplier of 0.5 credits 500.
            costNum = costNum.multiplyFloat(multiplier);
            gameModel.addGold(costNum);
            managerArr.removeIndex(index);
            gameModel.dataSaver.complete(true);
            armyManager.dispatchEvent(ArmyManager.EventType.OnManmagerChanged);
        }
        return holder;
    }

    /**
     * tier is the row's position number, and tiers above 3 are marked hide; slot is the cave id,
     * or -1 for mine and depot, and any slot of 0 or less gives an empty slotText.
     */
    public EntryItem buildManagerEntry(int code, int assignId, int tier, int slot) {
        sceneData = gameModel.getCurrentData();
        EntryItem entry = new EntryItem();
        ManageConfig config = gameModel.getManagerConfig(assignId);
        entry.config = config;
        entry.visibility = tier <= 3 ? "show" : "hide";
        entry.tier = tier;
        entry.kind = code;
        entry.category = (code == 1) ? "cave" : "no";

        BuffInfo buff = buildBuffInfo(assignId);
        entry.buffValueText = "" + buff.valueText;
        entry.buffName = buff.nameText;
        entry.slotText = (slot > 0) ? "" + slot : "";
        entry.slotId = slot;
        entry.typeKey = "" + code;

        switch (code) {
            case 1:
                ScenesData.CaveData caveData = gameModel.getCave(slot);
                entry.level = caveData.level;
                entry.assignText = (caveData.managerId > 0) ? "Assign" : "Unassigned";
                entry.managerId = caveData.managerId;
                entry.buffType = caveData.buffType;
                entry.buffDurationTime = caveData.buffDurationTime;
                entry.coolingTime = caveData.buffCoolingTime;
                entry.buffStatus = caveData.buffStatus;
                // Cave rows fill buffValue with DPS, while mine and depot rows fill income
                // instead; buildEntryList later overwrites the income of cave rows.
                entry.buffValue = gameModel.computeCaveDps(slot, caveData.level);
                break;
            case 2:
                entry.level = sceneData.mineLevel;
                entry.assignText = (sceneData.mineManagerId > 0) ? "Assign" : "Unassigned";
                entry.managerId = sceneData.mineManagerId;
                entry.buffType = sceneData.mineBuffType;
                entry.buffDurationTime = sceneData.mineBuffDurationTime;
                entry.coolingTime = sceneData.mineBuffCoolingTime;
                entry.buffStatus = sceneData.mineBuffStatus;
                entry.income = gameModel.computeMineIncome(sceneData.mineLevel);
                break;
            case 3:
                entry.level = sceneData.depotLevel;
                entry.assignText = (sceneData.depotManagerId > 0) ? "Assign" : "Unassigned";
                entry.managerId = sceneData.depotManagerId;
                entry.buffType = sceneData.depotBuffType;
                entry.buffDurationTime = sceneData.depotBuffDurationTime;
                entry.coolingTime = sceneData.depotBuffCoolingTime;
                entry.buffStatus = sceneData.depotBuffStatus;
                entry.income = gameModel.computeDepotIncome(sceneData.depotLevel);
                break;
        }

        // Exactly one of three states is chosen: a running buff counts down its duration, a
        // cooldown counts down its cooling time, and otherwise the row is idle. For example, 30
        // remaining of a configured duration of 60 gives progress 0.5; a configured duration of 0
        // divides to infinity and is clamped to 1.
        if (entry.buffDurationTime > 0) {
            entry.timeType = "duration";
            entry.assigned = false;
            entry.isCooling = false;
            entry.remainingTime = entry.buffDurationTime;
            float p = (float) entry.remainingTime / (float) config.duration;
            entry.progress = p > 1.0f ? 1.0f : p;
        } else if (entry.coolingTime > 0) {
            entry.timeType = "cooling";
            entry.assigned = false;
            entry.isCooling = true;
            entry.remainingTime = entry.coolingTime;
            float p = (float) entry.remainingTime / (float) config.coolingTime;
            if (p > 1.0f) p = 1.0f;
            entry.progress = 1.0f - p;
        } else {
            // In this branch the test always holds, so an idle row shows the full configured
            // duration and a full bar.
            if (entry.buffDurationTime <= 0 && entry.buffDurationTime <= 0) {
                entry.remainingTime = config.duration;
                entry.progress = 1.0f;
            }
            entry.isCooling = false;
            entry.timeType = "default";
            // Only idle rows with a manager count as assigned, which is the flag hasFlaggedEntry
            // checks.
            entry.assigned = (entry.managerId > 0);
        }
        return entry;
    }

    /**
     * Maps the config's buffType 1 to 5 to a label and to the matching config value followed by x.
     * Any other type leaves both texts null, and the callers' "" + valueText then yields the text
     * "null".
     */
    public BuffInfo buildBuffInfo(int id) {
        ManageConfig cfg = gameModel.getManagerConfig(id);
        BuffInfo buff = new BuffInfo();
        buff.duration = cfg.duration;
        switch (cfg.buffType) {
            case 1:
                buff.valueText = cfg.movingSpeed + "x";
                buff.nameText = "Moving Speed";
                break;
            case 2:
                buff.valueText = cfg.attack + "x";
                buff.nameText = "Add Attack";
                break;
            case 3:
                buff.valueText = cfg.attackSpeed + "x";
                buff.nameText = "Attack Speed";
                break;
            case 4:
                buff.valueText = cfg.loadSpeed + "x";
                buff.nameText = "Load Speed";
                break;
            case 5:
                buff.valueText = cfg.loadLimit + "x";
                buff.nameText = "Load Limit";
                break;
        }
        return buff;
    }

    /**
     * Order is depot (tier 1), then mine (tier 2), then opened caves in buildSortedCaveViews order
     * from tier 3 up. With three opened caves the tiers are 3, 4 and 5, and the last two are
     * hidden. The depot and mine ids come from the cached sceneData before buildManagerEntry
     * refreshes it.
     */
    public Array<EntryItem> buildEntryList() {
        Array<EntryItem> list = new Array<>();
        list.add(buildManagerEntry(3, sceneData.depotManagerId, 1, -1));
        list.add(buildManagerEntry(2, sceneData.mineManagerId, 2, -1));

        Array<SceneManager.CaveView> cavesToUnlock = gameModel.buildSortedCaveViews();
        BigNumber baseIncome = gameModel.getMaxIncome();
        int nextId = 2;
        for (int i = 0; i < cavesToUnlock.size; i++) {
            SceneManager.CaveView caveView = cavesToUnlock.get(i);
            if (gameModel.isCaveOpened(caveView.id)) {
                nextId++;
                EntryItem entry = buildManagerEntry(1, caveView.managerId, nextId, caveView.id);
                // Every cave row gets the same maximum income, replacing the DPS-free zero
                // default.
                entry.income = baseIncome;
                // The BigNumber ratio of income to buffValue is scaled by 1000, rounded, then
                // divided by 10, giving a percentage with one decimal: a ratio of 0.1234 becomes
                // 123.4, rounds to 123, and gives 12.3.
                entry.incomePerSecond = Math.round(entry.income.ratio(entry.buffValue) * 100.0f * 10.0f) / 10.0f;
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * Builds one roster row for the manager at slotIndex in the cave, mine or depot manager list
     * chosen by slotType.
     */
    public SlotItem buildSlotItem(int slotType, int assignId, int slotIndex) {
        sceneData = gameModel.getCurrentData();
        SlotItem item = new SlotItem();
        ManageConfig config = gameModel.getManagerConfig(assignId);
        item.config = config;
        item.slotIndex = slotIndex;
        item.slotType = slotType;

        BuffInfo buff = buildBuffInfo(assignId);
        item.buffValueText = "" + buff.valueText;
        item.buffName = buff.nameText;
        item.typeText = "" + slotType;
        item.managerId = assignId;
        item.duration = buff.duration;

        Array<ScenesData.Manager> managerArr = null;
        if (slotType == 1) managerArr = sceneData.managerCaveArr;
        else if (slotType == 2) managerArr = sceneData.managerMineArr;
        else if (slotType == 3) managerArr = sceneData.managerDeoptArr;

        ScenesData.Manager manager = null;
        // An index outside the list or an unknown slotType leaves manager null, which gives a
        // hidden bar and zero cooling.
        if (managerArr != null && managerArr.size > slotIndex && slotIndex >= 0 && managerArr.size > 0) {
            manager = managerArr.get(slotIndex);
        }
        if (manager != null && manager.coolingTime > 0) {
            item.showBar = true;
            item.barState = "showBar";
        } else {
            item.showBar = false;
            item.barState = "hideBar";
        }

        if (manager != null) {
            item.coolingTime = manager.coolingTime;
            // The fraction of the cooldown already elapsed: 20 left of a configured 80 gives 0.75.
            item.coolingPercent = 1.0f - (float) manager.coolingTime / (float) config.coolingTime;
        }
        return item;
    }

    /**
     * index follows list position, so each item's slotIndex equals its place in that type's
     * manager list; an unknown typeId returns an empty list.
     */
    public Array<SlotItem> buildSlotList(int typeId) {
        Array<SlotItem> list = new Array<>();
        int index = 0;
        switch (typeId) {
            case 1:
                for (ScenesData.Manager m : sceneData.managerCaveArr) {
                    list.add(buildSlotItem(1, m.managerId, index));
                    index++;
                }
                break;
            case 2:
                for (ScenesData.Manager m : sceneData.managerMineArr) {
                    list.add(buildSlotItem(2, m.managerId, index));
                    index++;
                }
                break;
            case 3:
                for (ScenesData.Manager m : sceneData.managerDeoptArr) {
                    list.add(buildSlotItem(3, m.managerId, index));
                    index++;
                }
                break;
        }
        return list;
    }

    // ═══════════════════════════════════════════
    // 内部类
    // ═══════════════════════════════════════════

    class BuffInfo {
        public int duration;
        public String valueText;
        public String nameText;
    }

    /**
     * Display data for one manager in a per-type roster, filled by buildSlotItem; barState repeats
     * showBar as text.
     */
    public class SlotItem {
        public ManageConfig config;
        public int managerId;
        public int slotIndex;
        public int slotType;
        public String buffValueText;
        public String buffName;
        public int coolingTime;
        public float coolingPercent;
        public boolean showBar;
        public String barState;
        public String typeText;
        public int duration;
    }

    /**
     * Carries the result code of removeManagerWithCost.
     */
    public static class ActionHolder {
        public com.norrivex.risk.army.ResultCode state;
    }

    /**
     * One depot, mine or cave row. timeType is "duration", "cooling" or "default", and only cave
     * rows set buffValue and incomePerSecond.
     */
    public class EntryItem {
        public int level;
        public float incomePerSecond;
        public int buffStatus;
        public int buffDurationTime;
        public int buffType;
        public int coolingTime;
        public int kind;
        public String typeKey;
        public int slotId;
        public String buffName;
        public int managerId;
        public int tier;
        public String slotText;
        public String assignText;
        public String visibility;
        public ManageConfig config;
        public String buffValueText;
        public BigNumber buffValue = new BigNumber(0);
        public float progress;
        public int remainingTime;
        public boolean assigned;
        public boolean isCooling;
        public String timeType;
        public String category;
        public BigNumber income = new BigNumber(0);
    }
}
