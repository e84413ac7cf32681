/*
 * Shows or hides a node each time its controller changes page, by looking the new page up in the
 * config's index list.
 */
package com.ui;

/**
 * Display gear: the node is visible only on the controller pages listed in the config.
 */
class DisplayHandler extends EventHandlerBase {
    final int[] pages;

    DisplayHandler(Config config, SceneNode node) {
        super(config);
        pages = config.indices;
    }

    @Override
    void onControllerChange(SceneNode actor, SceneNode controller, int index, boolean animate) {
        boolean show = false;
        if (pages != null) {
            // With pages {0, 2}, page 1 hides the node; a null list hides it on every page.
            for (int page : pages) {
                if (page == index) {
                    show = true;
                    break;
                }
            }
        }
        actor.setVisible(show);
    }
}
