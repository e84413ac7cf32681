package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntSet;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.RewardType;
import com.renviro.FightingConfig;
import com.renviro.FightingData;
import com.renviro.GameData;
import com.ui.BigNumber;

/**
 * The cave the player is at, the cave battle's state, and what the scene earned while away.
 * <p>
 * A battle is a chapter of FightingConfig, begun for a cave (the boss's "hitBoss" build): its
 * bosses are fought in order, each with the cave's boss hp and within the chapter's time. While a
 * page holds the battle (start/setActive(false)) it is busy and its clock stops;
 * resume/stop/setActive(true) let it go on. A boss killed posts fightingEnd (the card pick),
 * the last one fightingResult 2 (won). When the time runs out, fightingResult 1 is posted, which
 * offers one life extension by video. The cave stays the current one in the save while its
 * battle runs, so a battle left running is offered again at the next start (isOnline).
 */
public class ActivityManager extends EventDispatcher {

    public static class BossStatus {
        /** MonsterMeta id */
        public int monsterId;
        /** "wait", "fight" or "dead", the boss frame's tab */
        public String tabState = "wait";
    }

    public static class BattleData {
        public Array<BossStatus> bossList = new Array<>();
        /** the boss being fought, null once all are dead */
        public BossStatus boss;
        /** number of bosses, as the boss row's tab */
        public String bossTab = "0";
        /** "show" once cards were picked */
        public String skillShowTab = "hide";
        /** number of picked cards, as the skill box's tab */
        public String skillTab = "0";
        public Array<Integer> skillIds = new Array<>();
        public int remainingTime;
        /** the boss's hp left, 0..1, and the bar's target */
        public float hpRatio = 1f;
        public float hpTarget = 1f;
        public BigNumber hp;
        public BigNumber maxHp;
    }

    private GameData data;
    private final IntMap<BattleData> battles = new IntMap<>();
    private final FightingData.ChapterData chapterData = new FightingData.ChapterData();
    private final IntSet built = new IntSet();
    private int fightingId = -1;
    private int currentCave;
    private boolean busy;
    private boolean finished;
    private boolean surrendered;
    private BigNumber offlineGold;
    private int offlineCount;

    @Override
    void setup() {
        data = (GameData) stage.actionConfig.getValue();
        currentCave = data.currentCave;
        armyManager.addVideoRewardListener(this, result -> onVideo(result));
    }

    // ── cave ──

    public int getCurrentCave() {
        return currentCave;
    }

    public boolean hasCurrentCave() {
        return currentCave > 0;
    }

    /** save: also keep it in the save, as the cave to come back to. */
    public void setCurrentCave(int cave, boolean save) {
        currentCave = cave;
        if (save) {
            data.currentCave = cave;
            stage.actionConfig.finish();
        }
    }

    public boolean canBuild(int caveIndex) {
        return !built.contains(caveIndex);
    }

    public void setBuilt(int caveIndex) {
        built.add(caveIndex);
    }

    /** The battle of cave caveIndex begins: it becomes the current cave (CaveScene.onFightingBegin). */
    public void begin(int caveIndex) {
        battles.clear();
        setCurrentCave(caveIndex, true);
        armyManager.dispatchEvent(ArmyManager.EventType.fightingBegin, caveIndex);
    }

    /** The battle's end page closes: a battle not won leaves the cave to fight again. */
    public void leave() {
        BattleData data = battles.get(fightingId);
        if (data == null || data.boss != null) {
            built.remove(currentCave);
            setCurrentCave(0, true);
        }
        finished = true;
    }

    // ── offline reward (ArmyUnit) ──

    public void setOfflineReward(BigNumber gold, int seconds) {
        offlineGold = gold;
        offlineCount = seconds;
    }

    public BigNumber getOfflineGold() {
        return offlineGold;
    }

    /** Seconds the reward covers. */
    public int getOfflineCount() {
        return offlineCount;
    }

    // ── battle ──

    public FightingConfig.ChapterMeta getChapterMeta(int id) {
        FightingConfig config = events.fightingConfig;
        return config == null ? null : config.chapters.get(id);
    }

    public FightingData.ChapterData getChapterData() {
        return chapterData;
    }

    /** The battle of chapter id, started on first use. */
    public BattleData getBattleData(int id) {
        BattleData data = battles.get(id);
        if (data == null) {
            data = new BattleData();
            FightingConfig.ChapterMeta meta = getChapterMeta(id);
            if (meta != null) {
                for (FightingConfig.MonsterMeta m : meta.monsters) {
                    BossStatus boss = new BossStatus();
                    boss.monsterId = m.id;
                    data.bossList.add(boss);
                }
                data.remainingTime = meta.time;
            }
            data.maxHp = data.hp = new BigNumber(armyManager.sceneManager.getCaveMeta(currentCave).bossHp);
            data.bossTab = "" + data.bossList.size;
            battles.put(id, data);
            fightingId = id;
            chapterData.chapterIndex = 0;
            chapterData.isLifeExtension = false;
            finished = false;
            surrendered = false;
        }
        data.boss = chapterData.chapterIndex < data.bossList.size ? data.bossList.get(chapterData.chapterIndex) : null;
        if (data.boss != null) {
            data.boss.tabState = "fight";
        }
        return data;
    }

    /** Runs the battle clock by seconds (0 only refreshes). */
    public void update(int seconds) {
        BattleData data = battles.get(fightingId);
        if (data == null || busy || finished || seconds <= 0) {
            return;
        }
        data.remainingTime = Math.max(0, data.remainingTime - seconds);
        if (data.remainingTime == 0) {
            busy = true;
            armyManager.dispatchEvent(ArmyManager.EventType.fightingResult, 1);
        }
    }

    /** A hit on the boss (fightingReward); at 0 hp it dies and the next one comes (fightingEnd). */
    public void hit(BigNumber damage) {
        BattleData data = battles.get(fightingId);
        if (data == null || data.boss == null || busy || finished) {
            return;
        }
        data.hp = damage.isGreaterOrEqual(data.hp) ? new BigNumber(0) : data.hp.subtract(damage);
        data.hpRatio = data.maxHp.ratio(data.hp);
        armyManager.dispatchEvent(ArmyManager.EventType.fightingReward);
        if (!data.hp.isZero()) {
            return;
        }
        data.boss.tabState = "dead";
        chapterData.chapterIndex++;
        getBattleData(fightingId);
        if (data.boss == null) {
            finished = true;
            armyManager.dispatchEvent(ArmyManager.EventType.fightingResult, 2);
        } else {
            data.hp = data.maxHp;
            data.hpRatio = 1f;
            data.remainingTime = getChapterMeta(fightingId).time;
            armyManager.dispatchEvent(ArmyManager.EventType.fightingEnd);
        }
    }

    @Override
    public void tick() {
        update(1);
    }

    private void onVideo(RewardType result) {
        if (result != RewardType.fightingLifeExtension) {
            return;
        }
        BattleData data = battles.get(fightingId);
        FightingConfig.ChapterMeta meta = getChapterMeta(fightingId);
        if (data != null && meta != null && !chapterData.isLifeExtension) {
            chapterData.isLifeExtension = true;
            data.remainingTime += meta.extendTime;
            busy = false;
        }
    }

    /** The card picked at index (CardRepository.selectCard) joins the battle's skills. */
    public void select(int index) {
        BattleData data = battles.get(fightingId);
        if (data == null) {
            return;
        }
        data.skillIds.add(armyManager.training.selectedCard);
        data.skillTab = "" + data.skillIds.size;
        data.skillShowTab = "show";
        armyManager.dispatchEvent(ArmyManager.EventType.onSelectFightingSkill, armyManager.training.selectedCard);
    }

    public void setSurrendered(boolean surrendered) {
        this.surrendered = surrendered;
        if (surrendered) {
            finished = true;
        }
    }

    /** A page holds the battle. */
    public void start() {
        busy = true;
    }

    public void stop() {
        busy = false;
    }

    public void resume() {
        busy = false;
    }

    public boolean isStarted() {
        return busy;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isRunning() {
        return busy;
    }

    public void setActive(boolean active) {
        busy = !active;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * A battle was left running (its cave is still current and not opened, and was not built in
     * this run, as a battle begun now is) and can be gone back to.
     */
    public boolean isOnline() {
        return hasCurrentCave() && !finished && !armyManager.sceneManager.isCaveOpened(currentCave)
                && canBuild(currentCave);
    }

    /** Looks at the battle again (after the check found none). */
    public void reconnect() {
        if (isOnline()) {
            getBattleData(armyManager.sceneManager.getCaveMeta(currentCave).fightingId);
        }
    }

    /** The running battle's data, for the cave panel to show. */
    public BattleData getResult() {
        return battles.get(fightingId);
    }
}
