/*
 * A skeleton effect that, once bound, draws a SkeletonActor's pose. apply walks the state's draw
 * order and, for each region attachment, fills one quad of 20 floats (four vertices of x, y,
 * packed colour, u, v) and hands it to the manager's batch. It counts skeletons and attachments
 * until step resets both counters, and its other lifecycle hooks do nothing.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.ui.SceneNode;
import com.ui.ShaderManager;

/**
 * Draws skeletons: binding makes it the ShaderManager's effect, and apply draws a SkeletonActor's
 * region attachments in draw order as quads through the manager's batch, tinted by skeleton, slot
 * and attachment colour.
 */
public class SkeletonRenderer implements ShaderManager.ShaderEffect {
    /**
     * One quad reused for every attachment: four vertices of five floats, with position at offsets
     * 0 and 1, colour at 2, and u and v at 3 and 4.
     */
    private final float[] vertices = new float[20];
    private final Color color = new Color();
    /**
     * Set by bind; apply draws through its batch, so bind must run before apply.
     */
    private ShaderManager manager;
    private int total;
    private int drawCount;

    @Override
    public void bind(ShaderManager manager) {
        this.manager = manager;
        manager.effect = this;
    }

    @Override
    public void apply(SceneNode input) {
        // input must be a SkeletonActor; a null state draws nothing and is not counted.
        SpriteState state = ((SkeletonActor) input).state;
        if (state == null) {
            return;
        }
        Color skeletonColor = state.getColor();
        Array<SpriteState.Slot> drawOrder = state.getDrawOrder();
        for (int i = 0, n = drawOrder.size; i < n; i++) {
            SpriteState.Slot slot = drawOrder.get(i);
            // Slots without a region attachment are skipped, including empty slots, since
            // instanceof is false for null.
            if (!(slot.getAttachment() instanceof GroupItemView)) {
                continue;
            }
            GroupItemView region = (GroupItemView) slot.getAttachment();
            // Fills positions from the slot's root bone at offset 0 with stride 5; the loop below
            // then writes colour and uv for each vertex.
            region.fillVertices(slot.getRootBone(), vertices, 0, 5);
            // The colours multiply channel by channel: a skeleton at alpha 0.5 with an opaque slot
            // and region draws at alpha 0.5.
            float packed = color.set(skeletonColor).mul(slot.getColor()).mul(region.getColor()).toFloatBits();
            float[] uvs = region.getVertices();
            // uvs holds two floats per vertex, so over the four vertices v steps by 5 and u steps
            // by 2.
            for (int v = 0, u = 0; v < 20; v += 5, u += 2) {
                vertices[v + 2] = packed;
                vertices[v + 3] = uvs[u];
                vertices[v + 4] = uvs[u + 1];
            }
            Texture texture = region.getRegion().getTexture();
            // Drawn with standard alpha blending under the node's label; 20 is the float count of
            // one quad.
            manager.batch.draw(texture, input.label, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, vertices, 20);
            drawCount++;
        }
        total++;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void setProjection(Matrix4 proj) {
    }

    @Override
    public void end() {
    }

    @Override
    public void activate() {
    }

    @Override
    public void step() {
        // Called once per step, so both counters start again from 0.
        total = drawCount = 0;
    }

    /** Skeletons drawn since the last step. */
    @Override
    public int getTotal() {
        return total;
    }

    /** Attachments drawn since the last step. */
    @Override
    public int getDrawCount() {
        return drawCount;
    }

    @Override
    public void release() {
    }
}
