/*
 * Named holder of frame-animation state: size, origin, transform, timing, current frame and an
 * ordered frame list, with no behaviour of its own.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class FrameSet extends NamedItem {

    float width;
    boolean flipped;
    float height;
    float originX;
    float originY;
    float scale;
    Frame currentFrame;
    float rotation;
    float alpha;
    float speed;
    boolean visible2;
    float duration;
    float elapsed;
    final Array<Frame> frames = new Array<>();

    public FrameSet(String name) {
        super(name);
    }
}
