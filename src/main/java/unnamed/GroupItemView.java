/*
 * Holds a textured quad's position, size, scale, rotation and tint, and turns them into mesh data.
 * setRegion stores a texture region and fills the four UV pairs. computeVertices places the quad's
 * corners around its centre, scales and rotates them, allows for atlas trimming, and caches the
 * result. fillVertices then maps those cached corners through an ActionGroup's world transform
 * into a caller's array. computeVertices must run after any geometry change and before
 * fillVertices, which only reads the cache.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GroupItemView extends NamedItem2 {
    private String name;
    private float x, y;
    private float scaleX = 1, scaleY = 1;
    private float rotation;
    private float width, height;
    /**
     * The tint starts as opaque white. getColor returns this same instance, so callers change the
     * tint by editing it in place.
     */
    private final Color color = new Color(1, 1, 1, 1);

    /**
     * Texture coordinates (u, v) for the four corners. They are written by setRegion and handed
     * out uncopied by getVertices.
     */
    private final float[] vertices = new float[8];
    /**
     * Corner positions, x at even and y at odd indices, written only by computeVertices.
     */
    private final float[] transformedVertices = new float[8];
    private TextureRegion region;

    public GroupItemView(String name) {
        super(name);
    }

    /**
     * Computes the corner vertices from position, size, scale and rotation.
     */
    public void computeVertices() {
        float width = getWidth(), height = getHeight();
        float originX = width / 2, originY = height / 2;
        // The quad is centred on its position: x and y start at the bottom-left corner and originX
        // and originY at the top-right, each half the size away from the centre.
        float x = -originX, y = -originY;
        // For an atlas region whose blank border was stripped when packed, the offsets move the
        // bottom-left corner inward. The subtracted terms pull the top-right corner in by the
        // trimmed right and top margins, each scaled from original-image pixels to this quad's
        // size. A rotated region swaps packedWidth and packedHeight in that step.
        if (region instanceof TextureAtlas.AtlasRegion) {
            TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) this.region;
            x += region.offsetX / region.originalWidth * width;
            y += region.offsetY / region.originalHeight * height;
            if (region.rotate) {
                originX -= ((region.originalWidth - region.offsetX - region.packedHeight) / region.originalWidth) * width;
                originY -= ((region.originalHeight - region.offsetY - region.packedWidth) / region.originalHeight) * height;
            } else {
                originX -= ((region.originalWidth - region.offsetX - region.packedWidth) / region.originalWidth) * width;
                originY -= ((region.originalHeight - region.offsetY - region.packedHeight) / region.originalHeight) * height;
            }
        }
        float scaleX = getScaleX(), scaleY = getScaleY();
        float worldOriginX = x * scaleX;
        float worldOriginY = y * scaleY;
        float fx = originX * scaleX;
        float fy = originY * scaleY;
        float rotation = getRotation();
        // Converts degrees to radians, since rotation is held in degrees.
        final float DEG_RAD = 0.017453292f;
        double cosDeg = Math.cos(rotation * DEG_RAD);
        double sinDeg = Math.sin(rotation * DEG_RAD);
        float cos = (float) cosDeg;
        float sin = (float) sinDeg;
        float posX = getX(), posY = getY();
        // Each corner (cx, cy) becomes (cx*cos - cy*sin + posX, cx*sin + cy*cos + posY), and these
        // partial products are shared between corners. Example: width 10, height 4, position (5,
        // 5), scale 1 and rotation 0 give corners (0, 3), (0, 7), (10, 7) and (10, 3). With
        // rotation 90, the first corner becomes (7, 0).
        float x1 = worldOriginX * cos + posX;
        float x1Sin = worldOriginX * sin;
        float y1 = worldOriginY * cos + posY;
        float y1Sin = worldOriginY * sin;
        float x2 = fx * cos + posX;
        float x2Sin = fx * sin;
        float y2 = cos * fy + posY;
        float y2Sin = fy * sin;
        // rotated corners: bottom-left, top-left, top-right, bottom-right
        float[] vertices = this.transformedVertices;
        vertices[0] = x1 - y1Sin;
        vertices[1] = y1 + x1Sin;

        vertices[2] = x1 - y2Sin;
        vertices[3] = x1Sin + y2;

        vertices[4] = x2 - y2Sin;
        vertices[5] = y2 + x2Sin;

        vertices[6] = x2 - y1Sin;
        vertices[7] = y1 + x2Sin;
    }

    /**
     * Sets the vertices based on the textureRegion
     */
    public void setRegion(TextureRegion region) {
        // Null is rejected, so region stays non-null once set; getRegion throws until the first
        // successful call.
        if (region == null) {
            throw new IllegalArgumentException("region cannot be null.");
        }
        this.region = region;
        float[] vertices = this.vertices;
        // Without rotation, pairs 0 to 3 get (u2, v2), (u, v2), (u, v) and (u2, v). A region
        // packed rotated gets the same four pairs shifted one slot along, so its stored image is
        // sampled turned back.
        if (region instanceof TextureAtlas.AtlasRegion && ((TextureAtlas.AtlasRegion) region).rotate) {
            vertices[4] = region.getU();
            vertices[5] = region.getV2();
            vertices[6] = region.getU();
            vertices[7] = region.getV();
            vertices[0] = region.getU2();
            vertices[1] = region.getV();
            vertices[2] = region.getU2();
            vertices[3] = region.getV2();
        } else {
            vertices[2] = region.getU();
            vertices[3] = region.getV2();
            vertices[4] = region.getU();
            vertices[5] = region.getV();
            vertices[6] = region.getU2();
            vertices[7] = region.getV();
            vertices[0] = region.getU2();
            vertices[1] = region.getV2();
        }
    }

    public TextureRegion getRegion() {
        if (region == null) {
            throw new IllegalStateException("Region has not been set: " + this);
        }
        return region;
    }

    /**
     * Filling in the vertex data that can be used for a mesh
     */
    public void fillVertices(ActionGroup actionGroup, float[] vertices, int offset, int stride) {
        // Writes each corner as x at offset and y at offset + 1, stepping offset by stride between
        // corners. The array must hold offset + 3 * stride + 2 values, and stride must be at least
        // 2 so corners don't overlap.
        final float[] transformedVertices = this.transformedVertices;
        final float xM00 = actionGroup.getWorldX();
        final float yM10 = actionGroup.getWorldY();
        final float m00 = actionGroup.getWorldM00();
        final float m01 = actionGroup.getWorldM01();
        final float m10 = actionGroup.getWorldM10();
        final float m11 = actionGroup.getWorldM11();
        // Each corner goes through the affine map (m00*x + m01*y + worldX, m10*x + m11*y +
        // worldY). Corners are emitted in cached order 3, 0, 1, 2, that is, bottom-right first.
        vertices[offset] = transformedVertices[6] * m00 + transformedVertices[7] * m01 + xM00;
        vertices[offset + 1] = transformedVertices[6] * m10 + transformedVertices[7] * m11 + yM10;
        offset += stride;
        vertices[offset] = transformedVertices[0] * m00 + transformedVertices[1] * m01 + xM00;
        vertices[offset + 1] = transformedVertices[0] * m10 + transformedVertices[1] * m11 + yM10;

        offset += stride;
        vertices[offset] = transformedVertices[2] * m00 + transformedVertices[3] * m01 + xM00;
        vertices[offset + 1] = transformedVertices[2] * m10 + transformedVertices[3] * m11 + yM10;

        offset += stride;
        vertices[offset] = m00 * transformedVertices[4] + m01 * transformedVertices[5] + xM00;
        vertices[offset + 1] = transformedVertices[4] * m10 + transformedVertices[5] * m11 + yM10;
    }

    /**
     * @return the texture coordinates set by {@link #setRegion(TextureRegion)}
     */
    public float[] getVertices() {
        return vertices;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public Color getColor() {
        return color;
    }

    public void setName(String name) {
        this.name = name;
    }
}
