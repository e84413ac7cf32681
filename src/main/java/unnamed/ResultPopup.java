/*
 * Popup that takes two Integer arguments and passes them to its animation as the string values
 * "tab" and "page". Its close button shuts it.
 */
package unnamed;

import com.ui.BasePage;
import com.ui.Button;

/**
 * Data-analysis result popup (args: area tab and result page); shows that tab; close shuts it.
 */
public class ResultPopup extends BasePage {
    private int tab;
    private int page;

    public ResultPopup() {
        loadLayout("data_analysis/结果弹窗");
    }

    @Override
    public void onEnter(Object[] args) {
        tab = (Integer) args[0];
        page = (Integer) args[1];
    }

    @Override
    protected void onCreate() {
        // Values go in as decimal strings; for example, tab 2 becomes "2".
        animation.setString("tab", "" + tab);
        animation.setString("page", "" + page);
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }
}
