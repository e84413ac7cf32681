/*
 * Saved badge state: a free badge count starting at -1, plus active and inventory buff maps keyed
 * by string, with each BuffData defaulting its time to -1.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

public class SuperIncomeData {
    //勋章
    public int freeBadgeCount = -1;
    public ObjectMap<String, BuffData> activeMap = new ObjectMap<>();
    public ObjectMap<String, BuffData> inventoryMap = new ObjectMap<>();

    public SuperIncomeData() {

    }

    public static class BuffData {
        public int id;
        public int count;
        public int time = -1;
    }
}
