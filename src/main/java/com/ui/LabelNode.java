/*
 * Wraps a built component and, after super.startAnimation fills childrenByName, takes its "title"
 * text field and "icon" child; text calls go to the title and icon URLs to the icon's
 * onNameChanged.
 */
package com.ui;

/**
 * A component with a "title" text and an "icon" child: setText / setTitle change the textFormat,
 * setIcon the icon's URL.
 */
public class LabelNode extends SceneNode {
    public TextField textFormat;
    public SceneNode icon;

    public LabelNode() {
    }

    @Override
    void startAnimation(ItemDef item) {
        super.startAnimation(item);
        if (childrenByName != null) {
            SceneNode t = childrenByName.get("title");
            // A title child that is not a TextField leaves textFormat null, so the text calls do
            // nothing and getText returns null.
            if (t instanceof TextField)
                textFormat = (TextField) t;
            icon = childrenByName.get("icon");
        }
    }

    @Override
    public void setTitle(String text) {
        if (textFormat != null)
            textFormat.setText(text);
    }

    public void setText(String text) {
        setTitle(text);
    }

    @Override
    public String getText() {
        return textFormat != null ? textFormat.text : null;
    }

    /** Shows the item at url in the icon child. */
    public void setIcon(String url) {
        if (icon != null)
            icon.onNameChanged(url);
    }

    public TextField getTitle() {
        return textFormat;
    }
}
