/*
 * All three init hooks are empty here, so subclasses supply them. onBind receives the inherited
 * focusState, which TouchRouter.obtainPoint sets when the node registers a touch listener.
 */
package com.ui;

/**
 * Popup opened through {@link ComponentRegistry#getOrCreate}: on init it is created, fills its
 * content from its args and is bound to its touch state.
 */
public class PopupPanel extends Component {
    protected UiManager parentScreen = uiManager;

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
