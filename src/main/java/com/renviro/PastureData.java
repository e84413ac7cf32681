/*
 * Holds the saved pasture state. The feed balance and the selected pasture id sit beside two maps
 * keyed by text: the owned monsters and the bonus of each income type. It only holds data, and
 * PastureManager works on it.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.BigNumber;

/**
 * Saved pasture state (PastureManager): feed, the selected pasture, the owned monsters keyed by
 * monster id and the bonus of each income type keyed by that type.
 */
public class PastureData {
    public BigNumber feed = new BigNumber(0);
    /** The pasture shown; a new save starts at the first pasture, id 1. */
    public int pastureId = 1;
    /**
     * The key is the monster id as text, so an int id has to be turned into a String before a
     * lookup.
     */
    public ObjectMap<String, Monster> monsterMap = new ObjectMap<>();
    /**
     * The key is the income type as text, and the value's incomeType field repeats that key.
     */
    public ObjectMap<String, Attr> attrMap = new ObjectMap<>();

    public PastureData() {
    }

    public static class Monster {
        public int monsterId;
        /** The pasture shown; a new save starts at the first pasture, id 1. */
    public int pastureId = 1;
        public String scenesId;
        /** Level 1 on arrival; feeding raises it. */
        public int level = 1;
        public boolean isNew;
        public boolean isReceive;
        public float attr;
        public int attrType;
    }

    public static class Attr {
        public int incomeType;
        public int attrType;
        public float attr;
        public String scenesId;
    }
}
