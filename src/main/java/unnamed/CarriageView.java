package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.renviro.ScenesMeta;
import com.ui.SceneNode;

/**
 * One depot carriage: runs while the depot has a manager, stands otherwise.
 */
public class CarriageView extends SceneNode {
    private final DepotPanel depot;
    private final ScenesMeta meta;
    private int index;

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
        boolean working = ((ArmyScreen) uiManager).timeSource.box.hasDepotManager();
        animation.setString("state", working ? "run" : "stand");
    }
}
