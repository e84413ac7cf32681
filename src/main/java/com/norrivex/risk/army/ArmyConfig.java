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

    private final EventTracker context;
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
        config.startScene = MainScene::new;
        config.loadingKey = COMMON;
        config.resourceGroups.add(SkeletonLoader::new);
        config.effectFactories.add(SkeletonRenderer::new);
        config.themeName = "fonts/a";
        // the font a translated text (LanguageMeta) switches to, per language: the one font
        for (String language : new String[]{"en", "es", "pt"}) {
            config.commonTexts.put(language, config.themeName);
        }
        config.componentFactories.put("HeaderLayer", HeaderLayer::new);
        config.componentFactories.put("HomeMapPanel", HomeMapPanel::new);
        config.componentFactories.put("TouchCirclesPanel", TouchCirclesPanel::new);
        config.componentFactories.put("SkeletonActor", SkeletonActor::new);
        config.componentFactories.put("GoodsItemView", GoodsItemView::new);
        config.componentFactories.put("RewardPanel", RewardPanel::new);
        UiManager.LoadingList common = new UiManager.LoadingList();
        common.packages.add("res/common.fui");
        common.packages.add("res/main.fui");
        common.packages.add("res/businessman.fui");
        common.packages.add("res/box.fui");
        common.packages.add("res/buff.fui");
        common.packages.add("res/pasture.fui");
        common.packages.add("res/activity.fui");
        common.packages.add("res/boss.fui");
        common.packages.add("res/commander.fui");
        common.packages.add("res/fighting_train.fui");
        common.packages.add("res/set.fui");
        common.packages.add("res/upgrade.fui");
        common.packages.add("res/offline.fui");
        common.packages.add("res/evaluate.fui");
        common.packages.add("res/data_analysis.fui");
        common.packages.add("res/super_income.fui");
        common.packages.add("res/shop.fui");
        common.packages.add("res/random_event.fui");
        common.textures.add("res/particles/snow.png");
        common.fontEntries.add(new UiManager.FontEntry("res/fonts/a.ttf"));
        for (String spine : new String[]{"zhanshi", "commander_1", "commander_2", "commander_3",
                "hit_effect", "monster_101", "monster_102", "monster_103"}) {
            common.spines.add("res/spine/" + spine);
        }
        common.spines.add("res/spine/shenmi");
        common.spines.add("res/spine/monster_201");
        common.spines.add("res/spine/monster_202");
        common.spines.add("res/spine/dust");
        common.spines.add("res/spine/fireball_1");
        common.spines.add("res/spine/fireball_2");
        common.spines.add("res/spine/shouzhi");
        common.spines.add("res/spine/wuyun");
        common.spines.add("res/spine/youxia");
        common.spines.add("res/spine/fashi");
        common.spines.add("res/spine/qinnv");
        common.spines.add("res/spine/yongbin");
        common.spines.add("res/spine/yunshugong");
        common.spines.add("res/spine/ma");
        config.loadingLists.put(COMMON, common);
        return config;
    }

    @Override
    public void create() {
        screen = new ArmyScreen(context);
        screen.armyConfig = this;
        screen.setupFromConfig(uiConfig());
    }

    @Override
    public void resize(int width, int height) {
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
