/*
 * Fixed identity (index, name, parent) plus package-visible setup transform fields that other code
 * fills in. Scale defaults to 1 and the transform mode to normal.
 */
package unnamed;

/**
 * Setup pose of one bone: its parent, local transform and how it inherits the parent transform.
 */
public class BoneData {
    final int index;
    final String name;
    final BoneData parent;
    float length;
    float setupX, setupY, setupRotation, setupScaleX = 1, setupScaleY = 1, setupShearX, setupShearY;
    TransformMode transformMode = TransformMode.normal;

    /**
     * @param parent May be null for the root bone.
     */
    public BoneData(int index, String name, BoneData parent) {
        // index must be non-negative and name non-null; a null parent marks the root bone.
        if (index < 0) throw new IllegalArgumentException("index must be >= 0.");
        if (name == null) throw new IllegalArgumentException("name cannot be null.");
        this.index = index;
        this.name = name;
        this.parent = parent;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public BoneData getParent() {
        return parent;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * How a bone inherits its parent's rotation, scale and reflection.
     */
    public enum TransformMode {
        normal, onlyTranslation, noRotationOrReflection, noScale, noScaleOrReflection;

        /**
         * Caches values() once, since every values() call builds a new array; index it by ordinal.
         */
        public static final TransformMode[] ALL = values();
    }
}
