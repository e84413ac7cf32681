/*
 * Draws one texture region as a single quad covering the node. startAnimation or setImage picks
 * the item and flags a rebuild, and applyStyle takes flip and blend settings from the context.
 * markClean recomputes the four world-space vertices whenever the item, the transform version or
 * the dirty flag changed. onDrawBackground hands that cached vertex array to the batch.
 */
package com.ui;

import com.badlogic.gdx.graphics.GL20;

/**
 * Shows an image item (a texture region) stretched over the node's size, tinted with the node's
 * color and alpha, optionally flipped.
 */
public class ImageNode extends SceneNode {
    private GlyphPage page;
    /**
     * Four vertices of five floats each: x, y, packed colour, u, v; page.writeUvs fills the u and
     * v slots.
     */
    private final float[] vertices = new float[20];
    private boolean flipX;
    private boolean flipY;
    private int srcFunc = GL20.GL_SRC_ALPHA;
    private int dstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
    /**
     * Forces the next markClean to rebuild the vertices even when the transform is unchanged.
     */
    private boolean rebuild = true;

    public ImageNode() {
    }

    @Override
    void startAnimation(ItemDef item) {
        // A null item leaves the current image and size untouched.
        if (item == null)
            return;
        page = item.texture;
        name = item.name;
        originX = item.width;
        originY = item.height;
        setSize(item.width, item.height);
        rebuild = true;
    }

    /** Shows the image item at url ("package/name" or "ui://..."). */
    public void setImage(String url) {
        startAnimation(uiManager.packageManager.getItemByUrl(url));
    }

    @Override
    public void onNameChanged(String url) {
        if (url != null && !url.isEmpty())
            setImage(url);
    }

    @Override
    void applyStyle(UpdateContext context) {
        super.applyStyle(context);
        if (context.extraData != null) {
            ReadState state = (ReadState) context.extraData;
            flipX = state.fillMode == FillMode.Horizontal || state.fillMode == FillMode.Both;
            flipY = state.fillMode == FillMode.Vertical || state.fillMode == FillMode.Both;
            if (state.hasValue)
                setColor(state.value);
        }
        srcFunc = context.blendSrc;
        dstFunc = context.blendDst;
    }

    @Override
    protected void markClean() {
        if (rebuild || lastVersion != transform.version || dirty) {
            rebuild = false;
            ColorSet m = transform.worldMatrix;
            float w = transform.width;
            float h = transform.height;
            // Corners in local space run (0,0), (w,0), (w,h), (0,h); flipping mirrors a corner,
            // e.g. flipX turns x=0 into w.
            float[] xs = {0, w, w, 0};
            float[] ys = {0, 0, h, h};
            float color = Float.intBitsToFloat(packedColor);
            for (int c = 0; c < 4; c++) {
                float lx = flipX ? w - xs[c] : xs[c];
                float ly = flipY ? h - ys[c] : ys[c];
                // Affine transform by the world matrix, with m10 and m11 carrying the y column.
                vertices[c * 5] = m.m00 * lx + m.m10 * ly + m.tx;
                vertices[c * 5 + 1] = m.m01 * lx + m.m11 * ly + m.ty;
                vertices[c * 5 + 2] = color;
            }
            if (page != null)
                page.writeUvs(vertices, 0);
        }
        super.markClean();
    }

    @Override
    public void onDrawBackground(ShaderManager manager) {
        if (page == null || page.texture == null)
            return;
        manager.setCurrentEffect(manager.batch);
        manager.batch.draw(page.texture, label, srcFunc, dstFunc, vertices, 20);
    }
}
