/*
 * Builds one text per controller page at construction, then sets that text as the node's title
 * whenever the page changes.
 */
package com.ui;

/**
 * Text gear: the node shows the text set for the selected controller page; pages without a
 * value keep the node's text at creation.
 */
class TextHandler extends EventHandlerBase {
    final String[] texts;

    TextHandler(Config config, SceneNode node) {
        super(config);
        texts = new String[endIndex];
        String base = node.getText();
        // A default value in the config takes precedence over the node's current text.
        if (config.defaultValue != null)
            base = ((Config.LabelData) config.defaultValue).text;
        for (int i = 0; i < texts.length; i++)
            texts[i] = base;
        if (config.values != null) {
            for (int i = 0; i < config.indices.length; i++) {
                int index = config.indices[i];
                // Entries with index -1 or past endIndex are ignored.
                if (index < texts.length && index != -1)
                    texts[index] = ((Config.LabelData) config.values[i]).text;
            }
        }
    }

    @Override
    void onControllerChange(SceneNode actor, SceneNode controller, int index, boolean animate) {
        actor.setTitle(texts[index]);
    }
}
