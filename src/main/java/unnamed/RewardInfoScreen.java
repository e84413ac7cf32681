/*
 * Static info page that loads its layout and wires only the close button, which shuts the page.
 */
package unnamed;

import com.ui.BasePage;
import com.ui.Button;

/**
 * Box reward information page opened from the box screen's info button; close shuts it.
 */
public class RewardInfoScreen extends BasePage {

    public RewardInfoScreen() {
        loadLayout("box/奖励信息页面");
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }
}
