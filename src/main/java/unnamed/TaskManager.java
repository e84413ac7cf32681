/*
 * Scene-side task queries built on the army manager's subsystems. It reports activity scenes from
 * the current scene meta and dead bosses from the pasture. It stores the chosen event tab and
 * opens the random event page.
 */
package unnamed;

import com.norrivex.risk.army.ArmyManager;
import com.renviro.ScenesMeta;

/**
 * Scene tasks: whether caves are activity caves, which bosses were beaten, and the random event
 * prompt.
 */
public class TaskManager extends EventDispatcher {

    /** Caves of an activity scene (ScenesMeta.type 2). */
    public boolean isActivity(int caveIndex) {
        // The answer depends only on the current scene, and a missing scene meta counts as not an
        // activity.
        ScenesMeta meta = armyManager.sceneManager.getCurrentSceneMeta();
        return meta != null && meta.type == 2;
    }

    /** A boss monster counts as dead once beaten: beaten bosses join the pasture. */
    public boolean isMonsterDead(int monsterId) {
        // Defers entirely to the pasture, so a monster is reported dead exactly when the pasture
        // holds it.
        return armyManager.pastureManager.hasMonster(monsterId);
    }

    /** The random event the player picked on the event page. */
    public int selectedEvent;

    public void setTab(int eventId) {
        selectedEvent = eventId;
    }

    /** Offers the random event now. */
    public void triggerRandomEvent() {
        // The page is reused if it already exists, and the event is dispatched afterwards so
        // listeners see the page in place.
        armyManager.root.getCurrentScene().getOrCreate(RandomEventPage.class);
        armyManager.dispatchEvent(ArmyManager.EventType.onRandomEventLifeTimeChange);
    }
}
