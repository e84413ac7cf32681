/*
 * Holds global tuning as plain fields read from JSON. It has level caps, the manager id ranges,
 * the speeds and distances of caves, mine and depot, the monster tuning, the super income settings
 * and the tip texts.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Global tuning (GolbalConfig.json): ranges, speeds and level caps of caves, mine and depot, and
 * the tip texts keyed by ResultCode name.
 */
public class GolbalConfig {
    public int caveMaxLevel;
    public int mineMaxLevel;
    public int depotMaxLevel;
    /** manager id range [from, to] offered for each kind */
    public int[] caveRange;
    public int[] mineRange;
    public int[] depotRange;
    public float caveAttackSpeed;
    public float caveMoveSpeed;
    /** seconds of unlock time one diamond buys */
    public float caveUnlockDiamond;
    public float mineDistance;
    public float mineDpsMod;
    public float mineLoadSpeed;
    public float mineMoveSpeed;
    public float mineMoveSpeedLevel;
    public float depotDistance;
    public float depotLoadSpeed;
    public float depotMoveSpeed;
    public int killMonsterCount;
    public float monsterGoldCoefficient;
    public int monsterMaxLevel;
    /** free badges of super income a day, and the badge they give */
    public int superIncomefreeCount;
    public int superIncomefreeBadge;
    /** caves open before super income opens */
    public int superIncomeOpenCave;
    /**
     * A ResultCode name without an entry gives null from ObjectMap.get.
     */
    public ObjectMap<String, String> tipsMap = new ObjectMap<>();
}
