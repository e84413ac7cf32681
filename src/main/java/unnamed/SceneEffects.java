/*
 * Drives the cave scene's mine. bind stores the manager and wires the mine tap to runMine, and
 * must run before update. update, called each frame, starts trips while a mine manager is hired,
 * counts the running trip down and refreshes the gold label. A trip lasts load capacity over
 * income in seconds; when it ends, cave gold up to that capacity moves into the mine. onSecondTick
 * refreshes the hire tip.
 */
package unnamed;

import com.norrivex.risk.army.ArmyManager;
import com.renviro.ScenesData;
import com.ui.BigNumber;
import com.ui.Button;
import com.ui.SceneNode;
import com.ui.TextField;

/**
 * Keeps the cave scene's mine area in step with the save: the mine gold, the mine manager and the
 * hire tip; the gold is refreshed every second. Runs the mine's trips down the caves: one per tap
 * on the mine (m_mineMountain), one after the other while a mine manager is hired.
 */
public class SceneEffects {
    private final CaveScene scene;
    private SceneManager sceneManager;
    private ArmyManager manager;
    /** Seconds left of the mine's trip under way; 0 while it stands. */
    private float mineTrip;

    public SceneEffects(CaveScene scene) {
        this.scene = scene;
    }

    public void bind(ArmyManager manager) {
        this.manager = manager;
        this.sceneManager = manager.sceneManager;
        ((Button) scene.findChild("m_mineMountain")).addClickListener(button -> runMine());
    }

    /** Keeps the mine gold in step each frame; a trip ends when its time is up. */
    public void update(float dt) {
        // With a manager hired, a new trip starts on the first frame after the last one ended, so
        // trips follow one another.
        if (mineTrip <= 0 && sceneManager.hasMineManager())
            runMine();
        // Only the frame that takes the countdown to zero or below collects the gold, so each trip
        // collects once.
        if (mineTrip > 0 && (mineTrip -= dt) <= 0)
            loadCaveGold();
        refreshMine();
    }

    /** Starts a trip unless one is under way: its load over the mine's income, in seconds. */
    public void runMine() {
        if (mineTrip > 0)
            return;
        BigNumber load = sceneManager.getMineLoadCapacity(sceneManager.getCurrentData().mineLevel);
        // Scaled by 1000 before the division and back after: load 500 and income 200 give 500000 /
        // 200 = 2500, so the trip lasts 2.5 seconds.
        mineTrip = Float.valueOf(load.multiplyInt(1000).divide(sceneManager.getMineIncome())
                .toString()) / 1000f;
    }

    /** The trip's end: the caves' gold, cave by cave up to the mine's load, comes up. */
    private void loadCaveGold() {
        ScenesData.Data data = sceneManager.getCurrentData();
        BigNumber room = sceneManager.getMineLoadCapacity(data.mineLevel);
        BigNumber load = new BigNumber(0);
        // Caves fill the load in the map's iteration order. With capacity 100 and caves holding 60
        // and 70, the first gives 60, the second the remaining 40, and any later cave gives
        // nothing.
        for (ScenesData.CaveData cave : data.caveMap.values()) {
            BigNumber take = cave.gold.isGreater(room) ? room : cave.gold;
            sceneManager.deductCaveGold(cave.id, take);
            room = room.subtract(take);
            load = load.add(take);
        }
        // A trip that brings up nothing changes nothing; gold brought up also opens the depot and
        // its guide.
        if (load.isGreater(0)) {
            sceneManager.addMineDiamondGold(load);
            manager.guide.setDepotOpen(true);
            manager.guide.setDepotOpenGuide(true);
        }
    }

    public void onSecondTick() {
        refreshTips();
    }

    /** Shows the gold waiting in the mine. */
    public void refreshMine() {
        ScenesData.Data data = sceneManager.getCurrentData();
        SceneNode gold = scene.findChild("m_mineGold");
        // Skipped when the node is missing or is not a text field.
        if (gold instanceof TextField)
            ((TextField) gold).setText(data.mineGold.toStringWithSuffix());
    }

    /** Shows the mine manager when one is hired. */
    public void refreshManager() {
        SceneNode manager = scene.findChild("m_mineManager");
        if (manager != null)
            manager.setVisible(sceneManager.hasMineManager());
    }

    /** Shows the hire tip while the mine has no manager. */
    public void refreshTips() {
        SceneNode tips = scene.findChild("m_mineTips");
        if (tips != null)
            tips.setVisible(!sceneManager.hasMineManager());
    }

    /** Hides the hire tip. */
    public void pauseTips() {
        SceneNode tips = scene.findChild("m_mineTips");
        if (tips != null)
            tips.setVisible(false);
    }
}
