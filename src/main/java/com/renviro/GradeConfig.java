/*
 * Holds three lists of grade bands, for caves, the mine and the depot, read from JSON. Each entry
 * gives the level it starts at, the factors that apply from there on and the diamonds it rewards.
 * The class only holds data; the code that picks the band for a level is elsewhere.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;

/**
 * Grade bands (GradeConfig.json): from each entry's level on, its factors apply to a cave, the
 * mine or the depot.
 */
public class GradeConfig {
    public Array<CaveMeta> cave = new Array<>();
    public Array<MineMeta> mine = new Array<>();
    public Array<DepotMeta> depot = new Array<>();

    public static class CaveMeta {
        public int level;
        public float attack;
        public float attackSpeed;
        public float moveSpeed;
        public int soldierCount;
        public int monsterCount;
        public int rewardDiamond;
    }

    public static class MineMeta {
        public int level;
        public float loadLimit;
        public float moveSpeed;
        public int rewardDiamond;
    }

    public static class DepotMeta {
        public int level;
        public float loadLimit;
        public float moveSpeed;
        public int carriageCount;
        public int rewardDiamond;
    }
}
