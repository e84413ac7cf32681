/*
 * List row for one buff type; refresh asks SceneManager for that buff's display and copies its
 * visibility and text onto the row.
 */
package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.ui.SceneNode;

/**
 * A home buff entry (1 blessing, 2 horn, 3 inspire) in the cave panel's buff list; refresh()
 * shows its remaining time and hides it when the buff is off.
 */
public class BuffItem extends SceneNode {

    public final int buffType;

    public BuffItem(int buffType) {
        this.buffType = buffType;
    }

    public void refresh() {
        // Returns early while not on an ArmyScreen that has an armyManager.
        if (!(uiManager instanceof ArmyScreen) || ((ArmyScreen) uiManager).armyManager == null) {
            return;
        }
        SceneManager.BuffDisplay display = ((ArmyScreen) uiManager).armyManager.sceneManager.getBuffDisplay(buffType);
        setVisible(display.visible);
        setTitle(display.text);
    }
}
