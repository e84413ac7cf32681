/*
 * Holds one label per index and, on a controller change, passes the label for the given id to the
 * parent through onNameChanged.
 */
package com.ui;

class TileLabels extends EventHandlerBase {
    String[] labels = new String[endIndex];

    TileLabels(Config def, SceneNode parent) {
        super(def);
        String label = parent.getText();
        // A configured default label replaces the parent's text as the fill value; if both are
        // null, every entry stays null.
        if (def.defaultLabel != null)
            label = ((Config.LabelData) def.defaultLabel).text;
        if (label != null) {
            for (int i = 0; i < labels.length; ++i) {
                labels[i] = label;
            }
        }
        if (def.labelValues != null) {
            for (int i = 0; i < def.labelIndexes.length; ++i) {
                int index = def.labelIndexes[i];
                // Indexes of -1 or past the array end are skipped; for example, labelIndexes {2}
                // sets only labels[2].
                if (index < labels.length && index != -1)
                    labels[index] = ((Config.LabelData) def.labelValues[i]).text;
            }
        }
    }

    @Override
    void onControllerChange(SceneNode parent, SceneNode instance, int id, boolean forceUpdate) {
        parent.onNameChanged(labels[id]);
    }
}
