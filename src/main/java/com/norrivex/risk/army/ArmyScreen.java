/*
 * Hosts the army game on top of UiManager: the constructor wires an input listener and the extras
 * from the EventTracker, and initResources creates the ArmyManager and ad helper. onLanguageReady
 * builds the config loader, initialises the manager, picks and persists a language, then binds the
 * overlay. Each frame, act forwards the delta time to the manager, and onPause and clearTouchState
 * pause or resume both the manager and the current scene. onSceneHidden tears down the config
 * loader and the manager, which onLanguageReady recreates. Debug builds also get a key handler
 * that switches the language and opens screens.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.Logger;
import com.ui.UiManager;

import unnamed.ArmyInputListener;
import unnamed.BattleScene;
import unnamed.PastureScreen;
import unnamed.BusinessmanDialog;
import unnamed.CaveDialog;
import unnamed.CardSelectPage;
import unnamed.DebugCheatPage;
import unnamed.EventTracker;
import unnamed.LeaveBattleDialog;
import unnamed.ShopPage;
import unnamed.SkillUnlockEvent;
import unnamed.TrainingScreen;

public class ArmyScreen extends UiManager {
    public ArmyManager armyManager;
    public EventTracker context;
    public VideoAdHelper videoAds;
    public JsonLoader jsonLoader = new JsonLoader();
    public ArmyInputListener inputListener;
    public ObjectMap<String, Object> settings;
    public Overlay overlay;

    static int languageIndex = 0;

    /**
     * The listener is created with this screen and registered on the context before the overlay
     * exists, and settings holds the context's extras, which onLanguageReady later reads for the
     * language key.
     */
    public ArmyScreen(EventTracker context) {
        this.context = context;
        this.inputListener = new ArmyInputListener(this);
        this.settings = this.context.getExtras();
        this.context.setInputListener(this.inputListener);
        this.overlay = new Overlay(this);
    }

    @Override
    public void act(float f) {
        super.act(f);
        // The base class acts first, then the manager advances by the same delta; the null check
        // covers the time after onSceneHidden drops the manager.
        if (this.armyManager != null) {
            this.armyManager.update(f);
        }
    }

    @Override
    public void onLanguageReady() {
        if (this.jsonLoader == null) {
            this.jsonLoader = new JsonLoader();
        }
        // A fresh ConfigLoader is made on every call and updated at once, replacing any earlier
        // one; onSceneHidden resets and clears it.
        this.configLifecycle = new ConfigLoader(this);
        this.configLifecycle.update();
        // The manager from initResources is reused, and a new one is built only when onSceneHidden
        // has cleared it; init runs on every call either way.
        if (this.armyManager == null) {
            this.armyManager = new ArmyManager(this);
        }
        this.armyManager.init();
        // A language already stored in LanguageSettings wins. Otherwise the extras' language key
        // is lowercased and kept only if it is en, es or pt, so "PT" becomes "pt" and "fr" falls
        // back to "en". The choice is saved, so later launches skip this branch.
        String lang = "en";
        if (LanguageSettings.language == null || LanguageSettings.language.isEmpty()) {
            if (settings.containsKey("language")) {
                lang = ((String) settings.get("language")).toLowerCase();
                switch (lang) {
                    case "en":
                    case "es":
                    case "pt":
                        break;
                    default:
                        lang = "en";
                }
            }
            LanguageSettings.language = lang;
            LanguageSettings.save();
        } else {
            lang = LanguageSettings.language;
        }
        this.setLanguage(lang);
        // Binding comes last, so the overlay gets the manager after init and after the language is
        // set.
        this.overlay.bind(this.armyManager);
    }

    @Override
    public void initResources() {
        // Both helpers are built before the base class's resource setup runs.
        this.armyManager = new ArmyManager(this);
        this.videoAds = new VideoAdHelper(this);
        super.initResources();
    }

    @Override
    public void onSceneHidden() {
        // Drops the config loader and the army manager; act, onPause and clearTouchState
        // null-check the manager because of this, and onLanguageReady rebuilds both.
        if (this.configLifecycle != null) {
            this.configLifecycle.reset();
            this.configLifecycle = null;
        }
        if (this.armyManager != null) {
            this.armyManager.logEmptyMessage();
            this.armyManager = null;
        }
    }

    @Override
    protected void onAttach() {
        installKeyHandler();
    }

    // 调试按键：切换语言、打开各界面
    private void installKeyHandler() {
        // Registered only in debug builds. The listener ignores keys while Logger.inputBlocked is
        // set or before commonLoaded, and always returns false, so no key is reported as consumed.
        if (Logger.isDebugBuild()) {
            UiManager.KeyDownListener keyDownListener = keyCode -> {
                if (Logger.inputBlocked) {
                    return false;
                }
                if (!commonLoaded) {
                    return false;
                }
                // NUM_3 cycles the language through en, es and pt using the static languageIndex,
                // which all instances share and which outlives the screen: the first press picks
                // en, the second es.
                String[] allLangs = new String[]{"en", "es", "pt"};
                if (keyCode == Input.Keys.NUM_3) {
                    setLanguage(allLangs[(languageIndex++) % allLangs.length]);
                }
                if (Logger.enabled) {
                    Logger.log("按键", keyCode);
                }
                // Every other key acts on the current scene as a MainScene: NUM_1 opens the cheat
                // page, the letter keys open pages and dialogs with fixed arguments or drive
                // caveScene, and V shows an activity end.
                MainScene mainScene = (MainScene) getCurrentScene();
                if (keyCode == Input.Keys.NUM_1) {
                    ((MainScene) getCurrentScene()).getOrCreate(DebugCheatPage.class);
                }
                if (keyCode == Input.Keys.A) {
                    mainScene.flyRewardFrom(10, 1, mainScene.findChild("m_navLayer"));
                }
                if (keyCode == Input.Keys.B) {
                    mainScene.tickBuffs();
                }
                if (keyCode == Input.Keys.C) {
                    mainScene.getOrCreate(PastureScreen.class);
                }
                if (keyCode == Input.Keys.D) {
                    mainScene.getOrCreate(CaveDialog.class, 50001);
                }
                if (keyCode == Input.Keys.E) {
                    mainScene.getOrCreate(ShopPage.class, 1001);
                }
                if (keyCode == Input.Keys.F) {
                    mainScene.getOrCreate(BusinessmanDialog.class);
                }
                if (keyCode == Input.Keys.Y) {
                    mainScene.caveScene.show();
                }
                if (keyCode == Input.Keys.K) {
                    mainScene.caveScene.playFlip();
                }
                if (keyCode == Input.Keys.L) {
                    mainScene.caveScene.restore();
                }
                if(keyCode==Input.Keys.M){
                    mainScene.getOrCreate(TrainingScreen.class);
                }
                if(keyCode==Input.Keys.N){
                    mainScene.getOrCreate(CardSelectPage.class);
                }
                if(keyCode==Input.Keys.J){
                    mainScene.getOrCreate(LeaveBattleDialog.class);
                }
                if(keyCode==Input.Keys.G){
                    mainScene.getOrCreate(BattleScene.class,1);
                }
                if(keyCode==Input.Keys.H){
                    mainScene.getOrCreate(BattleScene.class,2);
                }
                if(keyCode==Input.Keys.I){
                    mainScene.getOrCreate(SkillUnlockEvent.class,101);
                }

                if(keyCode==Input.Keys.V) {
                    mainScene.showActivityEnd("20001");
                }
                return false;
            };
            addKeyDownListener(keyDownListener);
        }
    }

    @Override
    public void onPause() {
        // Pauses the base UI, the army manager and the current scene in that order;
        // clearTouchState is the matching resume path.
        super.onPause();
        if (this.armyManager != null) {
            this.armyManager.onPause();
        }
        if (this.getCurrentScene() != null) {
            this.getCurrentScene().pause();
        }
    }

    @Override
    public void clearTouchState() {
        // Besides clearing touch state in the base class, this resumes the army manager and the
        // current scene, mirroring onPause.
        super.clearTouchState();
        if (this.armyManager != null) {
            this.armyManager.onResume();
        }
        if (this.getCurrentScene() != null) {
            this.getCurrentScene().resume();
        }
    }
}
