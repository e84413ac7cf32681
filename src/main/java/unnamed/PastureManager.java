/*
 * Runs the pasture feature over a saved PastureData record. The record holds collected monsters
 * keyed by their id as a string, per-income-type attribute bonuses, a feed balance and the
 * selected pasture. Monsters are added for the cleared caves of each scene a pasture config lists,
 * and every addition rebuilds the bonus map from monster levels. The reward getters read that map
 * back as 1 plus the bonus, for the current scene only. Feed pays for monster level-ups at a
 * quadratic cost per level. Per-monster rewards are re-armed by onNewDay and cleared when claimed.
 * Mutating methods notify pastureView through complete(true) or finish().
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.BigNumber;
import com.ui.Logger;
import com.norrivex.risk.army.ActionConfig;
import com.norrivex.risk.army.ArmyManager.EventType;
import com.norrivex.risk.army.ResultCode;
import com.renviro.CaveConfig;
import com.renviro.LevelConfig;
import com.renviro.MonsterAttrMeta;
import com.renviro.MonsterMeta;
import com.renviro.PastureData;
import com.renviro.PastureMeta;
import com.renviro.ScenesData;

public class PastureManager extends EventDispatcher {

    public ActionConfig pastureView;
    private PastureData pastureData;

    /**
     * Binds the view to stage.offlineReward and casts its value to PastureData. Almost every other
     * method dereferences pastureData, so this must run first.
     */
    @Override
    void setup() {
        pastureView = stage.offlineReward;
        pastureData = (PastureData) pastureView.getValue();
    }

    @Override
    public void start() {
        PastureManager pasture = this;
        // Schedules the cave-to-monster sync at 1.0 on the army timer and the full bonus rebuild
        // at 2.0, so the rebuild runs after any newly added monsters.
        armyManager.timer.schedule(1.0f, () -> {
            pasture.refreshPastures();
        });

        armyManager.timer.schedule(2.0f, () -> {
            pasture.resetPastures();
        });
    }

    private void refreshPastures() {
        addCaveMonsters();
        pastureView.complete(true);
    }

    private void resetPastures() {
        resetAttributes();
    }

    public void resetAttributes() {
        // Every bonus is zeroed first, then each owned monster rewrites the entry for its income
        // type. If two monsters share a type, the one iterated last sets the value; values are not
        // summed.
        for (ObjectMap.Entry<String, PastureData.Attr> b : pastureData.attrMap) {
            b.value.attr = 0;
        }

        for (ObjectMap.Entry<String, PastureData.Monster> m : getMonsterMap()) {
            updateMonsterAttr(m.value.monsterId);
        }
        pastureView.complete(true);
    }

    public void updateMonsterAttr(int monsterId) {
        // Takes the already-computed attrValue from getMonsterInfo. It creates the map entry,
        // keyed by the income type as a decimal string, when none exists yet, and otherwise
        // updates it in place along with its scene.
        MonsterInfo gesy = getMonsterInfo(monsterId);
        float attr = gesy.attrValue;
        int incomeType = gesy.incomeType;

        PastureData.Attr buff = pastureData.attrMap.get("" + incomeType);
        PastureData.Monster gly = getMonster(monsterId);
        if (buff == null) {
            PastureData.Attr b = new PastureData.Attr();
            b.attr = attr;
            b.attrType = gesy.attrMeta.receiveType;
            b.incomeType = incomeType;
            if (gly != null) {
                b.scenesId = gly.scenesId;
            }
            pastureData.attrMap.put("" + incomeType, b);
            return;
        }
        if (gly != null) {
            buff.scenesId = gly.scenesId;
        }
        buff.attr = attr;
        buff.attrType = gesy.attrMeta.receiveType;
        pastureView.complete(true);
    }

    public PastureData.Attr getAttr(int incomeType) {
        PastureData.Attr b = pastureData.attrMap.get("" + incomeType);
        // A stored bonus counts only while its scenesId equals the current scene. Otherwise a
        // fresh zero Attr is returned, so the getters below yield 1.0. Example: stored attr 0.15
        // in the current scene gives getRewardGold() = 1.15.
        if (b != null && armyManager.sceneManager.getScenesId().equals(b.scenesId)) {
            return b;
        }
        PastureData.Attr bd = new PastureData.Attr();
        bd.attr = 0;
        return bd;
    }

    ////////////////////
    // 基础产量速率加成
    // Income types 1..10: gold, soldier count, cave attack speed, cave move, mine load, mine
    // capacity, mine move, depot load, depot capacity, depot move.
    ////////////////////

    public float getRewardGold() {
        return 1 + getAttr(1).attr;
    }

    public float getRewardSoldierCount() {
        return 1 + getAttr(2).attr;
    }

    public float getRewardAttackSpeedCave() {
        return 1 + getAttr(3).attr;
    }

    public float getRewardMoveCave() {
        return 1 + getAttr(4).attr;
    }

    public float getRewardMineLoad() {
        return 1 + getAttr(5).attr;
    }

    public float getRewardMineCap() {
        return 1 + getAttr(6).attr;
    }

    public float getRewardMoveMine() {
        return 1 + getAttr(7).attr;
    }

    public float getRewardDepotLoad() {
        return 1 + getAttr(8).attr;
    }

    public float getRewardDepotCap() {
        return 1 + getAttr(9).attr;
    }

    public float getRewardMoveDepot() {
        return 1 + getAttr(10).attr;
    }

    /**
     * The same configured pasture list drives cave scanning here and the pasture list in
     * getAllPastureInfos.
     */
    public IntMap<PastureMeta.ItemMeta> getPastureItems() {
        return events.pastureConfig.list;
    }

    /**
     * Splits each pasture's scenesArrStr on commas and counts the status-2 caves per scene. It
     * then fetches cave metas for indices 1 through that count. All metas are gathered before any
     * monster is added, and addMonster skips ids already owned, so repeated runs add nothing new.
     */
    public void addCaveMonsters() {
        Array<CaveConfig.CaveMeta> cms = new Array<>();
        for (IntMap.Entry<PastureMeta.ItemMeta> w : getPastureItems()) {
            String sced = w.value.scenesArrStr;
            String[] scenesArr = sced.split(",");
            for (String scenesId : scenesArr) {
                ScenesData.Data data = armyManager.sceneManager.getDataById(scenesId);
                int count = countClearedCaves(data);
                for (int i = 1; i <= count; i++) {
                    cms.add(armyManager.sceneManager.getCaveMetaByScene(scenesId, i));
                }
            }
        }
        for (CaveConfig.CaveMeta cm : cms) {
            addMonster(cm.scenesId, cm.monsterId);
        }
    }

    /**
     * A scene with no data counts as zero cleared caves.
     */
    public int countClearedCaves(ScenesData.Data caf) {
        int val = 0;
        if (caf == null) {
            return 0;
        }
        for (ObjectMap.Entry<String, ScenesData.CaveData> cave : caf.caveMap) {
            if (cave.value.status == 2) {
                val++;
            }
        }
        return val;
    }

    @Override
    public void onNewDay() {
        markAllIncomeByAttrs();
    }

    @Override
    public void onExit() {
    }

    public void markAllIncomeByAttrs() {
        for (ObjectMap.Entry<String, PastureData.Monster> k : getMonsterMap()) {
            // A new day sets every monster's reward as ready to collect again.
            k.value.isReceive = true;
        }
        pastureView.complete(true);
    }

    /**
     * Returns the stored BigNumber itself; changes should go through setFeed so the view and the
     * OnFeedChanged listeners are told.
     */
    public BigNumber getFeed() {
        return pastureData.feed;
    }

    public boolean hasFeed(int value) {
        return pastureData.feed.isGreaterOrEqual(value);
    }

    public void addFeed(BigNumber value) {
        setFeed(pastureData.feed.add(value));
    }

    public void addFeedAmount(int amount) {
        addFeed(new BigNumber(amount));
    }

    /**
     * Every feed change (add, cost) funnels through here, which replaces the value, calls finish()
     * on the view and dispatches OnFeedChanged.
     */
    public void setFeed(BigNumber value) {
        this.pastureData.feed = value;
        pastureView.finish();
        armyManager.dispatchEvent(EventType.OnFeedChanged);
    }

    public void costFeed(BigNumber value) {
        // Rejects zero or negative amounts with a log and leaves the balance as is. It does not
        // compare against the balance; levelUpMonster checks affordability through
        // checkFeedMonster first.
        if (value.isGreater(0)) {
            setFeed(pastureData.feed.subtract(value));
        } else {
            Logger.log("costFeed failed, must large than 0", value);
        }
    }

    public void costFeedAmount(int amount) {
        costFeed(new BigNumber(amount));
    }

    public int getPastureId() {
        return pastureData.pastureId;
    }

    public boolean isPasture(int pastureId) {
        return this.getPastureId() == pastureId;
    }

    public void setPastureId(int pastureId) {
        // The view is notified only when the id actually changes.
        if (this.pastureData.pastureId != pastureId) {
            this.pastureData.pastureId = pastureId;
            pastureView.finish();
        }
    }

    public PastureInfo getCurrentPastureInfo() {
        return getPastureInfo(getPastureId());
    }

    /**
     * Returns false without changes when the monster is already owned. A new monster takes its
     * pasture from the monster meta and starts flagged new, which feeds getUnreadCount. All
     * bonuses are then rebuilt so the monster's attribute takes effect.
     */
    public boolean addMonster(String scenesId, int monsterId) {
        if (!hasMonster(monsterId)) {
            MonsterMeta pm = armyManager.sceneManager.getMonsterMetaById(monsterId);

            PastureData.Monster mi = new PastureData.Monster();
            mi.scenesId = scenesId;
            mi.monsterId = monsterId;

            mi.pastureId = pm.pastureId;
            mi.isNew = true;

            pastureData.monsterMap.put("" + monsterId, mi);
            pastureView.complete(true);
            resetAttributes();
            return true;
        }
        return false;
    }

    public boolean hasMonster(int monsterId) {
        boolean hasMonster = false;
        // Matches on the stored monsterId field of each value rather than looking up the string
        // key.
        for (ObjectMap.Entry<String, PastureData.Monster> monster : getMonsterMap()) {
            if (monster.value.monsterId == monsterId) {
                hasMonster = true;
                break;
            }
        }
        return hasMonster;
    }

    public ObjectMap<String, PastureData.Monster> getMonsterMap() {
        return pastureData.monsterMap;
    }

    public Array<PastureData.Monster> getMonstersInPasture(int pastureId) {
        Array<PastureData.Monster> array = new Array<>();
        for (ObjectMap.Entry<String, PastureData.Monster> h : getMonsterMap()) {
            if (h.value.pastureId == pastureId) {
                array.add(h.value);
            }
        }
        // Sorted ascending by monster id using a subtraction comparator.
        array.sort((sequence1, sequence2) -> compareMonsterId(sequence1, sequence2));
        return array;
    }

    private static int compareMonsterId(PastureData.Monster sequence1, PastureData.Monster sequence2) {
        return sequence1.monsterId - sequence2.monsterId;
    }

    public Array<PastureData.Monster> getCurrentPastureMonsters() {
        return getMonstersInPasture(getCurrentPastureInfo().pastureId);
    }

    /**
     * Lists metas only for monsters caught in the current scene whose meta has a non-empty
     * elementUrl.
     */
    public Array<MonsterMeta> getSceneMonsterMetas() {
        Array<MonsterMeta> metas = new Array<>();
        String sceneId = armyManager.sceneManager.getScenesId();
        for (ObjectMap.Entry<String, PastureData.Monster> mi : getMonsterMap()) {
            if (sceneId.equals(mi.value.scenesId)) {
                MonsterMeta meta = getMonsterMeta(mi.value.monsterId);
                if (meta.elementUrl != null && meta.elementUrl.length() > 0) {
                    metas.add(meta);
                }
            }
        }
        return metas;
    }

    ResultCode checkReceive(int monsterId) {
        // Claiming is allowed only while the monster's isReceive flag is set.
        if (!getMonster(monsterId).isReceive) {
            return ResultCode.Error;
        }
        return ResultCode.Ok;
    }

    public ReceiveResult receiveReward(int monsterId) {
        ReceiveResult res = new ReceiveResult();
        res.result = checkReceive(monsterId);
        if (res.result.isFailed()) {
            return res;
        }

        // The monster's attrValue, truncated to int, is granted as diamonds and also stored in
        // res.pastureId.
        int value = (int) getMonsterInfo(monsterId).attrValue;
        armyManager.addDiamond(value);
        res.pastureId = value;
        // Clearing the flag means a second claim fails until onNewDay sets it again.
        getMonster(monsterId).isReceive = false;

        pastureView.complete(true);
        return res;
    }

    ResultCode checkSwitch(int pastureId) {
        // Choosing the pasture already selected is reported as Error.
        if (isPasture(pastureId)) {
            return ResultCode.Error;
        }
        return ResultCode.Ok;
    }

    public PastureSwitchResult switchPasture(int pastureId) {
        PastureSwitchResult de = new PastureSwitchResult();
        de.result = checkSwitch(pastureId);
        if (de.result.isFailed()) {
            return de;
        }
        // On a failed check, info stays null in the returned result.
        if (!isPasture(pastureId)) {
            setPastureId(pastureId);
            de.info = getPastureInfo(pastureId);
            armyManager.dispatchEventNow(EventType.SwitchPasture, pastureId);
            // Tracked after setPastureId, so the id passed is the new pasture.
            armyManager.root.overlay.track(armyManager.pastureManager.getPastureId(), 3);
        }
        return de;
    }

    public PastureSwitchResult switchPrevPasture() {
        PastureInfo currentPasture = getCurrentPastureInfo();
        return switchPrevFrom(currentPasture.meta.preId);
    }

    /**
     * Follows preId links from the given id, skipping pastures whose status is not 1. It switches
     * only if the pasture it lands on is unlocked, and otherwise reports notPastureOpen.
     */
    public PastureSwitchResult switchPrevFrom(int prevId) {
        PastureSwitchResult de = new PastureSwitchResult();
        de.result = ResultCode.No;

        // skip pastures that are not enabled
        PastureInfo info = getPastureInfo(prevId);
        while (info.meta.status != 1) {
            info = getPastureInfo(info.meta.preId);
        }
        if (info.unlocked) {
            de = switchPasture(info.meta.id);
        } else {
            de.result = ResultCode.notPastureOpen;
        }

        return de;
    }

    public PastureSwitchResult switchNextPasture() {
        PastureInfo currentPasture = getCurrentPastureInfo();
        return switchNextFrom(currentPasture.meta.nextId);
    }

    /**
     * Mirror of switchPrevFrom that follows nextId links instead.
     */
    public PastureSwitchResult switchNextFrom(int nextId) {
        PastureSwitchResult de = new PastureSwitchResult();
        de.result = ResultCode.No;
        PastureInfo info = getPastureInfo(nextId);
        while (info.meta.status != 1) {
            info = getPastureInfo(info.meta.nextId);
        }
        if (info.unlocked) {
            de = switchPasture(info.meta.id);
        } else {
            de.result = ResultCode.notPastureOpen;
        }

        return de;
    }

    public Array<PastureInfo> getAllPastureInfos() {
        Array<PastureInfo> pastures = new Array<>();

        // Builds one PastureInfo per configured pasture, sorted ascending by pasture id.
        for (IntMap.Entry<PastureMeta.ItemMeta> meta : events.pastureConfig.list) {
            PastureInfo info = getPastureInfo(meta.value.id);
            pastures.add(info);
        }
        pastures.sort((sequence1, sequence2) -> comparePastureInfo(sequence1, sequence2));
        return pastures;
    }

    private static int comparePastureInfo(PastureInfo sequence1, PastureInfo sequence2) {
        return sequence1.pastureId - sequence2.pastureId;
    }

    /**
     * Only monsters already flagged new are touched, so passing false clears badges and passing
     * true leaves every flag as it was.
     */
    public void setNewFlag(int pastureId, boolean newState) {
        for (PastureData.Monster monster : this.getMonstersInPasture(pastureId)) {
            if (monster.isNew) {
                monster.isNew = newState;
            }
        }
        pastureView.complete(true);
    }

    /**
     * Builds a fresh summary each call. An unknown id falls back to a default ItemMeta. Example: 3
     * monsters with max 10 gives ratio 0.3 and countText "3/10". With max 0 the float division
     * yields NaN (0/0) or Infinity.
     */
    public PastureInfo getPastureInfo(int pastureId) {
        PastureInfo info = new PastureInfo();
        info.pastureId = pastureId;

        PastureMeta.ItemMeta pasture = getItemMeta(pastureId);
        info.meta = pasture;
        Array<PastureData.Monster> ms = getMonstersInPasture(pastureId);
        for (PastureData.Monster m : ms) {
            if (m.isNew) {
                info.hasNew = true;
            }
        }
        info.max = pasture.max;
        info.monsterCount = ms.size;
        info.ratio = (float) info.monsterCount / (float) info.max;
        info.countText = info.monsterCount + "/" + info.max;
        info.banner = pasture.banner;
        info.name = pasture.name;
        info.scenesStr = pasture.scenesArrStr;
        info.scenesArr = pasture.scenesArrStr.split(",");

        // A pasture is unlocked only when its status is 1 and at least one of its listed scenes is
        // an unlocked city.
        boolean sceneOpen = false;
        for (String scenesId : info.scenesArr) {
            if (armyManager.fightingManager.isCityUnlocked(scenesId)) {
                sceneOpen = true;
            }
        }

        if (pasture.status == 1) {
            if (sceneOpen) {
                info.unlocked = true;
            }
        }
        return info;
    }

    public PastureMeta.ItemMeta getItemMeta(int pastureId) {
        // Missing config yields a new default ItemMeta rather than null, so callers can read its
        // fields directly.
        PastureMeta.ItemMeta meta = events.pastureConfig.list.get(pastureId);
        if (meta != null) {
            return meta;
        }
        return new PastureMeta.ItemMeta();
    }

    public Array<MonsterInfo> getMonsterInfos() {
        Array<MonsterInfo> array = new Array<>();
        for (PastureData.Monster h : getCurrentPastureMonsters()) {
            array.add(getMonsterInfo(h.monsterId));
        }
        array.sort((sequence1, sequence2) -> compareMonsterInfo(sequence1, sequence2));
        return array;
    }

    private static int compareMonsterInfo(MonsterInfo sequence1, MonsterInfo sequence2) {
        return sequence1.monsterId - sequence2.monsterId;
    }

    /**
     * Unowned monsters keep the defaults: level 1, attrValue 0, no feed cost. For owned ones
     * baseAttr = growing + initVal * (level - 1). With attr type 2 the value is a fraction:
     * growing 5, initVal 2, level 3 gives 9, so attrValue 0.09 and " +9%". Other types keep 9 and
     * show " +9". The colour is white when the feed for the next level is affordable and red
     * otherwise.
     */
    public MonsterInfo getMonsterInfo(int monsterId) {
        MonsterInfo info = new MonsterInfo();
        info.monsterId = monsterId;
        MonsterMeta meta = getMonsterMeta(monsterId);
        info.meta = meta;

        MonsterAttrMeta rm = getAttrMeta(meta.incomeType);
        info.attrMeta = rm;

        PastureData.Monster mi = getMonster(monsterId);
        if (mi != null) {
            info.level = mi.level;
            int baseAttr = meta.growing + meta.initVal * (mi.level - 1);
            if (rm.type == 2) {
                info.attrValue = baseAttr / 100f;
                info.attrText = " +" + (int) (info.attrValue * 100) + "%";
            } else {
                info.attrValue = baseAttr;
                info.attrText = " +" + baseAttr;
            }
            info.feedCost = calcLevelValue(mi.level);
            info.color = hasFeed(info.feedCost) ? 0xFFFFFF : 0xFF0000;
            if (info.level >= events.globalConfig.monsterMaxLevel) {
                info.levelState = "max";
            } else {
                info.levelState = "default";
            }

            info.isNew = mi.isNew;
            // received mirrors isReceive only for type 1 attributes with receiveType 1; otherwise
            // it stays false.
            if (rm.type == 1 && rm.receiveType == 1) {
                info.received = mi.isReceive;
            }
        }
        info.incomeType = meta.incomeType;
        info.incomeTypeId = formatId(meta.incomeType);
        return info;
    }

    /**
     * Cost = value1 * L² + value2 * L + value3, truncated to int. With 2, 3 and 10 at level 4 that
     * is 32 + 12 + 10 = 54.
     */
    public int calcLevelValue(int level) {
        LevelConfig lp = getLevelConfig();
        return (int) (lp.value1 * (level * level) + lp.value2 * level + lp.value3);
    }

    public LevelConfig getLevelConfig() {
        return events.levels.get("pasture_up");
    }

    public String formatId(int value) {
        return "" + value;
    }

    public PastureData.Monster getMonster(int monsterId) {
        return getMonsterMap().get("" + monsterId);
    }

    /**
     * Falls back to a new default meta when the income type is not configured.
     */
    public MonsterAttrMeta getAttrMeta(int incomeType) {
        MonsterAttrMeta result = new MonsterAttrMeta();
        MonsterAttrMeta meta = events.monsterAttrs.get(incomeType);
        if (meta != null) {
            return meta;
        }
        return result;
    }

    /**
     * Falls back to a new default meta when the monster id is not configured.
     */
    public MonsterMeta getMonsterMeta(int monsterId) {
        MonsterMeta result = new MonsterMeta();
        MonsterMeta meta = events.monsters.get(monsterId);
        if (meta != null) {
            return meta;
        }
        return result;
    }

    /**
     * Feed is checked before the level cap, so a max-level monster that also lacks feed reports
     * notFeed.
     */
    ResultCode checkFeedMonster(int monsterId) {
        MonsterInfo info = getMonsterInfo(monsterId);
        if (!hasFeed(info.feedCost)) {
            return ResultCode.notFeed;
        }
        if (info.level >= events.globalConfig.monsterMaxLevel) {
            return ResultCode.levelLimit;
        }
        return ResultCode.Ok;
    }

    public UpgradeResult levelUpMonster(int monsterId) {
        UpgradeResult gj = new UpgradeResult();
        gj.result = checkFeedMonster(monsterId);
        if (gj.result.isFailed()) {
            return gj;
        }
        // Read before the level increment, so feedCost is the cost at the current level and
        // mi.attr receives the pre-upgrade attrValue. updateMonsterAttr then recomputes the bonus
        // from the new level.
        MonsterInfo info = getMonsterInfo(monsterId);

        costFeedAmount(info.feedCost);
        PastureData.Monster mi = getMonster(monsterId);
        mi.level += 1;

        mi.attr = info.attrValue;
        mi.attrType = info.attrMeta.receiveType;
        updateMonsterAttr(monsterId);
        pastureView.complete(true);
        // Re-read after the upgrade, so the returned info shows the new level and the next cost.
        gj.info = getMonsterInfo(monsterId);
        return gj;
    }

    /**
     * Sums the truncated attrValue of monsters in the current pasture with income type 11 whose
     * received flag is set.
     */
    public int sumSpecialAttr() {
        int speed = 0;
        for (PastureData.Monster h : getCurrentPastureMonsters()) {
            MonsterInfo p = getMonsterInfo(h.monsterId);
            if (p.incomeType == 11 && p.received) {
                speed += (int) p.attrValue;
            }
        }
        return speed;
    }

    /**
     * pastureId carries the diamond amount granted, as set by receiveReward.
     */
    public static class ReceiveResult {
        public ResultCode result;
        public int pastureId;
    }

    public static class UpgradeResult {
        public ResultCode result;
        public MonsterInfo info;
    }

    public static class PastureSwitchResult {
        public ResultCode result;
        public PastureInfo info;
    }

    public static class PastureInfo {
        public int pastureId;
        public PastureMeta.ItemMeta meta;

        public boolean unlocked;
        public int max;
        public int monsterCount;
        public String name;
        public String banner;
        public String scenesStr;
        public String[] scenesArr;

        public float ratio;
        public String countText;

        public boolean hasNew;
    }

    /**
     * level defaults to 1 and levelState to "default", which is what unowned monsters report.
     */
    public static class MonsterInfo {
        public int monsterId;
        public MonsterMeta meta;

        public boolean received;
        public int incomeType;
        public String incomeTypeId;
        public int level = 1;
        public String attrText;
        public float attrValue;
        public MonsterAttrMeta attrMeta;
        public int feedCost;

        public boolean isNew;

        public int color;
        public String levelState = "default";
    }

    /** Monsters still marked new (setNewFlag clears them), for the pasture button's badge. */
    public int getUnreadCount() {
        int count = 0;
        for (ObjectMap.Entry<String, PastureData.Monster> m : getMonsterMap()) {
            if (m.value.isNew) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts owned monsters across all pastures, not just the current one.
     */
    public int getMonsterCount() {
        return pastureData.monsterMap.size;
    }

}
