/*
 * Reward definitions sit in a static map keyed by the decimal string of the reward id, shared by
 * every instance, while each instance holds a badge table in reward. The draw methods pass that
 * table and one weight column, normal, senior or lowest, to Logger.pickByWeight to choose a badge.
 * A badge's getters resolve its buffId through the static map to report type key, duration text,
 * multiplier and quality name.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.Logger;

public class SuperConfig {
    /**
     * Static, so it must be filled before any BadgeMeta getter or getRewardMeta call, and
     * refilling it changes what every instance sees.
     */
    public static ObjectMap<String, RewardMeta> rewardMetaMap = new ObjectMap<>();
    public Array<BadgeMeta> reward = new Array<>();

    public static ObjectMap<String, RewardMeta> getRewardMetaMap() {
        return rewardMetaMap;
    }

    public RewardMeta getRewardMeta(int rewardId) {
        // Builds the key by string concatenation, so reward 7 is looked up as "7"; an unknown id
        // yields null from ObjectMap.get.
        return getRewardMetaMap().get("" + rewardId);
    }

    public static class RewardMeta {
        public int id;
        public int type;
        public int time;
        public int quality;
        public String text;

        public String getTypeKey() {
            return "" + type;
        }

        public String getTimeText() {
            return Logger.formatTime(time);
        }

        public String getMultiplierText() {
            return getMultiplier() + "x";
        }

        /**
         * Fixed table from type to multiplier, where type 3 gives 10 and type 9 gives 1000; any
         * other type, including 0, gives 0, so getMultiplierText then shows "0x".
         */
        public int getMultiplier() {
            switch (type) {
                case 1:
                    return 2;
                case 2:
                    return 5;
                case 3:
                    return 10;
                case 4:
                    return 20;
                case 5:
                    return 50;
                case 6:
                    return 100;
                case 7:
                    return 200;
                case 8:
                    return 500;
                case 9:
                    return 1000;
            }
            return 0;
        }

        /**
         * Qualities 1 to 5 map to names; any other value returns the empty string.
         */
        public String getQualityName() {
            String qualityName = "";
            if (quality == 1) qualityName = "normal";
            else if (quality == 2) qualityName = "rare";
            else if (quality == 3) qualityName = "epic";
            else if (quality == 4) qualityName = "legend";
            else if (quality == 5) qualityName = "unique";
            return qualityName;
        }
    }

    public static class BadgeMeta {
        public int id;                  //等级
        public int buffId;              //奖励id 对应reward.csv
        public int weight;              //初级权重
        public int weightSenior;        //高级权重
        public int weightLowest;        //蠢蛋权重

        /**
         * Looks up buffId in the shared static map; when it is absent the result is null and each
         * getReward method below throws NullPointerException.
         */
        public RewardMeta getReward() {
            return getRewardMetaMap().get("" + buffId);
        }

        public String getRewardTypeKey() {
            return getReward().getTypeKey();
        }

        public String getRewardTimeText() {
            return getReward().getTimeText();
        }

        public int getRewardMultiplier() {
            return getReward().getMultiplier();
        }

        public String getRewardQualityName() {
            return getReward().getQualityName();
        }
    }

    private static int weightOf(BadgeMeta badgeMeta) {
        return badgeMeta.weight;
    }

    public BadgeMeta drawBadge() {
        return Logger.pickByWeight(reward,(badgeMeta)->weightOf(badgeMeta));
    }

    private static int seniorWeightOf(BadgeMeta badgeMeta) {
        return badgeMeta.weightSenior;
    }

    public BadgeMeta drawSeniorBadge() {
        return Logger.pickByWeight(reward,(badgeMeta)->seniorWeightOf(badgeMeta));
    }

    private static int lowestWeightOf(BadgeMeta badgeMeta) {
        return badgeMeta.weightLowest;
    }

    public BadgeMeta drawLowestBadge() {
        return Logger.pickByWeight(reward,(badgeMeta)->lowestWeightOf(badgeMeta));
    }
}
