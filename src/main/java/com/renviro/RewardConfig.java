/*
 * Maps reward ids to reward entries, each holding a type and a count.
 */
package com.renviro;

import com.badlogic.gdx.utils.IntMap;

/** Rewards (RewardConfig.json), keyed by id: type 1 gold, 2 diamonds, 3 box keys; count. */
public class RewardConfig {
    public IntMap<RewardMeta> rewards = new IntMap<>();

    public static class RewardMeta {
        public int id;
        public int type;
        public int count;
    }
}
