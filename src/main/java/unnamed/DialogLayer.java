/*
 * A named layer node that holds the main scene and takes its size once at construction, from the
 * scene's width and height at that moment.
 */
package unnamed;

import com.norrivex.risk.army.MainScene;
import com.ui.SceneNode;

/**
 * The layer of the main scene that dialogs are put on, above the home list and the reward icons;
 * it covers the scene.
 */
public class DialogLayer extends SceneNode {

    public final MainScene scene;

    public DialogLayer(MainScene scene) {
        this.scene = scene;
        setName("dialogLayer");
        setSize(scene.getWidth(), scene.getHeight());
    }
}
