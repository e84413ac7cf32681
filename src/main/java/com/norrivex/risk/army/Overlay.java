/*
 * Buffers analytics calls as Entry records and sends them in one batch. Each public method reduces
 * its arguments to at most two ints and a label string. refresh() then passes each entry to the
 * EventTracker method that fits its shape and clears the buffer. Entries stay pending while there
 * is no tracker, but entries skipped because the channel is off are dropped with the batch.
 * EventLog also keeps the list of currently open video offers.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.utils.Array;
import com.ui.BigNumber;

import unnamed.EventTracker;

/**
 * The game's analytics recorder: each call records one event named after it (with its numbers as
 * values) and refresh(), run every second, sends what was recorded to the platform's
 * EventTracker on custom-event channel 513.
 */
public class Overlay {

    /** EventTracker channel for the game's own events (buildCustomEvent). */
    public static final int CHANNEL = 513;

    /**
     * One recorded call. count says how many of value1 and value2 are filled, and a non-null label
     * takes precedence over count when sending.
     */
    private static class Entry {
        String key;
        int count;
        int value1;
        int value2;
        String label;
    }

    /** The video offers a page has open (registered through eventLog and not yet closed). */
    public final Array<RewardType> menuState = new Array<>();
    /** Records a page's video offers and the pick the player made. */
    public final EventLog eventLog = new EventLog();

    /**
     * An inner class, so its calls add to the enclosing Overlay's menuState and pending list.
     */
    public class EventLog {

        public void register(RewardType event) {
            // Duplicates are allowed, so an offer registered twice needs two unregister calls to
            // leave menuState.
            menuState.add(event);
            record("offerOpen", event == null ? 0 : event.code);
        }

        public void unregister(RewardType event) {
            // Compares by identity and removes only the first occurrence of this exact object.
            menuState.removeValue(event, true);
            record("offerClose", event == null ? 0 : event.code);
        }

        public void select(int index) {
            record("offerSelect", index);
        }

        public void recordResult(int result) {
            record("offerResult", result);
        }
    }

    /**
     * Read only for its context, each time refresh() runs.
     */
    private final ArmyScreen screen;
    private final Array<Entry> pending = new Array<>();
    private ArmyManager manager;

    public Overlay(ArmyScreen screen) {
        this.screen = screen;
    }

    public void bind(ArmyManager manager) {
        this.manager = manager;
    }

    /** Sends the recorded events. */
    public void refresh() {
        EventTracker tracker = screen.context;
        // With no tracker, the entries stay pending and go out with a later refresh.
        if (tracker == null || pending.size == 0) {
            return;
        }
        for (Entry e : pending) {
            // hasEvent is checked per entry. A skipped entry is still removed by the clear below.
            if (!tracker.hasEvent(CHANNEL)) {
                continue;
            }
            // Labelled entries send value1 and the label only. value2 is never set for them.
            if (e.label != null) {
                tracker.logEventWithLabel(CHANNEL, e.key, e.value1, e.label);
            } else if (e.count == 2) {
                tracker.logEventValues(CHANNEL, e.key, e.value1, e.value2);
            } else if (e.count == 1) {
                tracker.logEventValue(CHANNEL, e.key, e.value1);
            } else {
                tracker.logEvent(CHANNEL, e.key);
            }
        }
        // Clears every entry, including those skipped above.
        pending.clear();
    }

    /**
     * count stays 0, so refresh sends this entry through logEvent with no values.
     */
    private void record(String key) {
        Entry e = new Entry();
        e.key = key;
        pending.add(e);
    }

    private void record(String key, int value) {
        Entry e = new Entry();
        e.key = key;
        e.count = 1;
        e.value1 = value;
        pending.add(e);
    }

    private void record(String key, int value1, int value2) {
        Entry e = new Entry();
        e.key = key;
        e.count = 2;
        e.value1 = value1;
        e.value2 = value2;
        pending.add(e);
    }

    private void record(String key, int value, String label) {
        Entry e = new Entry();
        e.key = key;
        e.count = 1;
        e.value1 = value;
        e.label = label;
        pending.add(e);
    }

    public void beginCaveBuy(int a) {
        record("beginCaveBuy", a);
    }

    public void clearEffect(int a) {
        record("clearEffect", a);
    }

    public void clearOverlay() {
        record("clearOverlay");
    }

    public void closePanel() {
        record("closePanel");
    }

    public void dispose() {
        record("dispose");
    }

    public void endCaveConfirm(int a) {
        record("endCaveConfirm", a);
    }

    /**
     * A null Integer is recorded as 0, so null and a real 0 cannot be told apart.
     */
    public void enterCity(Integer a) {
        record("enterCity", a == null ? 0 : a);
    }

    public void hide(int a) {
        record("hide", a);
    }

    public void hideAll() {
        record("hideAll");
    }

    public void onBossBuyClicked(int a) {
        record("onBossBuyClicked", a);
    }

    public void onBossTipHidden(int a) {
        record("onBossTipHidden", a);
    }

    public void onBossTipShown(int a) {
        record("onBossTipShown", a);
    }

    public void onCommanderActivate() {
        record("onCommanderActivate");
    }

    public void onCommanderClose() {
        record("onCommanderClose");
    }

    public void onCommanderOpen() {
        record("onCommanderOpen");
    }

    public void onMonsterUpgraded(int a) {
        record("onMonsterUpgraded", a);
    }

    public void onSettingsClosed(int a) {
        record("onSettingsClosed", a);
    }

    public void onSettingsShown() {
        record("onSettingsShown");
    }

    public void onVideoFinished(RewardType a) {
        // RewardType arguments are recorded by their code, and null becomes 0.
        record("onVideoFinished", a == null ? 0 : a.code);
    }

    public void onVideoRequest(RewardType a) {
        record("onVideoRequest", a == null ? 0 : a.code);
    }

    public void openPanelById(int a) {
        record("openPanelById", a);
    }

    public void pauseScene(RewardType a) {
        record("pauseScene", a == null ? 0 : a.code);
    }

    public void recordGeneral(int a, int b) {
        record("recordGeneral", a, b);
    }

    public void recordSenior(int a, int b) {
        record("recordSenior", a, b);
    }

    public void recordTenDraw() {
        record("recordTenDraw");
    }

    public void reportResult(int a, int b) {
        record("reportResult", a, b);
    }

    public void resumeScene(RewardType a) {
        record("resumeScene", a == null ? 0 : a.code);
    }

    public void setCaveId(int a) {
        record("setCaveId", a);
    }

    public void setCityState(int a, int b) {
        record("setCityState", a, b);
    }

    public void setSceneId(int a) {
        record("setSceneId", a);
    }

    public void setZIndex(int a) {
        record("setZIndex", a);
    }

    public void show(int a) {
        record("show", a);
    }

    public void showGuide(int a) {
        record("showGuide", a);
    }

    public void showHint(int a) {
        record("showHint", a);
    }

    public void showOverlay() {
        record("showOverlay");
    }

    public void showPayFailed(int a, int b) {
        record("showPayFailed", a, b);
    }

    public void showReward(int a, int b) {
        record("showReward", a, b);
    }

    public void showTab(int a) {
        record("showTab", a);
    }

    public void showTip(int a) {
        record("showTip", a);
    }

    public void switchPanel(int a) {
        record("switchPanel", a);
    }

    public void switchTab(int a, String b) {
        // a is the value and b the label. A null b falls back to a value-only event through
        // logEventValue.
        record("switchTab", a, b);
    }

    public void begin(RewardType a) {
        record("begin", a == null ? 0 : a.code);
    }

    public void collectReward(int a) {
        record("collectReward", a);
    }

    public void end(RewardType a) {
        record("end", a == null ? 0 : a.code);
    }

    public void hideEvent(RewardType a) {
        record("hideEvent", a == null ? 0 : a.code);
    }

    public void logBoostSource(int a) {
        record("logBoostSource", a);
    }

    public void logBuffUse(int a, int b) {
        record("logBuffUse", a, b);
    }

    public void onMonsterUnlock(int a, int b) {
        record("onMonsterUnlock", a, b);
    }

    public void openActivity(int a, int b) {
        record("openActivity", a, b);
    }

    public void openPanel(int a, int b, int c, int d) {
        // The extra numbers are joined into the label with commas. For example, openPanel(1, 2, 3,
        // 4) records value 1 with label "2,3,4".
        record("openPanel", a, b + "," + c + "," + d);
    }

    public void recordBuy(int a, int b) {
        record("recordBuy", a, b);
    }

    public void recordCaveOpen(int a, int b) {
        record("recordCaveOpen", a, b);
    }

    public void recordHire(int a, int b, String c) {
        // String concatenation writes a null c as "null", so recordHire(1, 2, null) gives the
        // label "2,null".
        record("recordHire", a, b + "," + c);
    }

    public void recordManager(int a, int b, int c) {
        record("recordManager", a, b + "," + c);
    }

    public void recordProgress(int a) {
        record("recordProgress", a);
    }

    public void recordUnbind(int a, int b, int c) {
        record("recordUnbind", a, b + "," + c);
    }

    public void remove(RewardType a) {
        record("remove", a == null ? 0 : a.code);
    }

    public void removeGoods(int a) {
        record("removeGoods", a);
    }

    public void showEvent(RewardType a) {
        record("showEvent", a == null ? 0 : a.code);
    }

    public void showFailure(int a, int b, String c) {
        record("showFailure", a, b + "," + c);
    }

    public void showGoods(int a) {
        record("showGoods", a);
    }

    public void track(int a, int b) {
        record("track", a, b);
    }

    public void trackDailyKeyDrop(int a) {
        record("trackDailyKeyDrop", a);
    }

    public void trackKeyGain(int a) {
        record("trackKeyGain", a);
    }

    public void upgradeSkill(int a, BigNumber b) {
        // String.valueOf turns a null BigNumber into "null", so the label is never null and the
        // entry is always sent as a labelled event.
        record("upgradeSkill", a, String.valueOf(b));
    }

    public void applyUpgrade(int a, int b, int c, int d) {
        record("applyUpgrade", a, b + "," + c + "," + d);
    }

    public void enterLevel(int a, int b, int c) {
        record("enterLevel", a, b + "," + c);
    }

    public void leaveLevel(int a, int b, int c) {
        record("leaveLevel", a, b + "," + c);
    }

    public void logEvent(int a, int b) {
        record("logEvent", a, b);
    }

    public void onMonsterFound(int a, int b) {
        record("onMonsterFound", a, b);
    }

    public void reportBoxResult(int a, int b) {
        record("reportBoxResult", a, b);
    }

    public void setCurrent(String a) {
        // value1 is fixed at 0. If a is null, the entry falls back to logEventValue with 0.
        record("setCurrent", 0, a);
    }

    public void showUnlockMessage(int a) {
        record("showUnlockMessage", a);
    }

    public void updateStats(int a, int b, int c) {
        record("updateStats", a, b + "," + c);
    }

    public void showUpgradeFailed(int a, int b, int c, int d, String e) {
        // All four extras land in one label. For example, showUpgradeFailed(5, 1, 2, 3, "x") gives
        // value 5 and label "1,2,3,x".
        record("showUpgradeFailed", a, b + "," + c + "," + d + "," + e);
    }

    public void recordTap(boolean a, int b) {
        // The flag is sent as 1 or 0 in value1, and the number in value2.
        record("recordTap", a ? 1 : 0, b);
    }

    public void openPasture(int a, int b) {
        record("openPasture", a, b);
    }

    public void show(RewardType a) {
        // Records under the same key "show" as show(int), so an offer code and a plain number look
        // alike once sent.
        record("show", a == null ? 0 : a.code);
    }

    public void add(RewardType a) {
        record("add", a == null ? 0 : a.code);
    }

    public void onBossBuyFailed(int a, int b, String c) {
        record("onBossBuyFailed", a, b + "," + c);
    }

    public void setEvent(RewardType a) {
        record("setEvent", a == null ? 0 : a.code);
    }

    public void open(RewardType a) {
        record("open", a == null ? 0 : a.code);
    }

    public void reportRewardInfo(int a) {
        record("reportRewardInfo", a);
    }

    public void start(int a) {
        record("start", a);
    }
}
