/*
 * Result page that loads the fighting package before its layout. Its close button leaves through
 * BattleScene.leave instead of just closing this page.
 */
package unnamed;

import com.ui.BasePage;
import com.ui.Button;

/**
 * Battle result page shown when the fight is won with no life extension; close goes back to the
 * cave, which the battle opened.
 */
public class ResultScene extends BasePage {

    public ResultScene() {
        owner.loadPackage("res/fighting.fui");
        loadLayout("fighting/战斗结果页面");
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> BattleScene.leave(this));
    }
}
