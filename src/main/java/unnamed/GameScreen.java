/*
 * Button that, when constructed, casts the shared uiManager to an army screen and caches its army
 * manager, scene manager and game session, then registers its layout and takes focus. Field
 * initializers run top to bottom, so each field reads the one above it. Touch-down events are
 * always consumed, and the other overrides only forward to the superclass.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;

public class GameScreen extends com.ui.Button {
    com.norrivex.risk.army.ArmyScreen data = (com.norrivex.risk.army.ArmyScreen) uiManager;
    private com.norrivex.risk.army.ArmyManager armyManager = this.data.armyManager;
    private SceneManager assets = this.armyManager.sceneManager;
    private GameSession theme = this.armyManager.gameSession;

    public GameScreen() {
        registerLayout();
        setFocus(true);
    }

    @Override
    public boolean onTouchDown(com.ui.TouchPoint touch) {
        return true;
    }

    @Override
    public void onTouchUp(com.ui.TouchPoint touch) {
        super.onTouchUp(touch);
    }

    @Override
    protected void onJsonLoaded(JsonValue json) {
        super.onJsonLoaded(json);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    @Override
    public void notifyPositionListeners() {
        super.notifyPositionListeners();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }
}
