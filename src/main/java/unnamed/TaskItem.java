/*
 * Scene row showing one activity task. The constructor applies the row style and fills it from the
 * given info. refresh swaps in the latest info with the same id from the activity logic and fills
 * the row again.
 */
package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.ui.SceneNode;

/**
 * One task row of the activity task page: its text, its progress against the target and whether
 * it is done. refresh reads the task again from ActivityLogic.
 */
public class TaskItem extends SceneNode {
    /**
     * Replaced on refresh, so it always holds the latest matched copy.
     */
    private ActivityLogic.ActivityTaskInfo info;

    public TaskItem(ActivityLogic.ActivityTaskInfo info) {
        // The style must be applied before show, because show looks up the children this style
        // creates.
        setStyleByName("activity/活动任务item");
        this.info = info;
        show();
    }

    public void refresh() {
        // Matched by id. If the task no longer appears in the list, the old info is kept and shown
        // again.
        for (ActivityLogic.ActivityTaskInfo task : ((ArmyScreen) uiManager).armyManager.activityLogic.getTasks()) {
            if (task.id == info.id) {
                info = task;
                break;
            }
        }
        show();
    }

    private void show() {
        // Each child is optional; a missing child is skipped rather than failing.
        SceneNode text = findChild("m_text");
        if (text != null) {
            text.setTitle(info.text);
        }
        SceneNode progress = findChild("m_progress");
        if (progress != null) {
            // Shown as progress over target, for example 3 and 10 give "3/10".
            progress.setTitle(info.progress + "/" + info.target);
        }
        if (animation != null) {
            // The animation state is switched between "done" and "doing" from the done flag.
            animation.setString("state", info.done ? "done" : "doing");
        }
    }
}
