/*
 * The constructor fills one entry per controller page, up to endIndex, with a default, then
 * overwrites the pages listed in config.indices. onControllerChange applies the entry for the new
 * page.
 */
package com.ui;

/**
 * Size gear: the node takes the size and scale set for the selected controller page; pages
 * without a value keep the node's size and scale at creation.
 */
class SizeHandler extends EventHandlerBase {
    final Config.SizeData[] sizes;

    SizeHandler(Config config, SceneNode node) {
        super(config);
        sizes = new Config.SizeData[endIndex];
        Config.SizeData base = (Config.SizeData) config.defaultValue;
        if (base == null) {
            base = new Config.SizeData();
            base.width = node.getWidth();
            base.height = node.getHeight();
            base.scaleX = node.getScaleX();
            base.scaleY = node.getScaleY();
        }
        // Every default page shares the same SizeData object, so changing one of them changes them
        // all.
        for (int i = 0; i < sizes.length; i++)
            sizes[i] = base;
        if (config.values != null) {
            for (int i = 0; i < config.indices.length; i++) {
                int index = config.indices[i];
                // Indices of -1 or beyond endIndex are skipped. onControllerChange expects an
                // index below endIndex.
                if (index < sizes.length && index != -1)
                    sizes[index] = (Config.SizeData) config.values[i];
            }
        }
    }

    @Override
    void onControllerChange(SceneNode actor, SceneNode controller, int index, boolean animate) {
        Config.SizeData s = sizes[index];
        actor.setSize(s.width, s.height);
        actor.setScale(s.scaleX, s.scaleY);
    }
}
