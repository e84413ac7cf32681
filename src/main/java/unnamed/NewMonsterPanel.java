package unnamed;

import com.ui.BasePage;
import com.ui.Button;

/**
 * Panel shown when a boss kill adds a new monster (arg: the monster id); close shuts it.
 */
public class NewMonsterPanel extends BasePage {
    private int monsterId;

    public NewMonsterPanel() {
        loadLayout("main/新怪物页面");
    }

    @Override
    public void onEnter(Object[] args) {
        monsterId = (Integer) args[0];
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }
}
