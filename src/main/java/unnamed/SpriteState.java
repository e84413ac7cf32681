/*
 * Holds the live pose of one skeleton built from shared SkeletonData: one ActionGroup per bone,
 * one Slot per slot, the active skin name, a tint colour and a node matrix. The constructor builds
 * bones and slots in data order and then calls resetSlots and refresh. After that, callers change
 * poses and call refresh to recompute world transforms. Attachment lookups go from a Slot through
 * getAttachment to the active skin, falling back to the default skin. Slots are inner instances,
 * so each one reaches this skeleton's skin state directly.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The posed instance of a skeleton: its bones, its slots in draw order, the active skin, a tint
 * and the matrix placing the skeleton in the node's space.
 */
public class SpriteState {
    /**
     * Shared setup data; only read here, never changed.
     */
    final SkeletonLoader.SkeletonData data;
    /**
     * Bones in the same order as data.bones, so a bone's index in the data is also its index here.
     */
    final Array<ActionGroup> bones;
    final Array<Slot> slots;
    /**
     * Draw order starts as a copy of slots. resetSlots restores that order, so anything that
     * reorders this array is undone there.
     */
    final Array<Slot> drawOrder;
    final Color color = new Color(1, 1, 1, 1);
    String skin;
    /** Node matrix: a point (px, py) maps to (m00 * px + m01 * py + x, m10 * px + m11 * py + y). */
    float m00 = 1, m01, m10, m11 = 1;
    /**
     * Translation of the node matrix. With m00 = m11 = 1, m01 = m10 = 0 and (x, y) = (10, 5), the
     * point (2, 3) maps to (12, 8).
     */
    float x, y;
    float scaleX = 1, scaleY = 1;

    public SpriteState(SkeletonLoader.SkeletonData data) {
        if (data == null) throw new IllegalArgumentException("data cannot be null.");
        this.data = data;
        bones = new Array<>(true, data.bones.size, ActionGroup.class);
        for (BoneData boneData : data.bones) {
            // The parent is looked up by its index among bones already built, so data.bones must
            // list every parent before its children.
            ActionGroup parent = boneData.parent == null ? null : bones.get(boneData.parent.index);
            ActionGroup bone = new ActionGroup(boneData, this, parent);
            if (parent != null) parent.children.add(bone);
            bones.add(bone);
        }
        slots = new Array<>(true, data.slots.size, Slot.class);
        drawOrder = new Array<>(true, data.slots.size, Slot.class);
        for (SlotData slotData : data.slots) {
            // Each slot follows the bone at its bone data's index, which is valid because every
            // bone was created in the loop above.
            Slot slot = new Slot(slotData, bones.get(slotData.boneData.index));
            slots.add(slot);
            drawOrder.add(slot);
        }
        // The default skin may be null. findInSkin then returns null for it, and the slot shows
        // nothing until a skin is set.
        skin = data.defaultSkin;
        // Slots get their setup attachments before refresh computes the first world transforms, so
        // the skeleton is fully posed once construction ends.
        resetSlots();
        refresh();
    }

    /** Recomputes every bone's world transform from its current pose, parents first. */
    public void refresh() {
        // Updating in array order is what makes parents come first, which holds because of the
        // parent-before-child order required when the bones were built.
        for (int i = 0, n = bones.size; i < n; i++) {
            bones.get(i).update();
        }
    }

    /** Puts every bone back to its setup pose. */
    public void resetBones() {
        for (int i = 0, n = bones.size; i < n; i++) {
            bones.get(i).loadSetup();
        }
    }

    /** Puts every slot back to its setup colour and attachment, in setup draw order. */
    public void resetSlots() {
        // Draw order is rebuilt from slots before each slot's setup pose is applied.
        drawOrder.clear();
        drawOrder.addAll(slots);
        for (int i = 0, n = slots.size; i < n; i++) {
            slots.get(i).setToSetupPose();
        }
    }

    /** The root bone, or null for a skeleton without bones. */
    public ActionGroup getActionGroup() {
        // The first bone is taken as the root, which again relies on parents preceding children.
        return bones.size == 0 ? null : bones.first();
    }

    public Array<ActionGroup> getBones() {
        return bones;
    }

    public Array<Slot> getSlots() {
        return slots;
    }

    public Array<Slot> getDrawOrder() {
        return drawOrder;
    }

    public ActionGroup findBone(String name) {
        for (int i = 0, n = bones.size; i < n; i++) {
            ActionGroup bone = bones.get(i);
            // A linear scan where the first bone with the name wins. Later bones with a duplicate
            // name are never found.
            if (bone.data.name.equals(name)) return bone;
        }
        return null;
    }

    public Slot findSlot(String name) {
        for (int i = 0, n = slots.size; i < n; i++) {
            Slot slot = slots.get(i);
            if (slot.data.name.equals(name)) return slot;
        }
        return null;
    }

    /**
     * Switches to the named skin. Slots showing an attachment take that skin's attachment of the
     * same name; the change shows after resetSlots or the next attachment key.
     */
    public void setSkin(String skinName) {
        if (skinName == null) throw new IllegalArgumentException("skinName cannot be null.");
        // The name is checked against data.skins before anything changes, so an unknown skin
        // leaves the current skin and the slots untouched.
        if (!data.skins.containsKey(skinName)) throw new IllegalArgumentException("Skin not found: " + skinName);
        skin = skinName;
        for (int i = 0, n = slots.size; i < n; i++) {
            Slot slot = slots.get(i);
            // Each slot with a name re-resolves that name against the new skin right away, through
            // setAttachment and getAttachment.
            if (slot.attachmentName != null) slot.setAttachment(slot.attachmentName);
        }
    }

    public String getSkin() {
        return skin;
    }

    /** Looks the attachment up in the active skin, then in the default skin. */
    public Object getAttachment(int slotIndex, String attachmentName) {
        Object attachment = findInSkin(skin, slotIndex, attachmentName);
        // The default skin is searched only when it exists and is not already the active skin, so
        // no skin is searched twice.
        if (attachment == null && data.defaultSkin != null && !data.defaultSkin.equals(skin)) {
            attachment = findInSkin(data.defaultSkin, slotIndex, attachmentName);
        }
        return attachment;
    }

    private Object findInSkin(String skinName, int slotIndex, String attachmentName) {
        if (skinName == null) return null;
        ObjectMap<String, Object>[] skinSlots = data.skins.get(skinName);
        // Skins are arrays of maps indexed by slot index. A slot index past the end of the array,
        // or a null entry, means the skin has nothing for that slot.
        if (skinSlots == null || slotIndex >= skinSlots.length || skinSlots[slotIndex] == null) return null;
        return skinSlots[slotIndex].get(attachmentName);
    }

    public Color getColor() {
        return color;
    }

    public SkeletonLoader.SkeletonData getData() {
        return data;
    }

    /**
     * One slot of the posed skeleton: the bone it follows, its colour and the attachment shown.
     */
    public class Slot implements VertexSource {
        final SlotData data;
        final ActionGroup bone;
        final Color color = new Color(1, 1, 1, 1);
        /**
         * Deform vertices of the current attachment. They are cleared whenever the attachment
         * object changes.
         */
        final FloatArray deform = new FloatArray();
        String attachmentName;
        Object attachment;

        Slot(SlotData data, ActionGroup bone) {
            this.data = data;
            this.bone = bone;
        }

        void setToSetupPose() {
            color.set(data.color);
            setAttachment(data.attachmentName);
        }

        /** Shows the named attachment of the active skin; null clears the slot. */
        public void setAttachment(String name) {
            // A null name clears the slot without any lookup. A name found in neither skin also
            // leaves the attachment null, but the name is still recorded.
            Object next = name == null ? null : SpriteState.this.getAttachment(data.index, name);
            // Compares by identity: setting the same attachment again keeps its deform vertices,
            // and any different object, including null, clears them.
            if (next != attachment) deform.clear();
            attachmentName = name;
            attachment = next;
        }

        public Object getAttachment() {
            return attachment;
        }

        public Color getColor() {
            return color;
        }

        public SlotData getData() {
            return data;
        }

        @Override
        public SpriteState getSpriteState() {
            return SpriteState.this;
        }

        @Override
        public FloatArray getDeformVertices() {
            return deform;
        }

        @Override
        public ActionGroup getRootBone() {
            return bone;
        }

        @Override
        public String toString() {
            return data.name;
        }
    }
}
