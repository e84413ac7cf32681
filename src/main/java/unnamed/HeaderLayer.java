/*
 * A header bar loaded from a layout. When the layout has loaded, it wires the settings button if
 * that layout has one, and every frame it writes the player's current gold and diamond amounts
 * into the counters.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.ui.Button;
import com.ui.SceneNode;

/**
 * The main scene's header (m_headerLayer): gold, diamond and feed counters and the header
 * buttons; its settings button opens the settings page. The box page's header (m_header) is one
 * too, with the gold and diamond counters only. The gold and diamond counters show the
 * player's amounts each frame.
 */
public class HeaderLayer extends SceneNode {

    public HeaderLayer() {
        registerLayout();
    }

    @Override
    protected void onJsonLoaded(JsonValue json) {
        SceneNode setting = findChild("m_btnSetting");   // the home's header only
        // The box page's header has no settings button, so findChild gives no Button there and no
        // listener is added.
        if (setting instanceof Button) {
            ((Button) setting).addClickListener(
                    button -> uiManager.getCurrentScene().getOrCreate(SettingsScreen.class));
        }
    }

    @Override
    public void onUpdate(float delta) {
        // Assumes the owning UI manager is an ArmyScreen; the cast fails otherwise.
        ArmyManager game = ((ArmyScreen) uiManager).armyManager;
        // Gold comes from the scene manager in suffixed text form, diamonds from the manager as a
        // plain number.
        findChild("m_goldNode").setTitle(game.sceneManager.getCurrentGold().toStringWithSuffix());
        findChild("m_diamondNode").setTitle("" + game.getDiamond());
    }
}
