/*
 * Box table read from JSON. randomDrop and DropMeta.getAmount turn its weights and amount ranges
 * into one concrete drop.
 */
package com.renviro;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.ui.Logger;

/** The treasure box (BoxMeta.json): what it drops and how often keys and videos open it. */
public class BoxMeta {
    public int openLevel;
    public int dailyKeysTimes;
    public int dailyAdTimes;
    public int adCdTime;
    /** one entry per DropManager.BuffType, in id order */
    public Array<DropMeta> drop = new Array<>();

    /** One drop picked with chance weight / total weight. */
    public DropMeta randomDrop() {
        // Each entry's weight goes to Logger.pickByWeight. With weights 1 and 3, the second entry
        // comes up three times in four.
        return Logger.pickByWeight(drop, d -> d.weight);
    }

    public static class DropMeta {
        public int id;
        public String text;
        public int weight;
        /** amount, or [min, max] */
        public int[] amount;

        public int getAmount() {
            // A missing or empty amount gives 0.
            if (amount == null || amount.length == 0) {
                return 0;
            }
            if (amount.length == 1) {
                return amount[0];
            }
            // MathUtils.random(int, int) includes both ends, so [2, 5] yields 2, 3, 4 or 5.
            // Entries past the second are ignored.
            return MathUtils.random(amount[0], amount[1]);
        }
    }
}
