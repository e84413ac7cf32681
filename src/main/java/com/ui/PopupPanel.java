package com.ui;

/**
 * Popup opened through {@link ComponentRegistry#getOrCreate}: keeps its args, then on init is
 * created, fills its content and is bound to its touch state.
 */
public class PopupPanel extends Component {
    protected UiManager parentScreen = uiManager;
    protected Object[] args;

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        this.args = args;
    }

    @Override
    protected void onInit() {
        onCreate();
        refreshSkillCard();
        onBind(focusState);
    }

    protected void onCreate() {
    }

    /** Fills the popup's content from its args. */
    protected void refreshSkillCard() {
    }

    public void onBind(TouchPoint parent) {
    }
}
