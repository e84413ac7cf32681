/*
 * Maps cave keys to the static data of each cave. A cave names its monster, its boss, its battle
 * chapter and its unlock costs. Its nextId points to the key of the following cave, so the caves
 * of a scene form a chain that can be walked from key to key.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Caves of every scene (CaveListConfig.json), keyed by scene id, "_" and cave index.
 */
public class CaveConfig {
    public ObjectMap<String, CaveMeta> cave = new ObjectMap<>();

    public static class CaveMeta {
        public int id;
        public int index;
        public String scenesId;
        public int monsterId;
        /** key ("<sceneId>_<index>") of the cave that opens after this one; null for none */
        public String nextId;
        public int boosId;
        public String bossHp;
        public String attack;
        /**
         * This is the key of the chapter in FightingConfig.chapters.
         */
        public int fightingId;
        /** 1 or 2 overrides a new cave's starting status */
        public int status;
        public String unlockGold;
        public String unlockBlockGold;
        public int unlockBlockTime;
        public int unlockDiamond;
        public float paddingTop;
        public int buffCoolingTime;
        /** 1 when a kill in this cave may drop a box key */
        public int keyDrop;
        /** 1 when the cave's monster joins the monster list */
        public int showInList;

        /**
         * Any value other than 1 reads as false, and so does a field missing from the JSON, which
         * stays at 0. The same rule holds for isShowInList.
         */
        public boolean hasKeyDrop() {
            return keyDrop == 1;
        }

        public boolean isShowInList() {
            return showInList == 1;
        }
    }
}
