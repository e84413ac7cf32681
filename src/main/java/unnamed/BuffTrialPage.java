/*
 * Page that loads its layout in the constructor; its close button shuts it, and nothing else is
 * bound.
 */
package unnamed;

import com.ui.BasePage;
import com.ui.Button;

/**
 * Badge buff trial page opened from the super income list's "trial" button; close shuts it.
 */
public class BuffTrialPage extends BasePage {

    public BuffTrialPage() {
        loadLayout("super_income/试用页面");
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }
}
