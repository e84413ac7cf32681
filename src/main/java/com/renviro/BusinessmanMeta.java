/*
 * Holds the travelling merchant's timing and his stock as loaded from JSON. Each goods entry gives
 * gold or diamonds in the amount of value and has a diamond price.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;

/** The mysterious merchant (BusinessmanMeta.json) and the goods he offers. */
public class BusinessmanMeta {
    /** seconds between two visits */
    public int interval;
    /** seconds the merchant stays on the home list */
    public float stayTime;
    public Array<GoodsMeta> goods = new Array<>();

    public static class GoodsMeta {
        public int id;
        /** 1 gold, 2 diamonds */
        public int type;
        public int value;
        public int diamondPrice;

        /**
         * Only type 1 counts as gold and only type 2 as diamonds, so any other type makes both
         * checks false.
         */
        public boolean isGold() {
            return type == 1;
        }

        public boolean isDiamond() {
            return type == 2;
        }
    }
}
