package unnamed;

import com.ui.BasePage;
import com.ui.Button;

/**
 * Battle end page opened with the fighting result (1 or 2; 2 after a surrender): shows the tab of
 * that result; close shuts it.
 */
public class BattleScene extends BasePage {
    private int resultType;

    public BattleScene() {
        owner.loadPackage("res/fighting.fui");
        loadLayout("fighting/战斗结算页面");
    }

    @Override
    public void onEnter(Object[] args) {
        resultType = (Integer) args[0];
    }

    @Override
    protected void onCreate() {
        animation.setString("result", "" + resultType);
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }
}
