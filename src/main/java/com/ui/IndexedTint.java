/*
 * Maps each controller index to a tint color and applies that color to the actor when the
 * selection changes.
 */
package com.ui;

class IndexedTint extends EventHandlerBase {

    int[] tints;

    IndexedTint(Config config, SceneNode target) {
        super(config);

        // One entry per index up to endIndex; every entry starts as the config tint or, without
        // one, the target's current color.
        tints = new int[endIndex];

        if (config.tint != null) {
            int color = ((Config.ColorValue) config.tint).color;
            for (int i = 0; i < tints.length; i++) {
                tints[i] = color;
            }
        } else {
            for (int i = 0; i < tints.length; i++) {
                tints[i] = target.getColor();
            }
        }

        if (config.tintValues != null) {
            // Overrides listed entries; indices of -1 or past the array end are skipped.
            for (int i = 0; i < config.tintIndices.length; i++) {
                int index = config.tintIndices[i];
                if (index < tints.length && index != -1) {
                    tints[index] = ((Config.ColorValue) config.tintValues[i]).color;
                }
            }
        }
    }

    @Override
    void onControllerChange(SceneNode actor, SceneNode target, int selectedIndex, boolean pageChange) {
        // selectedIndex is used as is and must be below endIndex.
        actor.setColor(tints[selectedIndex]);
    }
}
