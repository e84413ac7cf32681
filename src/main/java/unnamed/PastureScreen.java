/*
 * Page for one pasture. The constructor applies a named style, takes the managers from the current
 * ArmyScreen and loads the current pasture. onCreate then uses that pasture for the title and for
 * a PastureScene placed in pastureBox and registered as a gesture listener. A SwitchPasture event
 * from ArmyManager rebuilds that scene, and the left and right buttons step through pastures via
 * PastureManager, passing failures to MainScene. onResume reports scene id, monster count,
 * pastureIndex and clickCount to the overlay, and onDispose drops the event listeners and the
 * gesture registration.
 */
package unnamed;

import com.badlogic.gdx.input.GestureDetector;
import com.ui.Button;
import com.ui.LabelNode;
import com.ui.Page;
import com.ui.SceneNode;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;

public class PastureScreen extends Page {
    /** Total the pasture scene adds up as monsters are touched. */
    public int rewardTotal;
    private ArmyScreen gameContext;
    private ArmyManager armyManager;
    private SceneManager sceneManager;
    private GameSession resources;
    private PastureManager pastureModel;
    private MainScene navigator;
    private PastureManager.PastureInfo currentPasture;

    private Button btnPastureList;
    private Button btnMap;
    private Button btnMonsterList;
    private Button btnLeft;
    private Button btnRight;
    private Button btnClose;
    private SceneNode pastureNav;
    private LabelNode titleLabel;
    public SceneNode pastureBox;
    public PastureScene pastureListener;
    /**
     * Incremented by the repeating timer set up in onCreate, not by button clicks, and reported to
     * the overlay in onResume.
     */
    private int clickCount;
    public int pastureIndex;

    public PastureScreen() {
        setStyleByName("pasture/牧场页面");
        gameContext = (ArmyScreen) screen;
        armyManager = gameContext.armyManager;
        sceneManager = armyManager.sceneManager;
        resources = armyManager.gameSession;
        pastureModel = armyManager.pastureManager;
        navigator = (MainScene) gameContext.getCurrentScene();
        // currentPasture has to be set before createListener and updateTitle read it.
        loadCurrentPasture();
    }

    @Override
    public void onEnter(Object[] params) {
        super.onEnter(params);
    }

    @Override
    protected void onCreate() {
        setBackground(findChild("bg"));
        btnClose = (Button) findChild("m_btnClose");
        pastureBox = findChild("m_pastureBox");
        pastureNav = findChild("m_pastureNav");
        btnPastureList = (Button) pastureNav.findChild("m_btnPastureList");
        btnMap = (Button) pastureNav.findChild("m_btnMap");
        btnMonsterList = (Button) pastureNav.findChild("m_btnMonsterList");
        btnLeft = (Button) findChild("m_btnLeft");
        btnRight = (Button) findChild("m_btnRight");
        titleLabel = (LabelNode) findChild("m_title");
        if (gameContext.context.isNewbie()) {
            titleLabel.setY(50);
        }
        createListener();
        updateTitle();
        bindSwitchEvent();
        screen.assetLoader.playSound("common/sound/sound_pop");
        setPosition(0, 0);
        setSize(screen.getWidth(), screen.getHeight());
        // Repeating timer action that bumps clickCount on each tick.
        this.addAction(Actions.timer(1, action -> onTimer(action)).repeat(-1));
    }

    private void onTimer(Action action) {
        clickCount++;
    }

    private void createListener() {
        // The same PastureScene object is added under pastureBox and registered for gestures.
        pastureListener = new PastureScene(currentPasture, this);
        pastureBox.addChild(pastureListener);
        registerGesture();
    }

    public GestureDetector gestureDetector;

    public void registerGesture() {
        // Keeps one registration at a time; unregisterGesture clears gestureDetector so that a
        // later call can register again.
        if (gestureDetector != null) {
            return;
        }
        gestureDetector = screen.addGestureListener((GestureDetector.GestureListener) pastureListener);
    }

    public void unregisterGesture() {
        // Has to run before pastureListener is nulled or replaced, or the old scene stays
        // registered with the screen.
        if (pastureListener != null) {
            screen.removeGestureListener(pastureListener);
            gestureDetector = null;
        }
    }

    private void bindSwitchEvent() {
        armyManager.addArgsListener(this, ArmyManager.EventType.SwitchPasture, objects -> onSwitchPasture(objects));
    }

    private void onSwitchPasture(Object[] objects) {
        // The new pasture is loaded first, then the old scene is unregistered and disposed.
        // createListener then builds and registers a scene for the new pasture, and its
        // registerGesture passes because unregisterGesture reset gestureDetector.
        if (objects != null && objects.length > 0) {
            int index = (Integer) objects[0];
            loadCurrentPasture();
            updateTitle();
            unregisterGesture();
            if (pastureListener != null) {
                pastureListener.dispose();
                pastureListener = null;
            }
            createListener();
        }
    }

    private void loadCurrentPasture() {
        currentPasture = pastureModel.getCurrentPastureInfo();
    }

    private void updateTitle() {
        titleLabel.setTitle(currentPasture.meta.name);
    }


    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onResume() {
        gameContext.overlay.setSceneId(sceneManager.getSceneIdNumber());
        gameContext.overlay.updateStats(pastureModel.getMonsterCount(), pastureIndex, clickCount);
        super.onResume();
    }

    @Override
    public void onDispose() {
        // Removes the SwitchPasture listener bound in bindSwitchEvent, so a disposed page no
        // longer rebuilds its scene.
        armyManager.removeListeners(this);
        unregisterGesture();
        super.onDispose();
    }

    @Override
    protected void bindButtons() {
        btnPastureList.addClickListener((Button.ClickListener) button -> onPastureListClick(button));
        btnMap.addClickListener((Button.ClickListener) button -> onMapClick(button));
        btnMonsterList.addClickListener((Button.ClickListener) button -> onMonsterListClick(button));
        btnLeft.addClickListener((Button.ClickListener) button -> onLeftClick(button));
        btnRight.addClickListener((Button.ClickListener) button -> onRightClick(button));
        btnClose.addClickListener((Button.ClickListener) button -> close());
    }

    private void onPastureListClick(Button button) {
        armyManager.root.overlay.hideAll();
        screen.getCurrentScene().getOrCreate(PastureListPage.class, new Object[0]);
    }

    private void onMapClick(Button button) {
        close();
        screen.getCurrentScene().getOrCreate(OverlayPage.class, new Object[0]);
    }

    private void onMonsterListClick(Button button) {
        // Takes the pasture scene off gesture input before the monster page is opened.
        unregisterGesture();
        armyManager.root.overlay.clearOverlay();
        screen.getCurrentScene().getOrCreate(PastureMonsterPage.class, new Object[0]);
    }

    private void onLeftClick(Button button) {
        // On success only currentPasture changes here; the title and scene are rebuilt when a
        // SwitchPasture event arrives. On failure the result goes to MainScene.handleKeyPress. In
        // both cases the overlay switches to panel 1, while the right button uses panel 2.
        PastureManager.PastureSwitchResult result = pastureModel.switchPrevPasture();
        if (result.result.isSuccess()) {
            currentPasture = result.info;
        } else {
            navigator.handleKeyPress(result.result);
        }
        armyManager.root.overlay.switchPanel(1);
    }

    private void onRightClick(Button button) {
        PastureManager.PastureSwitchResult result = pastureModel.switchNextPasture();
        if (result.result.isSuccess()) {
            currentPasture = result.info;
        } else {
            navigator.handleKeyPress(result.result);
        }
        armyManager.root.overlay.switchPanel(2);
    }
}
