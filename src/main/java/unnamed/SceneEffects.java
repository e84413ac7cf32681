package unnamed;

import com.norrivex.risk.army.ArmyManager;
import com.renviro.ScenesData;
import com.ui.SceneNode;
import com.ui.TextField;

/**
 * Keeps the cave scene's mine area in step with the save: the mine gold, the mine manager and the
 * hire tip; the gold is refreshed every second.
 */
public class SceneEffects {
    private final CaveScene scene;
    private SceneManager sceneManager;

    public SceneEffects(CaveScene scene) {
        this.scene = scene;
    }

    public void bind(ArmyManager manager) {
        this.sceneManager = manager.box;
    }

    /** Keeps the mine gold in step each frame. */
    public void update(float dt) {
        refreshMine();
    }

    public void onSecondTick() {
        refreshTips();
    }

    /** Shows the gold waiting in the mine. */
    public void refreshMine() {
        ScenesData.Data data = sceneManager.getCurrentData();
        SceneNode gold = scene.findChild("m_mineGold");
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
