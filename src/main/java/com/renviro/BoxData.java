/*
 * A plain save record: libGDX Json reads and writes its public fields directly. The no-argument
 * constructor lets GameDataHolder create it when nothing is saved.
 */
package com.renviro;

/**
 * Saved treasure-box state (DropManager): keys held, the daily key and ad counters, and the seconds
 * left on each timed box buff.
 */
public class BoxData {
    public int keys;
    public int todyDropKeys;
    public int dailyKeysDropTimes;
    public int dailyAdOpenTimes;
    /** System.currentTimeMillis() of the last box opened by an ad. */
    public long lastAdOpenTime;

    public int loadMove3BuffTime;
    public int loadLimit3BuffTime;
    public int loadSpeed3BuffTime;
    public int soldierSpeed3BuffTime;
    public int soldierAttack3BuffTime;
    public int upLevelBuffTime;
    public int caveOpenBuffTime;

    public BoxData() {
    }
}
