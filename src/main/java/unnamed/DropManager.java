/*
 * Tracks a reward box: keys, daily key-drop and ad-open counters, and seven buff timers kept in
 * seconds. The state lives in a BoxData read through dataSaver, and the rules come from a BoxMeta.
 * setup must bind both before any other method runs. tick counts every timer down and saves every
 * tenth tick, and onNewDay clears the daily counters. Opening a box spends a key, or an ad use
 * when no key is left, then rolls a random DropEntry that applyDrop pays out as gold, diamonds or
 * buff minutes. Changes are saved through dataSaver.complete(true), and most of them also run the
 * single onChange listener.
 */
package unnamed;

import com.renviro.BoxData;
import com.renviro.BoxMeta;

import java.util.TimeZone;

public class DropManager extends EventDispatcher {

    /**
     * Reward kinds, with ids starting at 1; gold and diamond are paid at once, and the other seven
     * are timed buffs.
     */
    public enum BuffType {
        gold(1),
        diamond(2),
        loadMove3(3),
        loadLimit3(4),
        loadSpeed3(5),
        soldierSpeed3(6),
        soldierAttack3(7),
        upLevelBuff(8),
        caveOpen(9);

        private int id;

        BuffType(int id) {
            this.id = id;
        }

        /**
         * Searches the values linearly; an id with no match, such as 0 or 10, gives null.
         */
        public static BuffType fromId(int id) {
            for (BuffType type : values()) {
                if (id == type.id) {
                    return type;
                }
            }
            return null;
        }
    }

    public com.norrivex.risk.army.ActionConfig dataSaver;
    public BoxMeta meta;
    public BoxData data;
    /**
     * Starts as a no-op so it can be run without a null check; setOnChange replaces it, so only
     * one listener is kept.
     */
    private Runnable onChange = () -> doNothing();
    private int tickCount;

    /**
     * Gold and diamond fall to the default branch of isBuffActive and are never active, so only
     * the seven timers count and countActiveBuffs returns 0 to 7.
     */
    public boolean hasAnyBuff() {
        for (BuffType type : BuffType.values()) {
            if (isBuffActive(type)) {
                return true;
            }
        }
        return false;
    }

    public int countActiveBuffs() {
        int count = 0;
        for (BuffType type : BuffType.values()) {
            if (isBuffActive(type)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A timed buff is active while its remaining seconds are above zero; tick never takes a timer
     * below 0.
     */
    public boolean isBuffActive(BuffType type) {
        boolean active = true;
        switch (type) {
            case loadMove3:
                if (data.loadMove3BuffTime <= 0) {
                    active = false;
                }
                return active;
            case loadLimit3:
                if (data.loadLimit3BuffTime <= 0) {
                    active = false;
                }
                return active;
            case loadSpeed3:
                if (data.loadSpeed3BuffTime <= 0) {
                    active = false;
                }
                return active;
            case soldierSpeed3:
                if (data.soldierSpeed3BuffTime <= 0) {
                    active = false;
                }
                return active;
            case soldierAttack3:
                if (data.soldierAttack3BuffTime <= 0) {
                    active = false;
                }
                return active;
            case upLevelBuff:
                if (data.upLevelBuffTime <= 0) {
                    active = false;
                }
                return active;
            case caveOpen:
                if (data.caveOpenBuffTime <= 0) {
                    active = false;
                }
                return active;
            default:
                return false;
        }
    }

    /**
     * Shows the buff's remaining seconds as minutes and seconds; gold, diamond and any other type
     * get the fixed text 00:00.
     */
    public String buffTimeText(BuffType type) {
        switch (type) {
            case loadMove3:
                return com.ui.TimeFormatter.formatTemplate(data.loadMove3BuffTime, "{m}:{s}");
            case loadLimit3:
                return com.ui.TimeFormatter.formatTemplate(data.loadLimit3BuffTime, "{m}:{s}");
            case loadSpeed3:
                return com.ui.TimeFormatter.formatTemplate(data.loadSpeed3BuffTime, "{m}:{s}");
            case soldierSpeed3:
                return com.ui.TimeFormatter.formatTemplate(data.soldierSpeed3BuffTime, "{m}:{s}");
            case soldierAttack3:
                return com.ui.TimeFormatter.formatTemplate(data.soldierAttack3BuffTime, "{m}:{s}");
            case upLevelBuff:
                return com.ui.TimeFormatter.formatTemplate(data.upLevelBuffTime, "{m}:{s}");
            case caveOpen:
                return com.ui.TimeFormatter.formatTemplate(data.caveOpenBuffTime, "{m}:{s}");
            default:
                return "00:00";
        }
    }

    /**
     * Binds the saver, its BoxData and the box config; every other method reads data or meta, so
     * this has to run first.
     */
    @Override
    void setup() {
        this.dataSaver = this.stage.box;
        this.data = (BoxData) this.dataSaver.getValue();
        this.meta = this.events.boxConfig;
    }

    public void setOnChange(Runnable runnable) {
        this.onChange = runnable;
    }

    /**
     * The box opens once the summed cave levels reach meta.openLevel; for example, with openLevel
     * 10 and a sum of 9 it is still locked.
     */
    public boolean isLevelUnlocked() {
        return this.meta.openLevel <= this.armyManager.sceneManager.getCaveLevelSum();
    }

    /**
     * Saves on pause so that timer changes since the last tenth-tick save are kept.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.dataSaver.complete(true);
    }

    @Override
    public void tick() {
        this.tickCount++;
        // Each tick takes one off every timer, and decayTime stops it at 0; after
        // addLoadMoveMinutes(5) the timer goes 300, 299 and so on, then stays at 0.
        this.data.loadMove3BuffTime = decayTime(this.data.loadMove3BuffTime);
        this.data.loadLimit3BuffTime = decayTime(this.data.loadLimit3BuffTime);
        this.data.loadSpeed3BuffTime = decayTime(this.data.loadSpeed3BuffTime);
        this.data.soldierSpeed3BuffTime = decayTime(this.data.soldierSpeed3BuffTime);
        this.data.soldierAttack3BuffTime = decayTime(this.data.soldierAttack3BuffTime);
        this.data.upLevelBuffTime = decayTime(this.data.upLevelBuffTime);
        this.data.caveOpenBuffTime = decayTime(this.data.caveOpenBuffTime);
        // save every 10 ticks
        if (this.tickCount % 10 == 0) {
            this.dataSaver.complete(true);
        }
    }

    private int decayTime(int seconds) {
        return Math.max(seconds - 1, 0);
    }

    @Override
    public void onNewDay() {
        // Clears only the daily counters, so keys and buff timers carry over; the state is then
        // saved and the listener told.
        this.data.dailyKeysDropTimes = 0;
        this.data.dailyAdOpenTimes = 0;
        this.data.todyDropKeys = 0;
        this.dataSaver.complete(true);
        this.onChange.run();
    }

    public boolean canDropDailyKey() {
        // Needs the box unlocked and fewer drops today than meta.dailyKeysTimes; with a limit of
        // 3, this is false after three recordDailyDrop calls until onNewDay.
        return isLevelUnlocked() && this.meta.dailyKeysTimes > this.data.todyDropKeys;
    }

    public void recordDailyDrop(int amount) {
        // Counts one drop toward today's limit whatever amount is given; amount only goes to the
        // overlay tracker.
        this.data.todyDropKeys++;
        this.dataSaver.complete(true);
        this.armyManager.root.overlay.trackDailyKeyDrop(amount);
        this.onChange.run();
    }

    public void gainKey(int amount) {
        // Adds one key whatever amount is given, and amount is only reported to the overlay
        // tracker; addKeys adds amount keys.
        this.data.keys++;
        this.dataSaver.complete(true);
        this.armyManager.root.overlay.trackKeyGain(amount);
        this.onChange.run();
    }

    public void addKeys(int amount) {
        this.data.keys += amount;
        this.dataSaver.complete(true);
        this.onChange.run();
    }

    public boolean hasKeys() {
        return this.data.keys > 0;
    }

    public int getKeys() {
        return this.data.keys;
    }

    public void consumeKeyOrAd() {
        // Keys are spent first. Only when none are left does the call use one of today's ads and
        // stamp lastAdOpenTime, which starts the cooldown that isAdAvailable and
        // getRemainingSeconds measure.
        if (hasKeys()) {
            this.data.keys--;
        } else {
            this.data.dailyAdOpenTimes++;
            this.data.lastAdOpenTime = System.currentTimeMillis();
        }
        this.dataSaver.complete(true);
        this.onChange.run();
    }

    public BoxMeta.DropMeta getDropMeta() {
        return this.meta.randomDrop();
    }

    public String getAdCooldownText() {
        int remaining = getRemainingSeconds();
        // At least 3600 seconds left switches to the format with hours: 3600 uses it, while 3599
        // uses m:s.
        return remaining / 3600 > 0 ? com.ui.TimeFormatter.formatWithHours(remaining) : com.ui.TimeFormatter.format(remaining, "m:s");
    }

    // With no ads left: seconds until local midnight; otherwise: seconds left of the ad cooldown.
    public int getRemainingSeconds() {
        if (getRemainingAdTimes() == 0) {
            // Local time of day is UTC milliseconds plus the default zone's raw offset, modulo
            // 86400000; at local 23:00:00 that leaves 3600000 ms, so the result is 3600.
            return (int) ((86400000L - ((System.currentTimeMillis() + ((long) TimeZone.getDefault().getRawOffset())) % 86400000L)) / 1000L);
        }
        long usedSeconds = (System.currentTimeMillis() - this.data.lastAdOpenTime) / 1000L;
        // With adCdTime 300 and an ad opened 120 seconds ago this gives 180; once the cooldown has
        // passed the result goes negative.
        return (int) (this.meta.adCdTime - usedSeconds);
    }

    public boolean isAdAvailable() {
        // Returns true only while ads remain and more than adCdTime seconds have passed since the
        // last ad open; abs also treats a clock set backwards as elapsed time.
        return getRemainingAdTimes() <= 0 ? false : Math.abs(System.currentTimeMillis() - this.data.lastAdOpenTime) > this.meta.adCdTime * 1000;
    }

    public int getRemainingAdTimes() {
        // Floored at 0 so opens beyond meta.dailyAdTimes never give a negative count; with 5
        // allowed and 2 used it returns 3.
        return Math.max(0, this.meta.dailyAdTimes - this.data.dailyAdOpenTimes);
    }

    public void addLoadMoveMinutes(int minutes) {
        // Buff timers hold seconds, so minutes are scaled by 60; these add methods save but do not
        // run onChange.
        this.data.loadMove3BuffTime += minutes * 60;
        this.dataSaver.complete(true);
    }

    public void addLoadLimitMinutes(int minutes) {
        this.data.loadLimit3BuffTime += minutes * 60;
        this.dataSaver.complete(true);
    }

    public void addLoadSpeedMinutes(int minutes) {
        this.data.loadSpeed3BuffTime += minutes * 60;
        this.dataSaver.complete(true);
    }

    public void addSoldierSpeedMinutes(int minutes) {
        this.data.soldierSpeed3BuffTime += minutes * 60;
        this.dataSaver.complete(true);
    }

    public void addSoldierAttackMinutes(int minutes) {
        this.data.soldierAttack3BuffTime += minutes * 60;
        this.dataSaver.complete(true);
    }

    public void addUpLevelMinutes(int minutes) {
        this.data.upLevelBuffTime += minutes * 60;
        this.dataSaver.complete(true);
    }

    public void addCaveOpenMinutes(int minutes) {
        this.data.caveOpenBuffTime += minutes * 60;
        this.dataSaver.complete(true);
    }

    @Deprecated
    public void addTenKeys() {
        // Adds ten keys and saves without running onChange.
        this.data.keys += 10;
        this.dataSaver.complete(true);
    }

    /**
     * onNewDay already saves and notifies; the key and timer wipe after it is saved again but
     * never reaches onChange.
     */
    public void resetAll() {
        onNewDay();
        this.data.keys = 0;
        this.data.loadMove3BuffTime = 0;
        this.data.loadLimit3BuffTime = 0;
        this.data.loadSpeed3BuffTime = 0;
        this.data.soldierSpeed3BuffTime = 0;
        this.data.soldierAttack3BuffTime = 0;
        this.data.upLevelBuffTime = 0;
        this.data.caveOpenBuffTime = 0;
        this.dataSaver.complete(true);
    }

    public DropEntry claimDropEntry() {
        // The key or ad is spent before the drop is rolled, and this method does not itself check
        // hasKeys or isAdAvailable.
        consumeKeyOrAd();
        return new DropEntry();
    }

    public void applyDrop(DropEntry entry) {
        BuffType type = entry.type;
        // Gold pays the income-scaled BigNumber in entry.icon instead of entry.amount, while every
        // other type uses amount; a null type matches no branch, so nothing is paid.
        if (type == BuffType.gold) {
            this.armyManager.addGoldAmount(entry.icon);
        } else if (type == BuffType.diamond) {
            this.armyManager.addDiamond(entry.amount);
        } else if (type == BuffType.loadMove3) {
            addLoadMoveMinutes(entry.amount);
        } else if (type == BuffType.loadLimit3) {
            addLoadLimitMinutes(entry.amount);
        } else if (type == BuffType.loadSpeed3) {
            addLoadSpeedMinutes(entry.amount);
        } else if (type == BuffType.soldierSpeed3) {
            addSoldierSpeedMinutes(entry.amount);
        } else if (type == BuffType.soldierAttack3) {
            addSoldierAttackMinutes(entry.amount);
        } else if (type == BuffType.upLevelBuff) {
            addUpLevelMinutes(entry.amount);
        } else if (type == BuffType.caveOpen) {
            addCaveOpenMinutes(entry.amount);
        }
    }

    public BoxMeta.DropMeta getBuffDrop(BuffType type) {
        // meta.drop is indexed by id minus one, so gold (id 1) reads index 0 and caveOpen (id 9)
        // reads index 8; the list order has to follow the ids.
        return this.meta.drop.get(type.id - 1);
    }

    // default change listener
    private static void doNothing() {
    }

    /**
     * A rolled reward; field initializers run before the constructor body, so meta already holds
     * the random drop that the constructor reads.
     */
    public class DropEntry {
        public int amount;
        public com.ui.BigNumber icon = new com.ui.BigNumber(0);
        public String label;
        public BoxMeta.DropMeta meta = DropManager.this.getDropMeta();
        public BuffType type;

        DropEntry() {
            this.amount = this.meta.getAmount();
            this.label = this.meta.text;
            // An id not found in BuffType leaves type null, and applyDrop then pays nothing.
            this.type = BuffType.fromId(this.meta.id);
            if (this.type == BuffType.gold) {
                // Gold is worth the current maximum income times amount*60, so an amount of 5
                // yields 300 times the maximum income.
                this.icon = DropManager.this.armyManager.sceneManager.getMaxIncome().multiplyInt(this.amount * 60);
            }
        }
    }
}
