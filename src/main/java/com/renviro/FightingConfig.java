/*
 * Maps fighting ids to chapters. Each chapter has a time limit per boss, a one-time extension and
 * an ordered row of bosses.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

/**
 * Battle chapters (FightingConfig.json), keyed by the fighting id a cave names: each chapter is a
 * row of bosses fought one after another within a time limit.
 */
public class FightingConfig {
    public IntMap<ChapterMeta> chapters = new IntMap<>();

    public static class ChapterMeta {
        public int id;
        /** seconds for each boss */
        public int time;
        /** seconds a watched video adds once (life extension) */
        public int extendTime;
        public Array<MonsterMeta> monsters = new Array<>();

        /** The boss of the chapterIndex-th fight; past the last one, the last. Null when none. */
        public MonsterMeta getMonsterMeta(int chapterIndex) {
            if (monsters.size == 0) {
                return null;
            }
            // The index is clamped into range, so the last boss repeats once the row runs out.
            // With 3 bosses, index 5 gives monsters[2] and index -1 gives monsters[0].
            return monsters.get(Math.max(0, Math.min(chapterIndex, monsters.size - 1)));
        }
    }

    public static class MonsterMeta {
        /** MonsterMeta id of the boss */
        public int id;
        public float scale;
    }
}
