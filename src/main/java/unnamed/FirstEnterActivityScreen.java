/*
 * Dialog shown on first entry to an activity scene. The constructor sets the scene path and pulls
 * the scene manager, session and pasture manager from the host's army manager. onInit marks the
 * intro as shown, plays a pop sound and fills the icon and title from the scene metadata. The
 * close button hides it.
 */
package unnamed;

import com.ui.Button;
import com.ui.Dialog;
import com.ui.ImageNode;
import com.ui.TextField;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.renviro.ScenesMeta;

public class FirstEnterActivityScreen extends Dialog {

    private ImageNode iconView;
    private TextField titleLabel;
    private ArmyScreen screen;
    private ArmyManager gameApp;
    private SceneManager activityManager;
    private ScenesMeta sceneMeta;
    private GameSession gameSession;
    private PastureManager settings;


    public FirstEnterActivityScreen() {
        setScenePath("activity/初次进入活动场景页面");
        // host must already be an ArmyScreen here, or the cast throws.
        screen = (ArmyScreen) host;
        gameApp = screen.armyManager;
        activityManager = gameApp.sceneManager;
        gameSession = gameApp.gameSession;
        settings = gameApp.pastureManager;
        // Scene metadata is captured once at construction, so onInit shows the scene that was
        // current then, not at display time.
        sceneMeta = activityManager.getCurrentSceneMeta();
    }

    @Override
    public void onEnter(Object[] objects) {
        super.onEnter(objects);
    }

    @Override
    protected void onInit() {
        setContent(findChild("tpis"));
        // Flags the intro as shown on the scene manager as soon as the content is built.
        activityManager.setInitShowActivity(true);
        host.assetLoader.playSound("common/sound/sound_pop");
        iconView = (ImageNode) findChild("m_icon");
        titleLabel = (TextField) findChild("m_title");
        iconView.setImage(sceneMeta.activityIcon);
        titleLabel.setText(sceneMeta.activityTitle);
        ((Button) findChild("m_btnClose")).addClickListener(button -> hide());
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDispose() {
        super.onDispose();
    }
}
