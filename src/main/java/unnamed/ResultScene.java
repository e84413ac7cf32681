package unnamed;

import com.ui.BasePage;
import com.ui.Button;

/**
 * Battle result page shown when the fight ends with no life extension; close shuts it.
 */
public class ResultScene extends BasePage {

    public ResultScene() {
        owner.loadPackage("res/fighting.fui");
        loadLayout("fighting/战斗结果页面");
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }
}
