/*
 * Binds the three buttons of the rating dialog after its content is set; rate and feedback call
 * the ArmyScreen context, then close the dialog.
 */
package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.ui.Button;
import com.ui.Dialog;

/**
 * Rating prompt: "rate" opens the store page, "feedback" the feedback mail, close shuts it.
 */
public class EvaluateDialog extends Dialog {

    public EvaluateDialog() {
        setContent("evaluate/评价页面");
    }

    @Override
    protected void bindButtonEvents() {
        // The cast assumes the dialog is shown on an ArmyScreen; on any other screen it throws
        // ClassCastException here.
        ArmyScreen armyScreen = (ArmyScreen) screen;
        ((Button) findChild("m_btnRate")).addClickListener(button -> {
            armyScreen.context.openStorePage();
            close();
        });
        ((Button) findChild("m_btnFeedback")).addClickListener(button -> {
            armyScreen.context.sendFeedback();
            close();
        });
        ((Button) findChild("m_btnClose")).addClickListener(button -> close());
    }
}
