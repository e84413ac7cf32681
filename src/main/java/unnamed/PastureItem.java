/*
 * The constructor styles the node and copies name, count text and ratio from the PastureInfo into
 * optional children. It then sets the lock and new states and hooks the enter button. onEnter
 * checks the lock first and only then asks the pasture manager to switch, showing any failure code
 * on the current MainScene.
 */
package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ResultCode;
import com.ui.Button;
import com.ui.SceneNode;

/**
 * One pasture of the pasture list: name, monster count, a new-monster mark and the lock. Tapping
 * an unlocked pasture switches to it; a refused switch shows its tip.
 */
public class PastureItem extends SceneNode {
    private final PastureManager.PastureInfo info;

    public PastureItem(PastureManager.PastureInfo info) {
        setStyleByName("pasture/牧场item");
        this.info = info;
        SceneNode name = findChild("m_name");
        // Each child is optional: a layout without it is skipped, not treated as an error.
        if (name != null) {
            name.setTitle(info.name);
        }
        SceneNode count = findChild("m_count");
        if (count != null) {
            count.setTitle(info.countText);
            count.setValue(info.ratio);
        }
        if (animation != null) {
            // Unlocked selects "unlock", otherwise "lock"; hasNew selects "show", otherwise
            // "hide".
            animation.setString("lock", info.unlocked ? "unlock" : "lock");
            animation.setString("new", info.hasNew ? "show" : "hide");
        }
        SceneNode button = findChild("m_btnEnter");
        if (button instanceof Button) {
            ((Button) button).addClickListener(b -> onEnter());
        }
    }

    private void onEnter() {
        // uiManager must be an ArmyScreen and the current scene a MainScene, or the casts throw.
        ArmyScreen screen = (ArmyScreen) uiManager;
        if (!info.unlocked) {
            // Same rule as PastureManager.switchPrevFrom/switchNextFrom.
            ((MainScene) screen.getCurrentScene()).handleKeyPress(ResultCode.notPastureOpen);
            return;
        }
        PastureManager.PastureSwitchResult result = screen.armyManager.pastureManager.switchPasture(info.pastureId);
        // Only failed results show a tip; a successful switch leaves the scene to the manager.
        if (result.result.isFailed()) {
            ((MainScene) screen.getCurrentScene()).handleKeyPress(result.result);
        }
    }
}
