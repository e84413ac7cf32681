/*
 * Loads its layout in the constructor and wires only the close button; it holds no state.
 */
package unnamed;

import com.ui.BasePage;
import com.ui.Button;

/**
 * Notice page opened when the settings notice toggle is switched on; close shuts it.
 */
public class NoticePage extends BasePage {

    public NoticePage() {
        loadLayout("set/通知页面");
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }
}
