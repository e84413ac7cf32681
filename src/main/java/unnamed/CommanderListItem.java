/*
 * Shows one manager entry and keeps it current. setup stores the screen and entry, wires the
 * buttons and draws the row. refresh asks the screen's helper to rebuild the entry from the same
 * kind, manager id, tier and slot, then draws again. The buff button runs the helper's action for
 * the slot and redraws; the hire button asks SceneManager for one hire and passes any failure on
 * to the main scene.
 */
package unnamed;

import com.ui.Button;
import com.ui.GameUtils;
import com.ui.SceneNode;

/**
 * One row of the commander overview: a manager slot (cave, mine or depot) with its level, buff,
 * timer and progress. Its buff button starts that manager's buff through the screen's
 * ManagerBuffHelper, its hire button hires one; refresh reads the slot again.
 */
public class CommanderListItem extends SceneNode {
    private CommanderScreen screen;
    private ManagerBuffHelper.EntryItem entry;

    public CommanderListItem() {
        setStyleByName("commander/指挥官item");
    }

    public void setup(CommanderScreen screen, ManagerBuffHelper.EntryItem entry) {
        this.screen = screen;
        this.entry = entry;
        SceneNode button = findChild("m_btnBuff");
        // The buff button is optional; the hire button must exist, or the cast below fails.
        if (button instanceof Button) {
            ((Button) button).addClickListener(b -> onBuffClicked());
        }
        ((Button) findChild("m_btnHire")).addClickListener(b -> onHireClicked());
        show();
    }

    public void refresh() {
        entry = screen.commandHelper.buildManagerEntry(entry.kind, entry.managerId, entry.tier, entry.slotId);
        show();
    }

    private void onBuffClicked() {
        screen.commandHelper.executeAction(entry.kind, entry.slotId);
        // Redraws so the new timer and progress show right away.
        refresh();
    }

    /** Hires a commander of this row's kind for gold (SceneManager.hireManager, a single draw). */
    private void onHireClicked() {
        com.norrivex.risk.army.ArmyScreen game = (com.norrivex.risk.army.ArmyScreen) uiManager;
        SceneManager.HireResult result = game.armyManager.sceneManager.hireManager(entry.kind, entry.slotId, 1);
        // Only a failure is handled here; a success does not redraw this row.
        if (result.result.isFailed())
            ((com.norrivex.risk.army.MainScene) game.getCurrentScene()).handleKeyPress(result.result);
    }

    private void show() {
        setText("m_level", "" + entry.level);
        setText("m_slot", entry.slotText);
        setText("m_assign", entry.assignText);
        setText("m_buffName", entry.buffName);
        setText("m_buffValue", entry.buffValueText);
        setText("m_time", GameUtils.formatTime(entry.remainingTime));
        SceneNode bar = findChild("m_progress");
        if (bar != null) {
            bar.setValue(entry.progress);
        }
        // Only the exact value hide hides the row.
        setVisible(!"hide".equals(entry.visibility));
        if (animation != null) {
            animation.setString("timeType", entry.timeType);
            animation.setString("category", entry.category);
            animation.setString("type", entry.typeKey);
        }
    }

    private void setText(String child, String text) {
        // Missing children are skipped, so layouts without a field still draw.
        SceneNode node = findChild(child);
        if (node != null) {
            node.setTitle(text);
        }
    }
}
