package com.ui;

/**
 * A component with a "title" text and an "icon" child: setText / setTitle change the title,
 * setIcon the icon's URL.
 */
public class LabelNode extends SceneNode {
    protected TextField title;
    protected SceneNode icon;

    public LabelNode() {
    }

    @Override
    void startAnimation(ItemDef item) {
        super.startAnimation(item);
        if (childrenByName != null) {
            SceneNode t = childrenByName.get("title");
            if (t instanceof TextField)
                title = (TextField) t;
            icon = childrenByName.get("icon");
        }
    }

    @Override
    public void setTitle(String text) {
        if (title != null)
            title.setText(text);
    }

    public void setText(String text) {
        setTitle(text);
    }

    @Override
    public String getText() {
        return title != null ? title.text : null;
    }

    /** Shows the item at url in the icon child. */
    public void setIcon(String url) {
        if (icon != null)
            icon.onNameChanged(url);
    }

    public TextField getTitle() {
        return title;
    }
}
