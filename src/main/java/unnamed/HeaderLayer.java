package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.Button;
import com.ui.SceneNode;

/**
 * The main scene's header (m_headerLayer): gold, diamond and feed counters and the header
 * buttons; its settings button opens the settings page.
 */
public class HeaderLayer extends SceneNode {

    @Override
    protected void onJsonLoaded(JsonValue json) {
        ((Button) findChild("m_btnSetting")).addClickListener(
                button -> uiManager.getCurrentScene().getOrCreate(SettingsScreen.class));
    }
}
