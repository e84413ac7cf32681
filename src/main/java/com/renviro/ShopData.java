/*
 * Saved shop state: cooling records for free items keyed by string, plus a stored game-time
 * timestamp, with no logic of its own.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

public class ShopData {

    public ObjectMap<String, coolingTime> freeCooling = new ObjectMap<>();
    //計時保存時間戳
    public long curGameTime;

    public ShopData(){
    }
    public static class coolingTime{
        public boolean isCooling;
        public int count;
        public int time;
        public int id;
    }

}
