/*
 * A scene node that shows one cave's battle: soldiers on one side, a monster panel on the other,
 * floating damage numbers, and the scenes that follow a fight. On construction it reaches the army
 * screen through uiManager and resolves the cave and its chapter. On attach it lays out the boxes
 * found in the loaded layout, binds ArmyManager events and spawns the first monster. Fight events
 * drive the flow: an end clears the soldiers and respawns a monster after a delay, and a result
 * opens a life-extension BattleScene or a ResultScene.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.ui.BigNumber;
import com.ui.Button;
import com.ui.SceneNode;
import com.ui.TextField;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.renviro.CaveConfig;
import com.renviro.FightingConfig;
import com.renviro.FightingData;
import com.renviro.ScenesMeta;

public class BattleScene2 extends SceneNode {
    /**
     * Derived in loadChapter from the chapter meta using the current chapterData.chapterIndex, so
     * it follows the chapter as it advances.
     */
    private FightingConfig.MonsterMeta monsterMeta;
    private SceneNode centerBox;
    private FightingData.ChapterData chapterData;
    private CaveConfig.CaveMeta caveMeta;
    private SceneNode topLayer;
    public SoldierPanel soldierPanel;
    private FightingConfig.ChapterMeta fightingMeta;
    private FightingConfig.ChapterMeta chapterMeta;
    public MonsterBattlePage monsterPanel;
    private Button minerButton;
    public SceneNode monsterBox;
    private SceneNode soldierBox;
    public FightingScene listener;
    private ScenesMeta scenesMeta;
    ArmyScreen battleModule;
    private MainScene armyModule;
    private ArmyManager armyManager;
    private SceneManager sceneManager;
    private ActivityManager activityManager;
    private int caveIndex;

    public BattleScene2(FightingScene listener, ScenesMeta scenesMeta, int caveIndex) {
        this.listener = listener;
        setStyleByName(scenesMeta.getStyleName());
        this.scenesMeta = scenesMeta;
        // Assumes uiManager is an ArmyScreen whose current scene is a MainScene; otherwise these
        // casts throw.
        this.battleModule = (ArmyScreen) uiManager;
        this.armyModule = (MainScene) this.battleModule.getCurrentScene();
        this.armyManager = this.battleModule.armyManager;
        this.sceneManager = this.armyManager.sceneManager;
        this.activityManager = this.armyManager.activity;
        this.caveIndex = caveIndex;
        // caveMeta must be resolved first, because its fightingId selects the chapter meta used
        // here and in loadChapter.
        this.caveMeta = this.sceneManager.getCaveMeta(this.caveIndex);
        this.fightingMeta = this.activityManager.getChapterMeta(this.caveMeta.fightingId);
        loadChapter();
        registerLayout();
    }

    private void loadChapter() {
        // Re-reads the chapter data and metas from the activity manager on every call, so callers
        // run it before spawning a monster or choosing a scene in order to act on the current
        // chapter.
        this.chapterData = this.activityManager.getChapterData();
        this.chapterMeta = this.activityManager.getChapterMeta(this.caveMeta.fightingId);
        this.monsterMeta = this.chapterMeta.getMonsterMeta(this.chapterData.chapterIndex);
    }

    private void bindEvents() {
        this.armyManager.addListener(this, ArmyManager.EventType.onPlayFighting, this::onPlayFighting);
        this.armyManager.addListener(this, ArmyManager.EventType.OnFightingTest, this::onFightingTest);
        this.armyManager.addListener(this, ArmyManager.EventType.fightingEnd, this::onFightingEnd);
        this.armyManager.addArgsListener(this, ArmyManager.EventType.fightingResult, os -> onFightingResult((Object[]) os));
    }

    private void onPlayFighting() {
        if (this.activityManager == null || this.activityManager.isBusy()) {
        } else {
            this.soldierPanel.start();
        }
    }

    private void onFightingTest() {
        this.soldierPanel.reset();
        this.listener.clickArea.enableLongTouch();
    }

    private void onFightingEnd() {
        stopMonsterTimer();
        this.soldierPanel.clearSoldiers();
        this.listener.refreshBossStatus();
        // Both delays start together: the next monster is spawned after 1.0 s and the card
        // selection page opens after 2.0 s.
        addAction(Actions.delay(1.0f, this::onSpawnDelay));
        addAction(Actions.delay(2.0f, this::showMinerReward));
    }

    private void onSpawnDelay() {
        loadChapter();
        spawnMonsters();
    }

    private void showMinerReward() {
        loadChapter();
        // Any existing CardSelectPage is removed first, so getOrCreate builds a fresh one instead
        // of returning the old page.
        this.armyModule.remove(CardSelectPage.class);
        this.armyModule.getOrCreate(CardSelectPage.class, new Object[0]);
    }

    private void onFightingResult(Object[] os) {
        if (os == null || os.length <= 0) {
            return;
        }
        loadChapter();
        // The first argument is unboxed as an int fight index. Index 1 tears down the fight and
        // opens the life-extension BattleScene after 1.4 s. Any other index opens BattleScene at
        // once if the chapter is flagged for life extension, and otherwise opens the ResultScene.
        int fightingIndex = (int) os[0];
        if (fightingIndex == 1) {
            stopMonsterTimer();
            this.soldierPanel.clearSoldiers();
            this.listener.refreshBossStatus();
            addAction(Actions.delay(1.4f, () -> showLifeExtension(fightingIndex)));
        } else if (this.chapterData.isLifeExtension) {
            this.armyModule.getOrCreate(BattleScene.class, fightingIndex);
        } else {
            this.armyModule.getOrCreate(ResultScene.class, new Object[0]);
        }
    }

    private void showLifeExtension(int fightingIndex) {
        this.armyModule.getOrCreate(BattleScene.class, fightingIndex);
    }

    @Override
    protected void onSizeChanged() {
        super.onSizeChanged();
        layoutCenter();
    }

    @Override
    protected void onJsonLoaded(JsonValue jsonValue) {
        super.onJsonLoaded(jsonValue);
        this.topLayer = findChild(new String[]{"m_topLayer"});
        this.minerButton = (Button) findChild(new String[]{"m_btnMiner"});
        this.centerBox = findChild(new String[]{"m_centerBox"});
        this.monsterBox = findChild(new String[]{"m_monsterBox"});
        this.soldierBox = findChild(new String[]{"m_soldierBox"});
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        this.animation.queueEvent("up", 0.0f, 1);
        layoutCenter();
        setupEvents();
        updateAnimation();
        layoutSoldiers();
        spawnMonsters();
    }

    private void layoutCenter() {
        float centerSize = getWidth() * 0.5f;
        if (this.centerBox != null) {
            // Places the box at three quarters of the width: for a width of 800, centerSize is 400
            // and x is (800 - 400) + 200 = 600.
            this.centerBox.setX((getWidth() - centerSize) + (0.5f * centerSize));
        }
    }

    private void stopMonsterTimer() {
        this.monsterPanel.playDeath();
    }

    private void spawnMonsters() {
        if (this.monsterPanel != null) {
            // The previous panel is disposed before a new one is built from the current
            // monsterMeta, so monsterBox holds one panel at a time.
            this.monsterPanel.dispose();
            this.monsterPanel = null;
        }
        this.monsterPanel = new MonsterBattlePage(this, this.monsterMeta);
        this.monsterPanel.setPosition(200.0f, this.monsterBox.getHeight());
        this.monsterBox.addChild(this.monsterPanel);
        this.monsterPanel.setAlpha(0.0f);
    }

    private void layoutSoldiers() {
        this.soldierPanel = new SoldierPanel(this);
        this.soldierBox.addChild(this.soldierPanel);
        // The soldier panel sits 400 units left of the box origin, at the box's height, and starts
        // transparent.
        this.soldierPanel.setPosition(-400.0f, this.soldierBox.getHeight());
        this.soldierPanel.setAlpha(0.0f);
    }

    @Override
    protected void onDetach() {
        // Removes the listeners that bindEvents registered with this node as owner; each attach
        // binds them again.
        this.armyManager.removeListeners(this);
        super.onDetach();
    }

    public void updateAnimation() {
        if (this.animation == null) {
            return;
        }
    }

    private void setupEvents() {
        bindEvents();
    }

    @Override
    public void update(float delta) {
        // While the activity manager reports busy, the parent update is skipped for that frame.
        if (this.activityManager != null && this.activityManager.isBusy()) {
        } else {
            super.update(delta);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public void showDamageText(BigNumber damage, boolean b) {
        SceneNode newItem = addChildByName("fighting/伤害跳字");
        // The popup is placed at 80% of the monster box's width. x jitters by -10..10, and y is
        // the box's y plus -30..30 minus 110, so it falls between y - 140 and y - 80. A crit also
        // shows critBg, and the popup removes itself after 1.5 s.
        float showX = this.monsterBox.getX() + (this.monsterBox.getWidth() * 0.8f);
        float showY = this.monsterBox.getY();
        if (b) {
            newItem.findChild(new String[]{"critBg"}).setVisible(true);
        }
        newItem.setPivot(0.5f, 0.5f, true);
        newItem.setScale(0.5f);
        newItem.animation.setInt("c1", 0);
        ((TextField) newItem.findChild(new String[]{"text"})).setText(damage.toStringWithSuffix());
        newItem.setPosition(showX + MathUtils.random(-10, 10), showY + (MathUtils.random(-30, 30) - 110));
        newItem.animation.queueEvent("jump", 0, 1);
        newItem.addAction(Actions.sequence(Actions.delay(1.5f), Actions.removeSelf()));
    }

    /** Sets the chapter this battle fights (the cave's stage). */
    public void setFightingMeta(FightingConfig.ChapterMeta fightingMeta) {
        this.fightingMeta = fightingMeta;
    }

}
