/*
 * Connects libGDX's lifecycle to ArmyScreen. create() builds the screen, links it back to this
 * listener and hands it the UI configuration. The other callbacks forward resize, render, pause,
 * resume and dispose to that screen. The EventTracker given at construction reaches the screen
 * only through create(), and every other callback relies on create() having run first.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.ApplicationListener;
import com.ui.UiManager;

import unnamed.EventTracker;
import unnamed.GoodsItemView;
import unnamed.HeaderLayer;
import unnamed.HomeMapPanel;
import unnamed.RewardPanel;
import unnamed.SkeletonActor;
import unnamed.SkeletonLoader;
import unnamed.SkeletonRenderer;
import unnamed.TouchCirclesPanel;

/**
 * The game's ApplicationListener: makes the ArmyScreen and sets it up from the UI configuration
 * (design size, start scene and the loading list that loads the common data).
 */
public class ArmyConfig implements ApplicationListener {

    /** The loading list that loads the common data; its end starts ArmyScreen.onLanguageReady. */
    public static final String COMMON = "common";

    /**
     * The platform bridge, kept only so it can be handed to the ArmyScreen in create().
     */
    private final EventTracker context;
    /**
     * Null until create(). resize, render, pause, resume and dispose all dereference it without a
     * check.
     */
    public ArmyScreen screen;

    public ArmyConfig(EventTracker context) {
        this.context = context;
    }

    /**
     * What UiManager reads: design size 540x960, start scene MainScene, the theme font, the game's
     * component classes, the common list (packages, font, skeletons; the assets are written by
     * src/main/fui/make_packages.py), and the skeleton runtime's loader group and renderer.
     */
    public UiManager.UiConfig uiConfig() {
        UiManager.UiConfig config = new UiManager.UiConfig();
        // A factory reference rather than an instance, so the start scene is built only when
        // UiManager asks for it.
        config.startScene = MainScene::new;
        // This key must match the key the common list is stored under at the end of this method,
        // since both use COMMON.
        config.loadingKey = COMMON;
        config.resourceGroups.add(SkeletonLoader::new);
        config.effectFactories.add(SkeletonRenderer::new);
        config.themeName = "fonts/a";
        // the font a translated text (LanguageMeta) switches to, per language: the one font
        for (String language : new String[]{"en", "es", "pt"}) {
            config.commonTexts.put(language, config.themeName);
        }
        // Maps a component name to the factory that builds it. The key text is what UiManager
        // looks up, so it must match the name exactly.
        config.componentFactories.put("HeaderLayer", HeaderLayer::new);
        config.componentFactories.put("HomeMapPanel", HomeMapPanel::new);
        config.componentFactories.put("TouchCirclesPanel", TouchCirclesPanel::new);
        config.componentFactories.put("SkeletonActor", SkeletonActor::new);
        config.componentFactories.put("GoodsItemView", GoodsItemView::new);
        config.componentFactories.put("RewardPanel", RewardPanel::new);
        UiManager.LoadingList common = new UiManager.LoadingList();
        // Each name becomes a package path. For example, "box" gives res/box.fui. Packages are
        // added in the order written.
        for (String pkg : new String[]{"common", "main", "businessman", "box", "buff", "pasture",
                "activity", "boss", "commander", "fighting_train", "set", "upgrade", "offline",
                "evaluate", "data_analysis", "super_income", "shop", "random_event", "map"}) {
            common.packages.add("res/" + pkg + ".fui");
        }
        common.textures.add("res/particles/snow.png");
        common.fontEntries.add(new UiManager.FontEntry("res/fonts/a.ttf"));
        // Each name becomes a path with no extension added. For example, "ma" gives res/spine/ma.
        for (String spine : new String[]{"zhanshi", "commander_1", "commander_2", "commander_3",
                "hit_effect", "monster_101", "monster_102", "monster_103", "monster_201",
                "monster_202", "monster_301", "monster_302", "shenmi", "dust", "fireball_1",
                "fireball_2", "shouzhi", "wuyun", "youxia", "fashi", "qinnv", "yongbin",
                "yunshugong", "ma"}) {
            common.spines.add("res/spine/" + spine);
        }
        config.loadingLists.put(COMMON, common);
        return config;
    }

    @Override
    public void create() {
        // armyConfig is set before setupFromConfig runs, so anything setup reads from it is
        // already in place.
        screen = new ArmyScreen(context);
        screen.armyConfig = this;
        // uiConfig() builds a new config object on each call, and this is its only caller here.
        screen.setupFromConfig(uiConfig());
    }

    @Override
    public void resize(int width, int height) {
        // The width and height arguments are not passed on.
        screen.updateViewport();
    }

    @Override
    public void render() {
        screen.render();
    }

    /** ArmyScreen.onPause saves and detaches the scene. */
    @Override
    public void pause() {
        screen.onPause();
    }

    /** ArmyScreen.clearTouchState resumes the scene and resyncs the game clock. */
    @Override
    public void resume() {
        screen.clearTouchState();
    }

    @Override
    public void dispose() {
        screen.dispose();
    }
}
