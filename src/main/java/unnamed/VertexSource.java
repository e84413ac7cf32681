/*
 * Declares what a vertex attachment reads from its slot: the sprite state, the deform vertex array
 * and the root bone.
 */
package unnamed;

import com.badlogic.gdx.utils.FloatArray;

/**
 * A slot as vertex attachments see it: its skeleton, its bone and its deform offsets.
 */
public interface VertexSource {
    SpriteState getSpriteState();

    FloatArray getDeformVertices();

    ActionGroup getRootBone();
}
