/*
 * Scene node that plays a skeletal animation. setSkeleton looks the name up in the UI resources
 * and builds a fresh pose state and animation controller. act advances the controller by scaled
 * time and applies it unless paused. markClean then copies colour, alpha and, on a transform
 * version change, the world matrix into the state, refreshes it and runs updateCallback. setSkin
 * and getStateString assume a skeleton is set.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.ColorSet;
import com.ui.FuiException;
import com.ui.SceneNode;
import com.ui.ShaderManager;

public class SkeletonActor extends SceneNode {
    protected AnimationController animationController;
    protected SpriteState state;
    private boolean paused;
    protected float height;
    protected float width;
    protected String skeletonName;
    protected ObjectMap<String, AnimationController.Animation> animations;

    private float timeScale = 1;

    private float skeletonScale = 1.0f;


    Runnable updateCallback;
    protected ActionGroup actionGroup;

    public SkeletonActor() {
    }

    public SkeletonActor(String skeletonName) {
        setSkeleton(skeletonName);
    }

    public void setSkeleton(String name) {
        // Setting the same name again keeps the running animation and pose. The name is expected
        // to be a key of resources.skeletons.
        if (skeletonName != null && skeletonName.equals(name)) {
            return;
        }
        if (name == null) {
            return;
        }

        SkeletonLoader.SkeletonEntry manager = (SkeletonLoader.SkeletonEntry) uiManager.resources.skeletons.get(name);
        skeletonName = name;
        state = new SpriteState(manager.data);
        animations = manager.animations;
        width = manager.data.getWidth() * manager.scale;
        height = manager.data.getHeight() * manager.scale;
        SkeletonSource source = new SkeletonSource(manager.data);
        animationController = new AnimationController(source);
        // Resetting lastVersion makes the next markClean or updateTransform copy the world matrix
        // into the new state, and dirty makes markClean push colour and alpha.
        lastVersion = -1;
        dirty = true;
        actionGroup = state.getActionGroup();
        registerLayout();
    }

    public void setSkeletonScale(float scale) {
        // Nothing is marked here, so the new scale reaches the state only at the next transform
        // version change or skeleton switch.
        this.skeletonScale = scale;
    }

    @Override
    public void act(float delta) {
        if (paused)
            return;

        if (animationController == null || state == null)
            return;
        // Delta 0.016 with timeScale 0.5 advances animations by 0.008.
        animationController.update(delta * timeScale);
        animationController.apply(state);
    }

    @Override
    protected void markClean() {
        if (dirty) {
            dirty = false;

            if (state != null) {
                Color color = state.getColor();
                // Copies the node's packed rgb into the skeleton colour, then replaces its alpha
                // with the inherited world alpha.
                Color.rgb888ToColor(color, this.color);
                color.a = worldAlpha;
            }
        }
        if (lastVersion != transform.version) {
            updateLayout();
        }
        // Refresh runs on every call, after any matrix copy, and updateCallback runs only after
        // it, so the callback sees the refreshed state.
        if (state != null) {
            state.refresh();

            if(updateCallback != null) {
                updateCallback.run();
            }
        }
    }


    // Copies the node's world matrix into the skeleton, flipping the y axis.
    private void updateLayout() {
        if (lastVersion == transform.version) {
            return;
        }
        lastVersion = transform.version;
        if (state != null) {
            ColorSet matrix = transform.worldMatrix;
            // Transposes the 2x2 part and negates what goes into m01 and m11. An unrotated node at
            // scale 1 with skeletonScale 2 gives m00 2, m10 0, m01 0, m11 -2.
            state.m00 = matrix.m00 * skeletonScale;
            state.m10 = matrix.m01 * skeletonScale;
            state.m01 = -matrix.m10 * skeletonScale;
            state.m11 = -matrix.m11 * skeletonScale;
            state.x = matrix.tx;
            state.y = matrix.ty;

            if (transform.ignoreOrigin) {
                // originX 0.5 with width 100 gives offsetX 50, which adds 50 times m00 to x and 50
                // times m01 to y.
                float offsetX = transform.originX * transform.width;
                float offsetY = transform.originY * transform.height;
                state.x += offsetX * matrix.m00 + offsetY * matrix.m10;
                state.y += offsetX * matrix.m01 + offsetY * matrix.m11;
            }
        }
    }

    @Override
    public void onDrawBackground(ShaderManager shaderManager) {
        if (state == null) {
            return;
        }

        shaderManager.effect.apply(this);
    }

    void playOnTrack(int trackIndex, String animationName, boolean loop) {
        if (animations == null) {
            return;
        }
        // Null or empty names are ignored, but a name missing from the skeleton's animations
        // throws FuiException.
        if (animationName == null || animationName.equals("")) {
            return;
        }

        AnimationController.Animation animation = animations.get(animationName);
        if (animation == null) {
            throw new FuiException("could not found animation:" + animationName + ", in:" + skeletonName);
        }
        animationController.setAnimation(trackIndex, animation, loop);
    }

    public void playLooped(String animationName) {
        playOnTrack(0, animationName, true);
    }

    public String getCurrentAnimationName() {
        if (animationController == null) {
            return null;
        }

        AnimationController.AnimationState current = animationController.getCurrent(0);
        if (current != null) {
            return current.getAnimation().getName();
        } else {
            return null;
        }
    }

    public void playAnimation(String animationName, boolean loop) {
        playOnTrack(0, animationName, loop);
    }

    public String getSkeletonName() {
        return skeletonName;
    }

    public void addListener(AnimationController.AnimationListener listener) {
        if (animationController != null) {
            animationController.addListener(listener);
        }
    }

    public void removeListener(AnimationController.AnimationListener listener) {
        if (animationController != null) {
            animationController.removeListener(listener);
        }
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    public float getTimeScale() {
        return timeScale;
    }

    @Override
    protected void onDispose() {
        super.onDispose();
        updateCallback = null;
    }

    public void setSkin(String skinName) {
        if (skinName == null) {
            return;
        }

        if (skinName.length() <= 0) {
            return;
        }

        // Slots and bones go back to setup first, so the current animation is re-applied over the
        // new skin; refresh runs only when apply returns true.
        state.setSkin(skinName);
        state.resetSlots();
        state.resetBones();
        if (animationController.apply(state)) {
            state.refresh();
        }
    }

    /**
     * Puts the bones and slots back to the setup pose; a playing animation poses them again on the
     * next act.
     */
    public void resetPose() {
        if (state == null) {
            return;
        }
        state.resetBones();
        state.resetSlots();
        state.refresh();
    }

    public String getStateString() {
        return state.getSkin().toString();
    }

    @Override
    protected void onLayoutChanged() {
        if (debug) {
            // In debug mode label gets the grayed_mvp shader from the stage; otherwise it goes
            // back to defaultLabel.
            label = uiManager.stage.loadShader("grayed_mvp");
        } else {
            label = defaultLabel;
        }
    }

    @Override
    public void updateTransform() {
        if (parent != null) {
            // Parents update first, recursively up the chain, so the concatenation uses a current
            // parent transform before the matrix is copied into the skeleton.
            parent.updateTransform();
            transform.concat(parent.transform);
        }

        updateLayout();
    }

    public void setPaused(boolean pause) {
        if (paused == pause){
            return;
        }
        paused = pause;
    }
}
