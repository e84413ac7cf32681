/*
 * Keeps, for each controller index, an entry of focus, shader label, alpha and rotation, and
 * applies the entry for the new index whenever the controller changes. The constructor gives every
 * index a shared default entry, then overwrites the indices the config lists. When options are
 * present, alpha and rotation move through delayed tween actions, but only on an animated change
 * after the first one. Otherwise they are set at once.
 */
package com.ui;

import unnamed.Action;
import unnamed.Actions;

class AnimationGear extends EventHandlerBase {
    Config.Entry[] frames;
    Action showAction;
    Action hideAction;
    int lastIndex;

    AnimationGear(Config base, SceneNode actor) {
        super(base);

        lastIndex = -1;
        // Sized by the inherited endIndex, so valid controller indices run from 0 to endIndex - 1.
        frames = new Config.Entry[endIndex];

        Config.Entry currentEntry;
        Config config = base;
        if (config.defaultEntry != null)
            currentEntry = (Config.Entry) config.defaultEntry;
        else
            currentEntry = null;
        // Without a default entry, a snapshot of the actor's label name, alpha, rotation and focus
        // serves as the default for every index.
        if (currentEntry == null) {
            currentEntry = new Config.Entry();
            currentEntry.label = actor.label != null ? actor.label.name : null;
            currentEntry.alpha = actor.alpha;
            currentEntry.rotation = actor.getRotation();
            currentEntry.focused = actor.isFocused();
        }

        for (int i = 0; i < frames.length; i++)
            frames[i] = currentEntry;

        if (config.entries != null) {
            for (int i = 0; i < config.indices.length; i++) {
                int index = config.indices[i];
                // config.indices[i] names the slot for config.entries[i]; an index of -1 or one at
                // or beyond the frame count is skipped, leaving the default there.
                if (index < frames.length && index != -1) {
                    Config.Entry entry = (Config.Entry) config.entries[i];
                    frames[index] = entry;
                }
            }
        }

        Config.Options options = config.options;
        if (options != null) {
            // Both tweens are built with target 0; each change sets the real target from the entry
            // before attaching them.
            showAction = Actions.alphaTo(options.duration, 0, options.easing).delay(options.delay);
            hideAction = Actions.rotateTo(options.duration, 0, options.easing).delay(options.delay);
        }
    }

    @Override
    void onControllerChange(SceneNode actor, SceneNode controller, int index, boolean byAnimation) {
        int prevIndex = lastIndex;
        lastIndex = index;

        Config.Entry currentEntry = frames[index];
        if (currentEntry != null) {
            actor.setFocus(currentEntry.focused);
            actor.setShaderByName(currentEntry.label);
            if (showAction != null && prevIndex != -1 && byAnimation) {
                showAction.setTarget(currentEntry.alpha);
                actor.attachEffect(showAction);
            } else
                actor.setAlpha(currentEntry.alpha);

            if (hideAction != null && prevIndex != -1 && byAnimation) {
                hideAction.setTarget(currentEntry.rotation);
                actor.attachEffect(hideAction);
            } else {
                actor.setRotation(currentEntry.rotation);
                actor.updateTransform();
            }
        }
    }
}
