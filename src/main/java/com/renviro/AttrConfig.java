/*
 * Holds the training table as read from JSON. cardsForLevel turns a skill level into the number of
 * cards it needs.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Training (AttrConfig.json): per attribute key (attack, critRate, critDamage, clickDamage) its
 * level cap and its gold-cost and value curves; the skill-card shop's prices; the cards a skill
 * level needs.
 */
public class AttrConfig {
    public ObjectMap<String, AttrMeta> attrs = new ObjectMap<>();
    /** gold price of a card pack by number of packs bought so far */
    public LevelConfig cardGold;
    public int cardDiamond;
    /** cards in a pack */
    public int cardCount = 3;
    /** cards needed to go from level n to n+1, by n (the last entry repeats) */
    public int[] skillCards = new int[0];

    public static class AttrMeta {
        public int maxLevel;
        public LevelConfig gold;
        public LevelConfig value;
    }

    public int cardsForLevel(int level) {
        // An empty table means no cards are needed at any level.
        if (skillCards.length == 0) {
            return 0;
        }
        // The level is clamped into the array. With skillCards {2, 4, 6}, level -1 gives 2, level
        // 1 gives 4 and level 9 gives the last entry, 6.
        return skillCards[Math.max(0, Math.min(level, skillCards.length - 1))];
    }
}
