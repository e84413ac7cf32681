package com.renviro;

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
}
