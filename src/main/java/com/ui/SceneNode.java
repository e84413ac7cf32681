/*
 * A node in a tree of drawable UI elements that holds a transform, a colour with alpha, a
 * z-ordered child list and optional listeners, touch points, effects and clip settings. Parents
 * own their children: addChild, addChildAt and reparent link nodes, and removeChild and dispose
 * unlink them, spreading attach and detach through the subtree. Each frame updateWorld runs top
 * down, combining each node's transform and alpha with its parent's, packing the colour and
 * re-sorting children whose z-order went stale. draw then walks the same tree, drawing children in
 * their sorted order, optionally through a stencil mask or a scissor rectangle, and skipping nodes
 * outside the safe area when clipping is on.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Comparator;

import unnamed.Action;
import unnamed.AudioManager;

public class SceneNode {
    /**
     * Sorts by ascending zIndex; libGDX Array.sort uses a stable TimSort, so children with equal
     * zIndex keep their current relative order.
     */
    public static final Comparator<SceneNode> zOrderComparator = (a, b) -> compareZOrder(a, b);
    public ObjectMap<String, SceneNode> childrenByName;
    public Transform transform;
    public ViewAnimator animation;
    public Object userData;
    public boolean visible;
    public UiManager uiManager;
    public LongMap<Action> pathCache;
    public AudioManager effectBatch;
    public LinkedNodeList layoutManager;
    public SceneNode parent;
    public ShaderHandle label;
    public boolean visibleAllowed;
    public float originX, originY;
    protected Array<SceneNode> children;
    protected TouchPoint focusState;
    protected LinkedNode layoutNode;
    protected boolean invertStencil, dirty, zOrderDirty, debug;
    protected String name, styleName;
    protected boolean disposed;
    protected float alpha, worldAlpha;
    protected int packedColor, color, lastVersion, zIndex, styleIndex;
    protected ShaderHandle defaultLabel;
    protected SceneNode clipMask;
    /**
     * Upper bounds applied by setSize, setWidth and setHeight; a value of 0 or less means no
     * limit.
     */
    float maxWidth, maxHeight;
    /**
     * Created lazily by setClipEnabled or setClipRegion; while null, draw takes the plain path and
     * isClipEnabled reports false.
     */
    ClipState clipState;
    /**
     * When set, draw skips this node and its whole subtree if its world box does not overlap the
     * manager's safe area.
     */
    private boolean clipping;
    private Array<RemoveListener> removeListeners;
    private Array<PositionListener> positionListeners;
    private Array<SizeListener> sizeListeners;
    private LinkedNode registeredItem;
    private boolean attached;
    static int packBias = 65000;
    /**
     * Shared scratch rectangle for the safe-area test in draw; it is read only before any child is
     * drawn, so the recursion does not clobber it while it is still needed.
     */
    static Rectangle tmpBounds = new Rectangle();

    private static int compareZOrder(SceneNode a, SceneNode b) {
        return a.zIndex - b.zIndex;
    }

    public SceneNode() {
        this.pathCache = null;
        this.effectBatch = null;
        this.focusState = null;
        this.layoutNode = null;
        this.userData = null;
        this.children = new Array(true, 0, SceneNode.class);
        this.transform = new Transform();
        this.animation = null;
        this.alpha = worldAlpha = 1;
        this.visible = visibleAllowed = true;
        this.disposed = false;
        this.color = 0xFFFFFF;
        this.zIndex = lastVersion = 0;
        this.originX = originY = 0;
        this.packedColor = 0xFFFFFFFF;
        this.invertStencil = false;
        this.debug = false;
        this.attached = clipping = false;
        // The manager is captured at construction; if no instance exists yet, effectBatch and
        // layoutManager stay null and calls that go through them fail on this node.
        this.uiManager = UiManager.instance;
        // Both start true so the first updateWorld packs the colour and sorts the children.
        dirty = zOrderDirty = true;

        if (uiManager != null) {
            effectBatch = uiManager.effectBatch;
            layoutManager = uiManager.layoutManager;
        }
    }

    /**
     * Throws if e already has a parent, so a node is never in two child lists; detach it first or
     * use reparent.
     */
    public SceneNode addChild(SceneNode e) {
        if (e.parent != null)
            throw new FuiException("add child failed: parent not null");
        children.add(e);
        e.parent = this;
        e.onAddedTo(this);
        // A child appended at the end keeps the order sorted unless the previous last child has a
        // higher zIndex, so only then is a re-sort forced.
        if (children.size > 1 && children.items[children.size - 2].zIndex > e.zIndex)
            zOrderDirty = true;
        if (attached)
            e.attach();
        return e;
    }

    public void reparentChild(SceneNode e) {
        reparent(e, true);
    }
    /**
     * Moves this node under target; with trackWorld it keeps its on-screen place by converting its
     * origin point into target's local space before the old parent is removed.
     */
    public void reparent(SceneNode target, boolean trackWorld) {
        if (parent == target)
            return;
        // localToActorCoords takes this node's origin point in world space and maps it through
        // target's world matrix, so the new local position lands on the same screen spot.
        if (trackWorld) {
            setPosition(target.localToActorCoords(this));
        }
        if (parent != null) {
            parent.removeChild(this);
            parent = null;
        }

        // Bumping the version marks the transform as changed, since the parent it is combined with
        // changes.
        transform.stateVersion++;
        // addChild only forces a re-sort when the appended child is out of order, so the target is
        // marked here unconditionally.
        target.zOrderDirty = true;
        target.addChild(this);
        if (focusState != null)
            uiManager.touchRouter.dirty = true;
    }

    public SceneNode addChildByName(String s) {
        return addChild(uiManager.packageManager.createObject(s));
    }

    /**
     * onAttach runs on this node before its children, and attached is only set after the whole
     * subtree is attached; detach runs in the reverse order, children first.
     */
    void attach() {
        onAttach();
        if (children.size > 0) {
            for (int i = 0; i < children.size; i++) {
                children.items[i].attach();
            }
        }
        attached = true;
    }

    /**
     * Guarded by attached, so detaching an already detached subtree does nothing and onDetach runs
     * at most once per attach.
     */
    private void detach() {
        if (attached) {
            attached = false;
            if (children.size > 0) {
                for (int i = 0; i < children.size; i++) {
                    children.items[i].detach();
                }
            }
            onDetach();
        }

    }

    public SceneNode addChildAt(SceneNode e, int index) {
        if (e.parent != null)
            throw new FuiException("add child failed: parent not null");
        children.insert(index, e);
        // An insert can break the order whatever e's zIndex, so the children are re-sorted.
        zOrderDirty = true;
        e.parent = this;
        e.onAddedTo(this);
        if (attached)
            e.attach();
        return e;
    }

    /**
     * Returns null when e is not a child; otherwise detaches its subtree, unlinks it and returns
     * it, leaving the remaining order intact so no re-sort is needed.
     */
    protected SceneNode removeChild(SceneNode e) {
        if (children.size == 0)
            return null;
        // identity false means the lookup compares with equals rather than ==.
        int idx = children.indexOf(e, false);
        if (idx == -1)
            return null;
        e.detach();
        e.parent = null;
        // Resetting lastVersion to -1 keeps a version check on the detached transform from
        // matching its old value.
        if (e.transform != null)
            e.transform.lastVersion = -1;
        children.removeIndex(idx);
        return e;
    }

    /**
     * The list is cleared before the children are disposed, so each child's dispose finds an empty
     * list in parent.removeChild and returns there instead of searching it.
     */
    public void disposeChildren() {
        if (children.size > 0) {
            SceneNode[] ch = children.toArray();
            children.clear();

            for (int i = 0; i < ch.length; i++)
                ch[i].dispose();
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Idempotent through disposed. Order: animation, remove listeners, children, then the
     * onDispose hook, effects, touch point, per-frame and locale list entries, and finally
     * unlinking from the parent.
     */
    public void dispose() {
        if (disposed)
            return;
        disposed = true;

        if (animation != null) {
            animation.dispose();
            animation = null;
        }

        // The field is nulled before the callbacks run, so a listener that calls
        // removeRemoveListener during onRemoved does nothing and cannot change the array being
        // walked.
        if (removeListeners != null) {
            Array<RemoveListener> arr = removeListeners;
            removeListeners = null;
            for (int i = 0, s = arr.size; i < s; i++) {
                arr.items[i].onRemoved(this);
                arr.items[i] = null;
            }
        }

        sizeListeners = null;
        positionListeners = null;

        // Each child is detached and disposed after the list is cleared, so its own
        // parent.removeChild call returns at once on the empty list.
        if (children.size > 0) {
            SceneNode[] nodes = children.toArray();
            children.clear();
            for (int i = 0,il = nodes.length; i < il; i++) {
                SceneNode e = nodes[i];
                e.detach();
                if (e.transform != null)
                    e.transform.lastVersion = -1;
                e.dispose();
            }
        }

        childrenByName = null;
        onDispose();

        if (pathCache != null)
            effectBatch.clearAll(this);

        if (uiManager != null) {
            if (focusState != null)
                uiManager.touchRouter.releaseNode(this);
            if (layoutNode != null) {
                layoutManager.remove(layoutNode);
                layoutNode = null;
            }
            if (registeredItem != null) {
                uiManager.localeNotifier.remove(registeredItem);
                registeredItem = null;
            }
        }
        if (parent != null) {
            parent.removeChild(this);
            parent = null;
        }
        // After dispose uiManager is null, so any later call that goes through it, such as
        // addAction or setShaderByName, fails on this node.
        uiManager = null;
    }

    public void setColor(int c) {
        if (color != c) {
            color = c;
            dirty = true;
        }
    }

    public int getColor() {
        return color;
    }

    /**
     * Clamps to the range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0; only a real change marks
     * the node dirty.
     */
    public void setAlpha(float a) {
        if (a < 0)
            a = 0;
        if (a > 1)
            a = 1;
        if (alpha != a) {
            alpha = a;
            dirty = true;
        }
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Recurses to the root first, so each ancestor's transform is combined with its own parent
     * before this node combines with it; the cost grows with the depth and each coordinate helper
     * below repeats it.
     */
    public void updateTransform() {
        if (parent != null) {
            parent.updateTransform();
            transform.concat(parent.transform);
        }
    }

    /**
     * Top-down per-frame pass: combines transform and alpha with the parent, repacks the colour
     * when needed, re-sorts stale children and recurses into visible ones.
     */
    public void updateWorld() {
        // The previous world alpha as a 0 to 255 integer, taken before worldAlpha is recomputed,
        // so an alpha change that does not move the integer value does not force a repack.
        int originAlpha = (int)(255 * worldAlpha);
        if (parent != null) {
            transform.concat(parent.transform);
            worldAlpha = alpha * parent.worldAlpha;
        } else {
            transform.concat(Transform.IDENTITY);
            worldAlpha = alpha;
        }
        int targetAlpha = (int)(worldAlpha * 255);
        // Example: color 0x112233 with worldAlpha 1 gives targetAlpha 255 and packedColor
        // 0xFF332211, with blue moved to bits 16 to 23 and red to the lowest byte.
        if (originAlpha != targetAlpha || dirty) {
            dirty = true;
            // packs as ABGR; packBias is briefly 0xFF00 to keep the green channel
            packBias += 280;
            packedColor = (targetAlpha << 24) | ((color & 0xFF) << 16) | (color & packBias) | ((color & 0xFF0000) >> 16);
            packBias = 65000;
        }

        // markClean clears dirty here, so the dirty flag set just above lasts only until this
        // point within the same call.
        markClean();
        // The sort runs before the child loop, so both this frame's update and the following draw
        // see children in zIndex order.
        if (zOrderDirty) {
            zOrderDirty = false;
            children.sort(zOrderComparator);
        }

        // Hidden children are skipped, so their world transform and alpha stay as they were until
        // they become visible and the next pass reaches them.
        SceneNode[] nodes = children.items;
        for (int i = 0, il = children.size; i < il; i++) {
            SceneNode e = nodes[i];
            if (e.visible)
                e.updateWorld();
        }
    }

    protected void markClean() {
        dirty = false;
        lastVersion = transform.version;
    }

    /**
     * Draws clipMask into the stencil buffer only, then draws the other visible children where the
     * stencil equals 1.
     */
    protected void drawClipped(ShaderManager ShaderManager) {
        ShaderManager.releaseEffect();
        Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
        Gdx.gl.glColorMask(false, false, false, false);
        Gdx.gl.glStencilMask(0xFF);
        // With invertStencil the buffer is cleared to 1 and the mask writes 0, so children show
        // outside the mask; otherwise it is cleared to 0 and the mask writes 1, so children show
        // only inside it.
        Gdx.gl.glClearStencil(invertStencil ? 1 : 0);
        Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
        Gdx.gl.glClearStencil(0);
        if (invertStencil) {
            Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 0, 0xFF);
            Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE);
        } else {
            Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 0xFF);
            Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE);
        }

        // Colour writes are off at this point, so the mask changes only the stencil buffer and
        // never appears on screen.
        clipMask.draw(ShaderManager);
        ShaderManager.releaseEffect();
        Gdx.gl.glStencilMask(0);
        // The stencil mask is 0 from here, so drawing the children cannot change the stencil
        // buffer, and the test keeps only pixels where it holds 1.
        Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 0xFF);
        Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
        Gdx.gl.glColorMask(true, true, true, true);
        SceneNode[] nodes = children.items;
        for (int i = 0; i < children.size; i++) {
            SceneNode e = nodes[i];
            // The mask node is also a child; it is skipped here because it was already drawn into
            // the stencil buffer.
            if (!e.visible || e == clipMask)
                continue;
            e.draw(ShaderManager);
        }
        ShaderManager.releaseEffect();
        Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
    }


    /**
     * Picks one of three paths: stencil masking when a visible clipMask exists, scissor clipping
     * when clipState is enabled, or a plain background and child pass.
     */
    public void draw(ShaderManager ShaderManager) {
        // The culling box uses the world translation with the unscaled local width and height, and
        // returns before the background or any child is drawn.
        if (clipping) {
            tmpBounds.set(transform.worldMatrix.tx, transform.worldMatrix.ty, getWidth(), getHeight());
            Rectangle safeArea = uiManager.getSafeArea();
            if (safeArea.x > tmpBounds.x + tmpBounds.width || safeArea.x + safeArea.width < tmpBounds.x
                    || safeArea.y > tmpBounds.y + tmpBounds.height || safeArea.y + safeArea.height < tmpBounds.y)
            return;
        }

        if (clipMask != null && clipMask.visible) {
            drawClipped(ShaderManager);
        } else if (clipState != null && clipState.enabled) {
            onDrawBackground(ShaderManager);
            clipState.dirty = false;;
            // Maps the local far corner into world space, so fw and fh are the node's on-screen
            // size after scale; the insets are then taken from it.
            Vector2 max = transform.worldMatrix.unmapPoint(transform.width, transform.height);
            float fw = max.x - transform.worldMatrix.tx;
            float fh = max.y - transform.worldMatrix.ty;
            Logger.drawRegion(
                    transform.worldMatrix.tx + clipState.offsetX, transform.worldMatrix.ty + clipState.offsetY,
                    fw - clipState.insetRight, fh - clipState.insetTop,
                    ShaderManager.projection, clipState.scissor
            );
            ShaderManager.releaseEffect();
            // libGDX pushScissors returns false when the rectangle has no area left after
            // intersecting with the current scissor; then no child is drawn and nothing is popped.
            if (ScissorStack.pushScissors(clipState.scissor)) {
                SceneNode[] nodes = children.items;
                for (int i = 0; i < children.size; i++) {
                    SceneNode e = nodes[i];
                    if (!e.visible)
                        continue;
                    e.draw(ShaderManager);
                }
                ShaderManager.releaseEffect();
                ScissorStack.popScissors();
            }

        } else {
            onDrawBackground(ShaderManager);
            SceneNode[] nodes = children.items;
            for (int i = 0;i < children.size;i++) {
                SceneNode e = nodes[i];
                if (!e.visible)
                    continue;
                e.draw(ShaderManager);
            }
        }
    }

    public void readJson(JsonValue json) {

    }

    public void onDrawBackground(ShaderManager ShaderManager) {

    }

    public void onAddedTo(SceneNode node) {

    }

    /**
     * Clamps to maxWidth and maxHeight when they are positive, for example w 150 with maxWidth 100
     * becomes 100; the version and size listeners change only if the result differs.
     */
    public void setSize(float w, float h) {
        Transform c = transform;
        if (maxWidth > 0 && w > maxWidth)
            w = maxWidth;
        if (maxHeight > 0 && h > maxHeight)
            h = maxHeight;
        if (c.width != w || c.height != h) {
            c.width = w;
            c.height = h;
            c.stateVersion++;
            onSizeChanged();
        }
    }

    /**
     * Marks the scissor rectangle for recompute, re-lays out the animation's attachments, then
     * notifies size listeners.
     */
    protected void onSizeChanged() {
        if (clipState != null)
            clipState.dirty = true;
        if (animation != null && animation.attachmentSet != null)
            animation.attachmentSet.layout(this);

        if (sizeListeners != null) {
            for (SizeListener listener : sizeListeners) {
                listener.onSizeChange(this);
            }
        }
    }

    public void onInput(StyleChange change) {

    }

    public void setScale(float f) {
        setScale(f, f);
    }

    public void setScale(float sx, float sy) {
        Transform c = transform;
        if (c.scaleX != sx || c.scaleY != sy) {
            c.scaleX = sx;
            c.scaleY = sy;
            c.stateVersion++;
        }
    }

    public float getScaleX() {
        return transform.scaleX;
    }

    public float getScaleY() {
        return transform.scaleY;
    }

    public void setOrigin(float ox, float oy) {
        Transform c = transform;
        if (c.originX != ox || c.originY != oy) {
            c.originX = ox;
            c.originY = oy;
            c.dirty = true;
            c.stateVersion++;
        }
    }

    public void setPosition(float x, float y) {
        Transform c = transform;
        if (c.x != x || c.y != y) {
            c.x = x;
            c.y = y;
            c.stateVersion++;
            notifyPositionListeners();
        }
    }

    public void setPosition(Vector2 v) {
        setPosition(v.x, v.y);
    }

    public void notifyPositionListeners() {
        if (positionListeners != null) {
            for (PositionListener listener : positionListeners) {
                listener.onPositionChanged(this);
            }
        }
    }

    public float getX() {
        return transform.x;
    }

    public float getY() {
        return transform.y;
    }

    public void setX(float x) {
        Transform c = transform;
        if (c.x != x) {
            c.x = x;
            c.stateVersion++;
            notifyPositionListeners();
        }
    }

    public void setY(float y) {
        Transform c = transform;
        if (c.y != y) {
            c.y = y;
            c.stateVersion++;
            notifyPositionListeners();
        }
    }

    public void translate(float dx, float dy) {
        if (dx != 0 || dy != 0) {
            Transform c = transform;
            c.x += dx;
            c.y += dy;
            c.stateVersion++;
            notifyPositionListeners();
        }
    }

    public void setWidth(float w) {
        if (maxWidth > 0 && w > maxWidth)
            w = maxWidth;
        Transform c = transform;
        if (c.width != w) {
            c.width = w;
            c.stateVersion++;
            onSizeChanged();
        }
    }

    public void setHeight(float h) {
        if (maxHeight > 0 && h > maxHeight)
            h = maxHeight;
        Transform c = transform;
        if (c.height != h) {
            c.height = h;
            c.stateVersion++;
            onSizeChanged();
        }
    }

    public float getWidth() {
        return transform.width;
    }

    public float getHeight() {
        return transform.height;
    }

    public void setPivotAsAnchor(boolean asAnchor) {
        Transform c = transform;
        if (c.ignoreOrigin != asAnchor) {
            c.ignoreOrigin = asAnchor;
            c.stateVersion++;
        }
    }

    public float getPivotX() {
        return transform.originX;
    }

    public float getPivotY() {
        return transform.originY;
    }

    /**
     * Unlike setOrigin, this writes without an equality check, so every call bumps stateVersion.
     */
    public void setPivot(float x, float y) {
        Transform c = transform;
        c.originX = x;
        c.originY = y;
        c.stateVersion++;
    }

    /** Pivot as fractions of the size; asAnchor makes the position the pivot's place. */
    public void setPivot(float x, float y, boolean asAnchor) {
        setPivot(x, y);
        setPivotAsAnchor(asAnchor);
    }

    /** A disabled node is drawn grey and its touch listener gets no touches. */
    public void setEnabled(boolean enabled) {
        if (focusState != null)
            focusState.valid = enabled;
        setGrayed(!enabled);
    }

    /** Draws this node and everything in it grey (the "grayed" shader) or normally. */
    public void setGrayed(boolean grayed) {
        setShaderByName(grayed ? "grayed" : "texture");
        for (int i = 0; i < children.size; i++)
            children.items[i].setGrayed(grayed);
    }

    protected void onAttach() {

    }

    protected void onDetach() {
    }

    protected void onDispose() {

    }

    public void refresh() {

    }

    public Action attachEffect(Action action) {
        return effectBatch.add(action, this);
    }

    public void detachEffect(Action action) {
        effectBatch.removeIfOwned(this, action);
    }

    public void clearEffect() {
        effectBatch.removeByType(this, -1);
    }

    /**
     * Maps the world point into local space and tests it against the box, widened when sizeScale
     * is below 1; the x test excludes the right edge while the y test includes the bottom edge.
     */
    public boolean hit(float x, float y) {
        Vector2 v = transform.worldMatrix.mapPoint(x, y);
        float x2 = v.x;
        float y2 = v.y;
        // Example: sizeScale 0.5 gives sc 2, so dx equals the full width and the accepted x range
        // runs from -width to 2 times width; sizeScale 1 gives the exact bounds.
        float sc = 1/ transform.sizeScale;
        float dx = transform.width * (sc - 1);
        float dy = transform.height * (sc - 1);
        return x2 >= -dx && x2 < transform.width + dx && y2 >= -dy && y2 <= transform.height + dy;
    }

    /** Runs a tween action on this node. */
    public Action addAction(Action action) {
        return attachEffect(action);
    }

    public TouchPoint addTouchListener(InputListener in) {
        return addTouchListener(in, false);
    }

    public TouchPoint addTouchListener(InputListener in, boolean consumes) {
        return uiManager.touchRouter.obtainPoint(this, in, consumes);
    }

    /**
     * The returned point is marked as consuming, invalid for touches and nonTouch, so it takes no
     * touch input.
     */
    public TouchPoint addNonTouchListener(InputListener in) {
        TouchPoint point = uiManager.touchRouter.obtainPoint(this, in, true);
        point.consumed = true;
        point.valid = false;
        point.nonTouch = true;
        return point;
    }

    public void setRotation(float rad) {
        Transform c = transform;
        if (c.rotation != rad) {
            c.rotation = rad;
            c.dirty = true;
            c.stateVersion++;
        }
    }

    public float getRotation() {
        return transform.rotation;
    }

    /**
     * Returns the pivot fraction only while the pivot is used as the anchor, otherwise 0; for
     * example width 200 with originX 0.5 as anchor puts the origin point at local x 100.
     */
    public float getOriginX() {
        return transform.ignoreOrigin ? transform.originX : 0;
    }

    public float getOriginY() {
        return transform.ignoreOrigin ? transform.originY : 0;
    }

    public void setVisibleAllowed(boolean f) {
        visibleAllowed = f;
    }

    /**
     * Ignored while visibleAllowed is false, so a node locked that way keeps its current
     * visibility.
     */
    public void setVisible(boolean v) {
        if (visibleAllowed)
            visible = v;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Only a real change marks the parent to re-sort on its next updateWorld and asks the touch
     * router to rebuild, as touch order may follow draw order.
     */
    public void setZIndex(int z) {
        if (zIndex != z) {
            zIndex = z;
            if (parent != null)
                parent.zOrderDirty = true;
            if (focusState != null)
                uiManager.touchRouter.dirty = true;
        }
    }

    public void setFocus(boolean b) {
        if (focusState != null)
            focusState.setActive(b);
    }

    public boolean isFocused() {
        if (focusState != null)
            return focusState.active;
        return false;
    }

    /**
     * Adds this node to the per-frame layout list; a node already linked in and not visited is
     * left alone, so repeated calls don't append it twice.
     */
    public void registerLayout() {
        if (layoutNode == null) {
            layoutNode = new LinkedNode();
            layoutNode.owner = this;
            layoutManager.append(layoutNode);
        } else if (layoutNode.visited) {
            layoutNode.owner = this;
            layoutNode.visited = false;
            layoutNode.prev = layoutNode.next = null;
            layoutManager.append(layoutNode);
        }
    }

    public void unregisterLayout() {
        if (layoutNode != null) {
            layoutManager.remove(layoutNode);
            layoutNode = null;
        }
    }

    void applyStyle(UpdateContext context) {
        styleName = context.styleName;
        name = context.name;
        styleIndex = context.styleIndex;
        setPosition(context.x, context.y);
        if (context.maxSize != null)
            setMaxSize(context.maxSize.width, context.maxSize.height);
        if (context.origin != null) {
            originX = context.origin.x;
            originY = context.origin.y;
            setSize(context.origin.x, context.origin.y);
        }
        if (context.scale != null)
            setScale(context.scale.x, context.scale.y);
        if (context.pivot != null)
            setOrigin(context.pivot.x, context.pivot.y);
        if (context.prefSize != null)
            setPivot(context.prefSize.x, context.prefSize.y, context.skipLayout);
        setRotation(context.rotation);
        setAlpha(context.alpha);
        setVisible(context.visible);
        setDebug(context.debug);
        setFocus(context.focus);
    }

    protected void onJsonLoaded(JsonValue json) {

    }

    public void setStyleByName(String styleName) {
        startAnimation(uiManager.packageManager.getItemByUrl(styleName));
    }

    public void update(float value) {
        act(value);
        onUpdate(value);
    }

    /** Per-frame hook of nodes in the per-frame lists (registerLayout), after act. */
    public void onUpdate(float delta) {
    }

    /** Hook run on each child once its component is fully built (masks and texts in place). */
    public void onActivate() {
    }

    /** Per-frame work of a node; update runs it for nodes in the per-frame lists. */
    public void act(float delta) {
    }

    /** Sets the node's value (a progress or number); a plain node has none. */
    public void setValue(float value) {
    }


    /**
     * Does nothing when the item has no component data; otherwise a new animator is created and
     * applies the pose before visibility is set and the onJsonLoaded hook runs.
     */
    void startAnimation(ItemDef item) {
        ComponentData data = item.componentData;
        if (data != null) {
            animation = new ViewAnimator(this);
            animation.name = item.name;
            animation.applyPose(data, item);
            setVisible(data.visible);
            onJsonLoaded(item.json);
        }
    }

    public void addPositionListener(PositionListener listener) {
        if (positionListeners == null)
            positionListeners = new Array(true, 4, PositionListener.class);
        positionListeners.add(listener);
    }

    public void removePositionListener(PositionListener listener) {
        if (positionListeners != null)
            positionListeners.removeValue(listener, true);
    }

    public SizeListener addSizeListener(SizeListener listener) {
        if (sizeListeners == null)
            sizeListeners = new Array(true, 4, SizeListener.class);
        sizeListeners.add(listener);
        return listener;
    }

    public void removeSizeListener(SizeListener listener) {
        if (sizeListeners != null)
            sizeListeners.removeValue(listener, true);
    }

    public RemoveListener addRemoveListener(RemoveListener listener) {
        if (removeListeners == null)
            removeListeners = new Array(true, 4, RemoveListener.class);
        removeListeners.add(listener);
        return listener;
    }

    public void removeRemoveListener(RemoveListener listener) {
        if (removeListeners != null)
            removeListeners.removeValue(listener, true);
    }

    public void setName(String name) {
        this.name = name;
    }
    public void onNameChanged(String value) {

    }

    public String getName() {
        return name;
    }

    public Vector2 stageToLocalCoords(float x, float y) {
        updateTransform();
        Vector2 out = new Vector2();
        transform.worldMatrix.mapPointInto(x, y, out);
        return out;
    }

    /**
     * Returns target's origin point, taken in world space by getOriginCoords, expressed in this
     * node's local space.
     */
    public Vector2 localToActorCoords(SceneNode target) {
        updateTransform();
        Vector2 out = target.getOriginCoords();
        transform.worldMatrix.mapPointInto(out.x, out.y, out);
        return out;
    }

    /**
     * Like localToActorCoords, but for the point at fractions x and y of target's size, for
     * example 0.5 and 0.5 for its centre.
     */
    public Vector2 localToDescendantCoords(SceneNode target, float x, float y) {
        updateTransform();
        Vector2 out = target.getScaledCoords(x, y);
        transform.worldMatrix.mapPointInto(out.x, out.y, out);
        return out;
    }

    public Vector2 localToStageCoords(float x, float y) {
        updateTransform();
        Vector2 out = new Vector2();
        transform.worldMatrix.unmapPointInto(x, y, out);
        return out;
    }

    /**
     * Returns a new vector with the origin point in world coordinates; it is 0,0 local when the
     * pivot is not used as the anchor.
     */
    public Vector2 getOriginCoords() {
        updateTransform();
        Vector2 out = new Vector2();
        transform.worldMatrix.unmapPointInto(transform.width * getOriginX(), transform.height * getOriginY(), out);
        return out;
    }

    public Vector2 getScaledCoords(float x, float y) {
        updateTransform();
        Vector2 out = new Vector2();
        transform.worldMatrix.unmapPointInto(transform.width * x, transform.height * y, out);
        return out;
    }

    public void setPositionFrom(SceneNode other) {
        setPosition(other.getX(), other.getY());
    }

    public void setPositionTo(Vector2 v) {
        setPosition(v.x, v.y);
    }

    public boolean isVisibleInAncestors() {
        if (!visible)
            return false;
        SceneNode parent = this.parent;
        while (parent != null) {
            if (!parent.visible)
                return false;
            parent = parent.parent;
        }
        return true;
    }

    public ShaderHandle setShaderByName(String text) {
        return setShaderByNameWithOptions(text, false, false);
    }

    /**
     * With newHandle the loaded shader is wrapped in a new ShaderHandle; otherwise the current
     * handle is kept if its name already matches, avoiding a reload. asDefault also stores the
     * result in defaultLabel.
     */
    public ShaderHandle setShaderByNameWithOptions(String text, boolean newHandle, boolean asDefault) {
        if (newHandle) {
            label = new ShaderHandle(uiManager.stage.loadShader(text));
        } else {
            if (label == null || !label.name.equals(text))
                label = uiManager.stage.loadShader(text);
        }
        if (asDefault)
            defaultLabel = label;
        return label;
    }

    /**
     * Recursion happens only when this node's flag changes, so if this node already has the value
     * its children are not visited even if theirs differ.
     */
    public void setDebug(boolean value) {
        if (debug != value) {
            debug = value;
            onLayoutChanged();

            if (children.size > 0) {
                for (int i = 0; i < children.size; i++) {
                    children.items[i].setDebug(value);
                }
            }
        }
    }

    protected void onLayoutChanged() {

    }

    public boolean handleEvent(UiManager.TextEntry e, boolean capturePhase) {
        return false;
    }

    /**
     * Walks the names level by level through each node's childrenByName map; an empty path returns
     * this node, and any missing map or name returns null.
     */
    public SceneNode findChild(String... path) {
        if (path == null)
            return null;
        SceneNode child = this;
        for (int i = 0; i < path.length; i++) {
            if (child.childrenByName == null)
                return null;
           child = child.childrenByName.get(path[i]);
           if (child == null)
               return null;
        }
        return child;
    }

    /**
     * Counts descendants only, not this node; a node with two children that each have one child
     * returns 4.
     */
    public int countNodes() {
        int count = children.size;
        for (int i = 0; i < children.size; i++) {
            count += children.items[i].countNodes();
        }
        return count;

    }

    @Override
    public String toString() {
        String s = getClass().getSimpleName();
        if (name != null)
            s += ", name:" + name;
        return s;
    }

    public void setMaxSize(float width, float height) {
        if (maxWidth != width || maxHeight != height) {
            maxWidth = width;
            maxHeight = height;
        }
    }

    public void registerWidgetItem() {
        if (registeredItem == null) {
            registeredItem = new LinkedNode();
            registeredItem.owner = this;
            uiManager.localeNotifier.append(registeredItem);
        } else if (registeredItem.visited) {
            registeredItem.owner = this;
            registeredItem.visited = false;
            registeredItem.prev = registeredItem.next = null;
            uiManager.localeNotifier.append(registeredItem);
        }
    }

    public void setTitle(String s) {
        if (childrenByName != null && childrenByName.containsKey("title"))
            ((TextField)childrenByName.get("title")).setText(s);
    }

    public String getText() {
        return null;
    }

    /**
     * A call that matches the current state does nothing, so disabling a node without clip state
     * never creates one.
     */
    public void setClipEnabled(boolean value) {
        if (isClipEnabled() != value) {
            if (clipState == null)
                clipState = new ClipState();
            clipState.enabled = value;
            clipState.dirty = true;
        }
    }

    public void setClipRegion(boolean enabled, float offsetY, float insetRight, float insetTop, float offsetX) {
        if (clipState == null)
            clipState = new ClipState();
        clipState.enabled = enabled;
        clipState.dirty = true;
        clipState.offsetX = offsetX;
        clipState.offsetY = offsetY;
        clipState.insetRight = insetRight;
        clipState.insetTop = insetTop;
    }

    public boolean isClipEnabled() {
        if (clipState != null)
            return clipState.enabled;
        return false;
    }

    /**
     * Turns on the safe-area culling in draw; this is separate from the scissor clipping set by
     * setClipEnabled.
     */
    public void setClipping(boolean value) {
        clipping = value;
    }

    /**
     * Scissor settings for one node: offsets move the rectangle's corner, insets shrink its far
     * sides, and scissor is the rectangle pushed while children are drawn.
     */
    static class ClipState {
        float offsetX, offsetY, insetRight, insetTop;
        Rectangle scissor = new Rectangle(0, 0, 0, 0);
        private boolean enabled, dirty;
    }

    public interface SizeListener {
        void onSizeChange(SceneNode e);
    }

    public interface PositionListener {
        void onPositionChanged(SceneNode e);
    }

    public interface RemoveListener {
        void onRemoved(SceneNode e);
    }

}
