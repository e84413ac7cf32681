/*
 * Keeps one child built from the item at url. setUrl disposes any old content and adds the new
 * one, while onNameChanged and applyStyle route their URLs into setUrl. onSizeChanged keeps image
 * content matching the loader's size, and load rebuilds the content from a stored URL when it is
 * missing.
 */
package com.ui;

/**
 * Shows the item at a URL as its content: an image item becomes an ImageNode filling the loader,
 * a component item the component itself. A loader made from a UI package takes the URL from its
 * custom data key "url".
 */
public class LoaderNode extends SceneNode {
    private String url;
    private SceneNode content;

    public LoaderNode() {
    }

    /** Replaces the content with the item at url; null or empty clears it. */
    public void setUrl(String url) {
        // The same URL again does nothing, but a null URL always goes through to clear the
        // content.
        if (url != null && url.equals(this.url))
            return;
        this.url = url;
        if (content != null) {
            content.dispose();
            content = null;
        }
        if (url == null || url.isEmpty())
            return;
        ItemDef item = uiManager.packageManager.getItemByUrl(url);
        if (item.type == PackageItemType.Image) {
            ImageNode image = new ImageNode();
            image.uiManager = uiManager;
            image.startAnimation(item);
            // A sized loader stretches the image to fit itself, while a zero-sized one takes the
            // image's size instead, e.g. a 0x0 loader showing a 64x32 item becomes 64x32.
            if (getWidth() > 0 && getHeight() > 0)
                image.setSize(getWidth(), getHeight());
            else
                setSize(image.getWidth(), image.getHeight());
            content = image;
        } else {
            content = uiManager.packageManager.createFromItem(item);
        }
        addChild(content);
    }

    public String getUrl() {
        return url;
    }

    /** The content, loading it from the URL first when it is not there yet. */
    public SceneNode load() {
        if (content == null && url != null) {
            String u = url;
            // Clears url first so the same-URL check in setUrl does not return early.
            url = null;
            setUrl(u);
        }
        return content;
    }

    public SceneNode getContent() {
        return content;
    }

    @Override
    public void onNameChanged(String value) {
        setUrl(value);
    }

    @Override
    void applyStyle(UpdateContext context) {
        super.applyStyle(context);
        if (context.style != null && context.style.values != null) {
            String u = context.style.values.getString("url", null);
            if (u != null)
                setUrl(u);
        }
    }

    @Override
    protected void onSizeChanged() {
        super.onSizeChanged();
        if (content instanceof ImageNode)
            content.setSize(getWidth(), getHeight());
    }
}
