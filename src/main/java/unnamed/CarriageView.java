/*
 * Drives one carriage of the depot. update counts a trip down each frame; when the trip ends, it
 * pulls the mine's gold into the depot and moves at most one load capacity of it to the player.
 * While a manager is hired, update also starts the next trip at once. run works out a trip's
 * length from the load and the depot income, and updateAnim only mirrors the manager state in the
 * animation.
 */
package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.renviro.ScenesData;
import com.renviro.ScenesMeta;
import com.ui.BigNumber;
import com.ui.SceneNode;

/**
 * One depot carriage: runs while the depot has a manager, stands otherwise. A trip takes the
 * mine's gold (SceneManager.collectMineGold) and brings one load of it to the castle, the player's
 * gold (addMineGold): one trip per tap on the depot, one after the other while a manager is hired.
 */
public class CarriageView extends SceneNode {
    private final DepotPanel depot;
    private final ScenesMeta meta;
    private int index;
    /** Seconds left of the trip under way; 0 while the carriage stands. */
    private float trip;

    public CarriageView(DepotPanel depot, ScenesMeta meta) {
        this.depot = depot;
        this.meta = meta;
        setStyleByName("main/马车_Node");
    }

    /** The carriage's number, from 1. */
    public void setIndex(int index) {
        this.index = index;
    }

    public void updateAnim() {
        if (animation == null)
            return;
        boolean working = ((ArmyScreen) uiManager).armyManager.sceneManager.hasDepotManager();
        animation.setString("state", working ? "run" : "stand");
    }

    /** Starts a trip unless one is under way: its load over its share of the depot's income. */
    public void run() {
        SceneManager box = ((ArmyScreen) uiManager).armyManager.sceneManager;
        int level = box.getCurrentData().depotLevel;
        if (trip > 0)
            return;
        BigNumber load = box.computeDepotLoadCapacity(level)
                .multiplyInt(box.getDepotGrade(level).carriageCount);
        // Seconds are load over income, taken in thousandths: a load of 500 at income 100 gives
        // 500000 / 100 = 5000, then 5.0 seconds.
        trip = Float.valueOf(load.multiplyInt(1000).divide(box.getDepotIncome()).toString())
                / 1000f;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        SceneManager box = ((ArmyScreen) uiManager).armyManager.sceneManager;
        if (trip <= 0 && box.hasDepotManager())
            run();
        // The decrement happens only while a trip is under way; trip may end slightly below zero,
        // which run and the check above treat as standing.
        if (trip > 0 && (trip -= dt) <= 0) {
            box.collectMineGold();
            ScenesData.Data data = box.getCurrentData();
            BigNumber load = box.computeDepotLoadCapacity(data.depotLevel);
            // The load is capped by what the depot holds: capacity 300 with 120 in the depot
            // delivers 120 and leaves 0.
            load = load.isGreater(data.mineDepotGold) ? data.mineDepotGold : load;
            data.mineDepotGold = data.mineDepotGold.subtract(load);
            if (load.isGreater(0))
                box.addMineGold(load);
        }
    }
}
