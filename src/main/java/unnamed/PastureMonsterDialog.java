/*
 * Dialog showing one pasture monster: its spine, title, info, income text, level, feed cost and a
 * feed button. The constructor takes the manager chain from uiManager, which must be an
 * ArmyScreen. onAttach then resolves child widgets by name, sets up the spine and fills the
 * labels. update reloads the monster's info from PastureManager on a timer. Clicking feed asks
 * PastureManager to level up the monster and either shows the new state or passes the failure
 * result to the main scene.
 */
package unnamed;

public class PastureMonsterDialog extends com.ui.SceneNode {
    private com.ui.Button feedButton;
    private PastureManager monsterData;
    private float elapsed;
    private com.ui.TextField levelLabel;
    private com.ui.TextField incomeInfoLabel;
    private com.ui.TextField incomeCountLabel;
    private PastureManager.MonsterInfo config;
    private com.ui.TextField countLabel;
    private com.ui.TextField titleLabel;
    private com.ui.TextField infoLabel;
    private com.norrivex.risk.army.ArmyScreen screen;
    private SkeletonActor monsterSpine;
    private com.norrivex.risk.army.ArmyManager gameState;

    public PastureMonsterDialog(PastureManager.MonsterInfo info) {
        setStyleByName("pasture/怪物列表");
        config = info;
        // The cast fails with ClassCastException if uiManager is not an ArmyScreen.
        screen = (com.norrivex.risk.army.ArmyScreen) uiManager;
        gameState = screen.armyManager;
        monsterData = gameState.pastureManager;
        registerLayout();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Every widget must be found here before refreshInfo runs, because refreshInfo
        // dereferences all of them.
        monsterSpine = (SkeletonActor) findChild("m_monsterSpine");
        titleLabel = (com.ui.TextField) findChild("m_title");
        infoLabel = (com.ui.TextField) findChild("m_info");
        incomeInfoLabel = (com.ui.TextField) findChild("m_incomeInfo");
        incomeCountLabel = (com.ui.TextField) findChild("m_incomeCount");
        countLabel = (com.ui.TextField) findChild("m_count");
        levelLabel = (com.ui.TextField) findChild("m_level");
        feedButton = (com.ui.Button) findChild("m_btnFeed");
        setupMonsterSpine();
        bindFeedButton();
        refreshInfo();
    }

    private void setupMonsterSpine() {
        monsterSpine.setSkeleton(config.meta.monsterName);
        monsterSpine.playLooped(config.meta.statusWait);
        monsterSpine.setScale(1.2F);
        monsterSpine.setSkin(config.meta.skinName);
    }

    private void refreshInfo() {
        titleLabel.setText(config.meta.name);
        infoLabel.setText(config.meta.info);
        // The text template is set first, then the attr variable is filled and applied, so the
        // template's placeholder is replaced.
        incomeInfoLabel.setTextAndRefresh(config.meta.attrInfo, true);
        incomeInfoLabel.putVariable("attr", config.attrText);
        incomeInfoLabel.applyVariables();
        levelLabel.setText("" + config.level);
        countLabel.setText("" + config.feedCost);
        countLabel.setColor(config.color);
        // The dialog's and the button's animation tabs are chosen by the income type id and the
        // level state.
        animation.setString("tab", config.incomeTypeId);
        feedButton.animation.setString("tab", config.levelState);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        elapsed += delta;
        // After 1 second elapsed drops to -10, so the first reload comes 1 second after attach and
        // later ones every 11 seconds.
        if (elapsed >= 1.0F) {
            // The info is fetched again by id rather than reusing the held object, so changes made
            // elsewhere appear.
            config = monsterData.getMonsterInfo(config.monsterId);
            refreshInfo();
            elapsed -= 11.0F;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    private void bindFeedButton() {
        feedButton.addClickListener((com.ui.Button.ClickListener) t -> onFeedClicked(t));
    }

    private void onFeedClicked(com.ui.Button t) {
        // On success the returned info replaces config and the overlay is told which monster was
        // upgraded. On failure the result goes to MainScene.handleKeyPress, so the current scene
        // must be a MainScene.
        PastureManager.UpgradeResult result = monsterData.levelUpMonster(config.monsterId);
        if (result.result.isSuccess()) {
            config = result.info;
            refreshInfo();
            gameState.root.overlay.onMonsterUpgraded(config.monsterId);
        } else {
            ((com.norrivex.risk.army.MainScene) screen.getCurrentScene()).handleKeyPress(result.result);
        }
    }
}
