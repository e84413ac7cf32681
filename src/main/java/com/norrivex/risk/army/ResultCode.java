/*
 * Lists the outcomes of game actions. Ok is the only success value, and the three checks below all
 * compare against it, so isFailed is always the opposite of isSuccess and isValid.
 */
package com.norrivex.risk.army;

/**
 * Outcome of a game action, and the key of the tip shown for it: the constant's name is looked
 * up in GolbalConfig.tipsMap (ArmyManager.getTip).
 */
public enum ResultCode {
    /**
     * Renaming a constant changes which tip key is looked up.
     */
    Ok,
    Error,
    No,
    notGold,
    notDiamond,
    notEnoughGold,
    notEnoughDiamond,
    notFeed,
    notPastureOpen,
    levelLimit,
    upperLimit,
    noFreeCount,
    notMonster,
    hitMonsters,
    noActivity,
    stayTuned,
    endActivity;

    public boolean isSuccess() {
        return this == Ok;
    }

    public boolean isFailed() {
        return this != Ok;
    }

    /** Anything but success plays the error sound when its tip is shown. */
    public boolean isValid() {
        // Same result as isSuccess: true only for Ok.
        return isSuccess();
    }
}
