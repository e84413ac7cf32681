/*
 * A page that shows the diamond pack list. It stores its arguments on entry, and its close button
 * shuts it.
 */
package unnamed;

import com.ui.BasePage;
import com.ui.Button;

/**
 * Recharge page opened when diamonds run short (args: source 2, cave id, stage id); it lists the
 * diamond packs; close shuts it.
 */
public class RechargePage extends BasePage {
    private int source;
    private int caveId;
    private int stageId;

    public RechargePage() {
        loadLayout("shop/充值页面");
    }

    @Override
    public void onEnter(Object[] args) {
        // Expects at least three Integer arguments; a shorter array or a non-Integer entry throws
        // here.
        source = (Integer) args[0];
        caveId = (Integer) args[1];
        stageId = (Integer) args[2];
    }

    @Override
    protected void onCreate() {
        // Assumes the owner is an ArmyScreen, whose army manager feeds the shop model behind the
        // list.
        find("m_list").addChild(new ShopListPanel2(new ShopModel(((com.norrivex.risk.army.ArmyScreen) owner).armyManager)));
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }
}
