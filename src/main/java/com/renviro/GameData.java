/*
 * Holds the player's save record as plain public fields: money in two BigNumber balances,
 * diamonds, open and video counters, world-map city state and the flags of the current activity.
 * Other code reads and writes the fields directly, and this class has no logic.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.BigNumber;

/**
 * The player's main save record: money, open counts and flags.
 */
public class GameData {
    public BigNumber gold = new BigNumber(0);
    public BigNumber activityGold = new BigNumber(0);
    public int diamond;
    public int openCount;
    public int todayOpenCount;
    /** time of the last resume, see GameSession */
    public long curGameTime;
    public boolean isShowMap;
    public boolean m_hasTrackAfEvent;
    /** rewarded videos watched: in all, today, and per RewardType name */
    public int videoCount;
    public int dailyVideoCount;
    /**
     * Keyed by RewardType name. A name that was never counted has no entry, and unboxing its null
     * result into an int throws.
     */
    public ObjectMap<String, Integer> videoCounts = new ObjectMap<>();
    /** the rating prompt was offered */
    public boolean evaluateShown;
    /** world-map cities by scene id, and the one last selected */
    public ObjectMap<String, CityData> cities = new ObjectMap<>();
    /**
     * A scene id that is meant to be a key of cities.
     */
    public String selectedCity;
    /** the cave the home scene shows */
    public int currentCave;
    /** the activity the flags below belong to: it was closed; its end was shown; its rewards were taken */
    public String activityId;
    public boolean activityFinished;
    public boolean activityEnded;
    public boolean activityRewarded;

    public static class CityData {
        public boolean bought;
        /** seconds left until it unlocks */
        public int time;
    }
}
