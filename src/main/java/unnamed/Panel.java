/*
 * setParams takes the text, onCreate shows it as the title, and bindButtonEvents hooks the close
 * button to the stored listener. Each step calls the Dialog version first.
 */
package unnamed;

import com.ui.Button;
import com.ui.Dialog;
import com.ui.SceneNode;

/**
 * A message panel opened with its text (MainScene.findPanelByKey); its close button runs the
 * listener given to onClose and then hides it.
 */
public class Panel extends Dialog {

    private String text = "";
    private Button.ClickListener closeListener;

    public Panel() {
        loadLayout("main/消息弹框");
    }

    @Override
    public void setParams(Object[] params) {
        super.setParams(params);
        // A missing or null first parameter keeps the previous text, which is "" at first.
        if (params != null && params.length > 0 && params[0] != null) {
            text = params[0].toString();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setTitle(text);
    }

    @Override
    protected void bindButtonEvents() {
        super.bindButtonEvents();
        SceneNode close = findChild("m_btnClose");
        // A layout whose m_btnClose is missing or is not a Button gets no close handler.
        if (close instanceof Button) {
            ((Button) close).addClickListener(button -> onCloseClicked(button));
        }
    }

    private void onCloseClicked(Button button) {
        if (closeListener != null) {
            // The listener runs before hide, so it sees the panel still shown.
            closeListener.onClick(button);
        }
        hide();
    }

    public void onClose(Button.ClickListener listener) {
        // Replaces any earlier listener; null removes it.
        this.closeListener = listener;
    }
}
