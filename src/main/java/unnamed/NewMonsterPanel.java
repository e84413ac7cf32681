/*
 * onEnter stores the monster id. onCreate looks up its MonsterMeta through the screen's scene
 * manager, fills the icon and name, then plays the pop sound.
 */
package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.renviro.MonsterMeta;
import com.ui.BasePage;
import com.ui.Button;
import com.ui.ImageNode;
import com.ui.TextField;

/**
 * Panel shown when a boss kill adds a new monster (arg: the monster id): the monster's icon and
 * name; close shuts it.
 */
public class NewMonsterPanel extends BasePage {
    private int monsterId;

    public NewMonsterPanel() {
        loadLayout("main/新怪物页面");
    }

    @Override
    public void onEnter(Object[] args) {
        // The first argument must be an Integer; a null one throws on unboxing.
        monsterId = (Integer) args[0];
    }

    @Override
    protected void onCreate() {
        // owner must be an ArmyScreen; the meta is read only at creation.
        MonsterMeta meta = ((ArmyScreen) owner).armyManager.sceneManager.getMonsterMetaById(monsterId);
        ((ImageNode) find("m_icon")).setImage(meta.icon);
        ((TextField) find("m_name")).setText(meta.name);
        owner.assetLoader.playSound("common/sound/sound_pop");
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }
}
