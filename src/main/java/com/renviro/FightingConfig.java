package com.renviro;

/** Battle chapters and their monsters (FightingConfig.json). */
public class FightingConfig {

    public static class ChapterMeta {
    }

    public static class MonsterMeta {
        public int id;
        public float scale;
    }
}
