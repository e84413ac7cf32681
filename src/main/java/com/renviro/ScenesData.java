/*
 * Holds the saved scene state: the current scene id, the time of the last tick, and one Data
 * record per scene keyed by scene id. Each Data record holds that scene's caves, the mine and
 * depot levels and buffs, three timed scene buffs with their multipliers, and the spare managers
 * of each kind. The class only holds data, and SceneManager reads and changes it.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.BigNumber;

/**
 * Saved scene state (SceneManager): the current scene id and one Data record per scene, keyed by
 * scene id.
 */
public class ScenesData {
    /** Current scene; 10001 is the scene SceneManager.getSceneIdNumber falls back to. */
    public String scenesId = "10001";
    public ObjectMap<String, Data> scenes = new ObjectMap<>();
    /** GameUtils.now() at the last tick, for the time passed while away. */
    public long curGameTime;

    public ScenesData() {
    }

    /** One scene: its caves keyed by cave index, the mine, the depot, the scene buffs and managers. */
    public static class Data {
        public String sceneID;
        /**
         * The key is the cave index as text, not the cave id.
         */
        public ObjectMap<String, CaveData> caveMap = new ObjectMap<>();
        public int scenesLevelTime;
        public long offlineSaveTime;
        public long legacyOfflineTime;
        /** The activity tip was shown on entering this scene. */
        public boolean isInitShowActivityTpis;

        /**
         * Levels and upgrade tiers of a new scene start at 1, and gold starts at an empty
         * BigNumber.
         */
        public int mineLevel = 1;
        public int mineUpGrade = 1;
        public BigNumber mineGold = new BigNumber(0);
        public BigNumber mineDepotGold = new BigNumber(0);
        public int mineManagerId;
        /**
         * The price is kept as text, so it has to be parsed before any arithmetic; it is "0" until
         * something sets it.
         */
        public String mineBuyPrice = "0";
        public int mineBuffType;
        public int mineBuffStatus;
        public int mineBuffDurationTime;
        public int mineBuffCoolingTime;

        public int depotLevel = 1;
        public int depotUpGrade = 1;
        public int depotManagerId;
        public String depotBuyPrice = "0";
        public int depotBuffType;
        public int depotBuffStatus;
        public int depotBuffDurationTime;
        public int depotBuffCoolingTime;

        public int hornTime;
        /**
         * Each buff multiplier starts at 1, the neutral factor, while its time and count start at
         * 0.
         */
        public int hornMul = 1;
        public int hornCount;
        public int blessingTime;
        public int blessingMul = 1;
        public int blessingCount;
        public int inspireTime;
        public int inspireMul = 1;
        public int inspireCount;

        public int caveBuyManagerCount;
        public int mineBuyManagerCount;
        public int depotBuyManagerCount;
        /** Spare managers of each kind, not bound to a slot. */
        public Array<Manager> managerCaveArr = new Array<>();
        public Array<Manager> managerMineArr = new Array<>();
        public Array<Manager> managerDeoptArr = new Array<>();
    }

    public static class CaveData {
        public int id;
        public int soldierId;
        public int monsterId;
        /** 1 buyable, 2 open, 6 locked, 7 unlocking, 8 unlocked, 9 boss (see SceneManager). */
        public int status;
        public int openType;
        public boolean isBoss;
        /**
         * Level and upgrade tier start at 1, like those of the mine and the depot.
         */
        public int level = 1;
        public int upGrade = 1;
        public BigNumber gold = new BigNumber(0);
        public int unlockBlockTime;
        /**
         * The count of box keys this cave has dropped.
         */
        public int dropKeyCount;

        public int managerId;
        /**
         * The price is kept as text, like the mine and depot prices.
         */
        public String managerPrice = "0";
        public int buffType;
        public int buffStatus;
        public int buffDurationTime;
        public int buffCoolingTime;
    }

    public static class Manager {
        public int managerId;
        public String buyGold = "0";
        /**
         * Each spare manager keeps its own cooldown while it is not bound to a slot.
         */
        public int coolingTime;
    }
}
