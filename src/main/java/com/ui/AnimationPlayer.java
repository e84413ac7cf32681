/*
 * Plays a frame-by-frame animation item as one textured quad. startAnimation loads the item's
 * frames, size and delay, then restarts at frame 0. update advances frameTime through the frame
 * durations and, when looping with a non-zero delay, pauses after the last frame. A frame switch
 * only sets frameChanged and resets lastVersion. markClean later loads the new frame's page,
 * refreshes the packed color and rebuilds the four corners from the world matrix, frame offset and
 * flips. onDrawBackground hands that 20-float quad to the shared BatchRenderer, so markClean must
 * run between update and drawing for a new frame to show.
 */
package com.ui;

import com.badlogic.gdx.graphics.GL20;

public class AnimationPlayer extends SceneNode {

    private String name;
    /** The movie clip item being played. */
    private ItemDef id;
    private Animation2.KeyFrame[] frames;
    private Animation2.KeyFrame currentFrame;
    private GlyphPage page;
    private float delay;
    /**
     * 0 while stepping through frames, 1 while waiting out the delay after the last frame of a
     * loop.
     */
    private int phase;
    private boolean playing;
    private boolean finished;
    private boolean looping;
    private float frameTime;
    private float delayElapsed = 0;
    /**
     * -1 means no frame has been chosen yet, so the first setFrameIndex(0) goes ahead.
     */
    private int frameIndex = -1;
    /**
     * The item's natural size; markClean divides the transform size by it to get the scale.
     */
    private float baseWidth;
    private float baseHeight;
    private int srcBlend = GL20.GL_SRC_ALPHA;
    private int dstBlend = GL20.GL_ONE_MINUS_SRC_ALPHA;
    /**
     * One quad of four vertices with five floats each; markClean writes positions at 0-1, 5-6,
     * 10-11 and 15-16 and color at 2, 7, 12 and 17, and page.fillVertices writes into it from
     * offset 0.
     */
    private float[] vertices;
    /**
     * Set on a frame switch and consumed by markClean, which loads the new frame's page.
     */
    private boolean frameChanged;
    private boolean flipX = false;
    private boolean flipY = false;
    private boolean animationLooping;
    private boolean disposeOnEnd;

    {
        looping = true;
        disposeOnEnd = false;
        vertices = new float[20];
    }

    @Override
    void startAnimation(ItemDef item) {
        Animation2 animation = item.animation;
        id = item;

        name = item.name;
        this.originX = item.width;
        this.originY = item.height;
        baseWidth = item.width;
        baseHeight = item.height;

        transform.width = item.width;
        transform.height = item.height;

        frames = animation.frames;
        animationLooping = animation.looping;
        delay = animation.delay;
        restart(0);
    }

    @Override
    void applyStyle(UpdateContext context) {
        super.applyStyle(context);
        //flip flags come from the style's movie clip data
        if (context.data != null) {
            MovieClipDataReader gt = (MovieClipDataReader) context.data;
            // Only the three listed modes set flags; any other value leaves them as they were.
            switch (gt.playMode) {
                case Horizontal:
                    flipX = true;
                    break;
                case Vertical:
                    flipY = true;
                    break;
                case Both:
                    flipX = true;
                    flipY = true;
                    break;
            }
        }

        // A delay in the settings overrides the animation's own delay.
        if(context.settings!=null && context.settings.delay!=null) {
            delay = context.settings.delay;
        }
    }

    void setFrameIndex(int index) {
        // With 5 frames, -1 becomes 4 and 7 is clamped to 4. Only one wrap is applied, so index
        // must be at least -frames.length.
        if (index < 0) {
            index += frames.length;
        }
        if (index >= frames.length) {
            index = frames.length - 1;
        }
        if (frameIndex == index) return;
        Animation2.KeyFrame nextFrame = frames[index];
        frameIndex = index;
        currentFrame = nextFrame;
        frameChanged = true;

        // Forces markClean to rebuild the corners, since the new frame may have a different offset
        // and size.
        lastVersion = -1;
    }

    public void restart(int atFrame) {
        registerLayout();

        setFrameIndex(atFrame);
        finished = false;
        playing = true;
        delayElapsed = 0;
        phase = 0;
        // At frame 0 timing starts fresh. At any other frame frameTime equals that frame's full
        // duration, so the next update moves past it at once.
        if (atFrame == 0) {
            frameTime = 0;
        } else {
            frameTime = currentFrame.duration;
        }
    }

    @Override
    public void update(float delta) {
        if (finished || !playing) return;

        // The delay phase runs first so that time left over after the delay carries into phase 0
        // in the same call: delay 0.5, delayElapsed 0.45 and delta 0.1 give frameTime 0.05 on
        // frame 0.
        if (phase == 1) {
            delayElapsed += delta;
            if (delayElapsed >= delay) {
                frameTime = delayElapsed - delay;
                delayElapsed = 0;
                phase = 0;
                setFrameIndex(0);
                // A one-frame animation needs this: frame 0 is also the last, so setFrameIndex
                // returns early, and without the flag page would stay null.
                frameChanged = true;
            }
        }

        if (phase == 0) {
            frameTime += delta;
            // The while loop handles a delta that spans several frames, each pass consuming one
            // frame's duration.
            while (frameTime >= currentFrame.duration) {
                if (frameIndex == frames.length - 1) {
                    frameTime -= currentFrame.duration;

                    if (looping) {
                        if (delay == 0) {
                            phase = 0;
                            setFrameIndex(0);
                        } else {
                            // Clearing page hides the quad during the delay, because
                            // onDrawBackground skips a null page.
                            page = null;
                            // Time past the end of the last frame counts toward the delay.
                            delayElapsed = frameTime;
                            frameTime = 0;
                            phase = 1;
                        }
                    } else {
                        finished = true;
                        if (disposeOnEnd) {
                            dispose();
                        }
                    }
                } else {
                    setFrameIndex(frameIndex + 1);
                }
            }
        }
    }

    @Override
    public void onDrawBackground(ShaderManager manager) {
        if (page == null) {
            return;
        }

        // Makes the batch the active effect before queuing the quad; a null label falls back to
        // the batch's default shader.
        manager.setCurrentEffect(manager.batch);
        manager.batch.draw(page.texture, label, srcBlend, dstBlend, vertices, 20);
    }

    @Override
    protected void onLayoutChanged() {
        if (id != null && id.resources.shader != null) {
            label = id.resources.shader;
        } else {
            label = defaultLabel;
        }
    }

    @Override
    public void onNameChanged(String name) {
        // Reloads when the string is the same object as the current name or its text differs. An
        // equal string held in a different object skips the reload.
        if (name != null && (this.name == name || !name.equals(this.name))) {
            startAnimation(uiManager.packageManager.getItemByUrl(name));
        }
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public void markClean() {
        // Writes the packed color into all four vertices. Clearing bit 24 keeps the reinterpreted
        // float out of the NaN range, as libGDX's own color packing does.
        if (dirty) {
            dirty = false;
            float[] color = this.vertices;
            float floatColor = Float.intBitsToFloat(packedColor & 0xfeffffff);
            color[2] = floatColor;
            color[7] = floatColor;
            color[12] = floatColor;
            color[17] = floatColor;
        }

        if (frameChanged) {
            //apply region
            frameChanged = false;
            // A frame without a page leaves nothing drawn.
            page = currentFrame.page;
            if (page != null) {
                page.fillVertices(vertices, 0);
            }
        }

        if (lastVersion != this.transform.version) {
            //reapply anchor and size
            lastVersion = this.transform.version;

            float[] vertices = this.vertices;

            // Maps the item size to the displayed size: a transform width of 200 on a base width
            // of 100 gives a scale of 2.
            float scaleX = this.transform.width / baseWidth;
            float scaleY = this.transform.height / baseHeight;

            ColorSet matrix = this.transform.worldMatrix;

            float m00 = matrix.m00 * scaleX;
            float m01 = matrix.m01 * scaleX;
            float m10 = matrix.m10 * scaleY;
            float m11 = matrix.m11 * scaleY;

            float x = matrix.tx;
            float y = matrix.ty;

            // Local corners come from the frame's offset and its uWidth and vHeight size.
            float x1 = currentFrame.offsetX;
            float x2 = x1 + currentFrame.uWidth;

            float y1 = currentFrame.offsetY;
            float y2 = y1 + currentFrame.vHeight;

            float xx1 = m00 * x1;
            float xy1 = m01 * x1;

            float yx1 = m10 * y1;
            float yy1 = m11 * y1;

            float xx2 = m00 * x2;
            float xy2 = m01 * x2;

            float yx2 = m10 * y2;
            float yy2 = m11 * y2;

            // Corners run (x1,y1), (x2,y1), (x2,y2), (x1,y2) in vertex order, each passed through
            // the scaled world matrix plus its translation.
            vertices[0] = xx1 + yx1 + x;
            vertices[1] = xy1 + yy1 + y;

            vertices[5] = yx1 + xx2 + x;
            vertices[6] = yy1 + xy2 + y;

            vertices[10] = xx2 + yx2 + x;
            vertices[11] = xy2 + yy2 + y;

            vertices[15] = xx1 + yx2 + x;
            vertices[16] = xy1 + yy2 + y;

            Logger.applyOffset(vertices, 0, id.resources.offset);

            // flipX swaps x between the left and right corners and flipY swaps y between the y1
            // and y2 corners, leaving the texture fields untouched.
            if (this.flipX) {
                float v = vertices[0];
                vertices[0] = vertices[5];
                vertices[5] = v;

                v = vertices[15];
                vertices[15] = vertices[10];
                vertices[10] = v;
            }

            if (this.flipY) {
                float v = vertices[1];
                vertices[1] = vertices[16];
                vertices[16] = v;

                v = vertices[6];
                vertices[6] = vertices[11];
                vertices[11] = v;
            }
        }
    }
}
