/*
 * A dialog page for one cave: onEnter takes the cave id from its first argument, which must be an
 * Integer, and the close button shuts the page.
 */
package unnamed;

import com.ui.BasePage;
import com.ui.Button;

/**
 * Cave dialog opened with a cave id (debug key D opens it for 50001); close shuts it.
 */
public class CaveDialog extends BasePage {
    private int caveId;

    public CaveDialog() {
        loadLayout("boss/洞穴弹框");
    }

    @Override
    public void onEnter(Object[] args) {
        caveId = (Integer) args[0];
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }
}
