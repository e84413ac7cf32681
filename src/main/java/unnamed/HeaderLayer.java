package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.ui.Button;
import com.ui.SceneNode;

/**
 * The main scene's header (m_headerLayer): gold, diamond and feed counters and the header
 * buttons; its settings button opens the settings page. The gold and diamond counters show the
 * player's amounts each frame.
 */
public class HeaderLayer extends SceneNode {

    public HeaderLayer() {
        registerLayout();
    }

    @Override
    protected void onJsonLoaded(JsonValue json) {
        ((Button) findChild("m_btnSetting")).addClickListener(
                button -> uiManager.getCurrentScene().getOrCreate(SettingsScreen.class));
    }

    @Override
    public void onUpdate(float delta) {
        ArmyManager game = ((ArmyScreen) uiManager).timeSource;
        findChild("m_goldNode").setTitle(game.box.getCurrentGold().toStringWithSuffix());
        findChild("m_diamondNode").setTitle("" + game.getDiamond());
    }
}
