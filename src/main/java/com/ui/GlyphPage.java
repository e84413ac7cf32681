/*
 * Turns a pixel region of a texture into normalized UVs once, then writes them into quad vertex
 * arrays, either as a single quad or as the nine quads of a nine-slice. The writers fill only the
 * u and v slots; positions and colors are left to the caller.
 */
package com.ui;

import com.badlogic.gdx.graphics.Texture;

/**
 * A rectangle of a texture (an image, a glyph, an animation frame) with its UVs. Quads are 4
 * vertices of 5 floats (x, y, color, u, v) in the corner order (x1,y1), (x2,y1), (x2,y2), (x1,y2).
 */
public class GlyphPage {
    public Texture texture;
    public float width;
    public float height;
    public int intWidth;
    public int intHeight;
    public int regionX;
    public int regionY;
    public int regionWidth;
    public int regionHeight;
    public float u, v, u2, v2;
    public boolean rotated;

    public GlyphPage() {
    }

    /** The region x, y, w, h of texture, in pixels. */
    public GlyphPage(Texture texture, int x, int y, int w, int h, boolean rotated) {
        this.texture = texture;
        this.width = texture.getWidth();
        this.height = texture.getHeight();
        this.intWidth = texture.getWidth();
        this.intHeight = texture.getHeight();
        this.regionX = x;
        this.regionY = y;
        this.regionWidth = w;
        this.regionHeight = h;
        this.rotated = rotated;
        // A UV is a pixel coordinate divided by the texture size: x 32 and w 64 on a 256-wide
        // texture give u 0.125 and u2 0.375.
        this.u = x / width;
        this.v = y / height;
        this.u2 = (x + w) / width;
        this.v2 = (y + h) / height;
    }

    /** Writes this region's UVs into the quad at offset. */
    public void writeUvs(float[] vertices, int offset) {
        // Each vertex is 5 floats, with u at +3 and v at +4, so the four vertices start at offset,
        // +5, +10 and +15.
        vertices[offset + 3] = u;
        vertices[offset + 4] = v;
        vertices[offset + 8] = u2;
        vertices[offset + 9] = v;
        vertices[offset + 13] = u2;
        vertices[offset + 14] = v2;
        vertices[offset + 18] = u;
        vertices[offset + 19] = v2;
    }

    public void fillVertices(float[] vertices, int offset) {
        writeUvs(vertices, offset);
    }

    /**
     * Writes the UVs of nine quads (rows top to bottom, columns left to right); x, y, x2, y2 are
     * the inner grid lines in region pixels.
     */
    public void fillNineSliceUVs(float[] vertices, float x, float y, float x2, float y2) {
        // Working from the region's UV span keeps the slices inside the region rather than spread
        // over the whole texture.
        float du = u2 - u;
        float dv = v2 - v;
        // Grid lines in region pixels become UVs: regionWidth 30, x 10, x2 20, u 0 and u2 1 give
        // {0, 1/3, 2/3, 1}.
        float[] us = {u, u + du * x / regionWidth, u + du * x2 / regionWidth, u2};
        float[] vs = {v, v + dv * y / regionHeight, v + dv * y2 / regionHeight, v2};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Each quad takes 20 floats, starting from index 0, so vertices must hold at least
                // 180.
                int o = (row * 3 + col) * 20;
                vertices[o + 3] = us[col];
                vertices[o + 4] = vs[row];
                vertices[o + 8] = us[col + 1];
                vertices[o + 9] = vs[row];
                vertices[o + 13] = us[col + 1];
                vertices[o + 14] = vs[row + 1];
                vertices[o + 18] = us[col];
                vertices[o + 19] = vs[row + 1];
            }
        }
    }
}
