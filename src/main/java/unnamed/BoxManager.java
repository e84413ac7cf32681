/*
 * getBox compares the current scene's total cave DPS with mine and depot income at their saved
 * levels and names the weakest part. hasRedDot is true when that part isn't the caves.
 */
package unnamed;

import com.ui.BigNumber;

/**
 * Data analysis: finds which part of the current scene holds the others back (the one with the
 * lowest output of caves, mine and depot) and offers a tip for the mine and depot.
 */
public class BoxManager extends EventDispatcher {

    /** Toggled by the data-analysis page on each visit to the mine or depot. */
    public boolean mineRunning;
    public boolean depotRunning;

    public static class Entry {
        /** "cave", "mine" or "depot" */
        public String area;
        /** the level of that part, "0" for the caves */
        public String key;
    }

    public Entry getBox() {
        SceneManager box = armyManager.sceneManager;
        com.renviro.ScenesData.Data data = box.getCurrentData();
        BigNumber cave = box.computeCaveTotalDps();
        BigNumber mine = box.computeMineIncome(data.mineLevel);
        BigNumber depot = box.computeDepotIncome(data.depotLevel);
        Entry entry = new Entry();
        // The mine is picked when it is below the caves and not above the depot. Caves 100, mine
        // 40, depot 60 picks the mine, and caves 100, mine 40, depot 40 also picks the mine, since
        // ties go to it.
        if (mine.isLess(cave) && !depot.isLess(mine)) {
            entry.area = "mine";
            entry.key = "" + data.mineLevel;
        } else if (depot.isLess(cave) && depot.isLess(mine)) {
            entry.area = "depot";
            entry.key = "" + data.depotLevel;
        } else {
            entry.area = "cave";
            entry.key = "0";
        }
        return entry;
    }

    /** A tip is waiting when the mine or the depot holds the scene back. */
    public boolean hasRedDot() {
        // Recomputes getBox on every call.
        return !"cave".equals(getBox().area);
    }
}
