/*
 * Holds battle progress. Only the nested ChapterData carries state, and the outer class is an
 * empty holder.
 */
package com.renviro;

/**
 * Battle progress records.
 */
public class FightingData {

    public FightingData() {
    }

    /** The running chapter: which boss of the chapter is fought and whether its time was extended. */
    public static class ChapterData {
        /**
         * Passed to ChapterMeta.getMonsterMeta, which clamps values past either end of the row.
         */
        public int chapterIndex;
        public boolean isLifeExtension;

        public ChapterData() {
        }
    }
}
