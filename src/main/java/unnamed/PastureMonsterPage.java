/*
 * Screen page that lists pasture monsters. The constructor loads the page layout and takes the
 * army manager's scene, session and pasture managers from the game, which it casts to ArmyScreen.
 * onEnter turns off gestures on an open PastureScreen, sets the background, plays a sound, finds
 * the list and header children, and fills the list with one PastureMonsterDialog per monster info.
 * onExit, also reached through the close button, turns those gestures back on before leaving.
 */
package unnamed;

import com.ui.SceneNode;

import com.badlogic.gdx.utils.Array;
import com.ui.Button;
import com.ui.Page;
import com.ui.LayoutScrollPane;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.renviro.PastureData;

public class PastureMonsterPage extends Page {

    private Array<PastureData.Monster> monsters = new Array<>();
    private LayoutScrollPane monsterList;
    private SceneNode header;
    private PastureManager pasture;

    private ArmyManager armyManager;
    private ArmyScreen armyScreen;
    private MainScene mainScene;
    private GameSession gameSession;
    private SceneManager caveService;


    public PastureMonsterPage() {
        super();
        loadPage("pasture/怪物列表页面");

        // Assumes game is an ArmyScreen and its current scene a MainScene; otherwise these casts
        // throw ClassCastException.
        armyScreen = (ArmyScreen) game;
        armyManager = armyScreen.armyManager;
        caveService = armyManager.sceneManager;
        gameSession = armyManager.gameSession;
        pasture = armyManager.pastureManager;
        mainScene = (MainScene) armyScreen.getCurrentScene();
    }

    @Override
    public void onOpen(Object[] args) {
        super.onOpen(args);
    }

    @Override
    protected void onEnter() {
        // The gesture toggles in onEnter and onExit are paired, so the pasture screen underneath
        // ignores gestures only while this page is open.
        Page pastPage = game.getCurrentScene().get(PastureScreen.class);
        if (pastPage != null)
            ((PastureScreen) pastPage).unregisterGesture();
        setBackground(findChild("bg"));
        game.assetLoader.playSound("common/sound/sound_pop");
        setTopOffset(0.0F);

        monsterList = (LayoutScrollPane) findChild("m_monsterList");
        header = findChild("m_header");

        loadMonsters();
        onInitDone();

        populateMonsterList();
    }

    private void loadMonsters() {
        monsters = pasture.getCurrentPastureMonsters();
    }

    private void populateMonsterList() {
        // Skipped when the layout has no m_monsterList child.
        if (monsterList == null) return;
        for (PastureManager.MonsterInfo info : pasture.getMonsterInfos()) {
            PastureMonsterDialog item = new PastureMonsterDialog(info);
            monsterList.addItem(item);
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    public void onExit() {
        Page pastPage = game.getCurrentScene().get(PastureScreen.class);
        if (pastPage != null)
            ((PastureScreen) pastPage).registerGesture();
        super.onExit();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    public void onDestroy() {
        // Listeners registered with the army manager for this page are dropped before the base
        // teardown runs.
        armyManager.removeListeners(this);
        super.onDestroy();
    }

    @Override

    protected void bindButtons() {
        final Button back = (Button) findChild("m_btnClose");
        final PastureMonsterPage self = this;
        back.addClickListener((Button.ClickListener) button -> self.onCloseClicked(button));

    }

    private void onCloseClicked(Button button) {
        onExit();
    }

    private void onInitDone() {
    }

}
