/*
 * Holds a slot's setup data as SkeletonLoader reads it: the constructor checks and fixes index,
 * name and bone, while the colour (white and opaque by default) and the setup attachment name can
 * still be changed within the package.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;

/**
 * Setup pose of one slot: the bone it hangs on, its colour and the attachment shown at setup.
 */
public class SlotData {
    final int index;
    final String name;
    final BoneData boneData;
    final Color color = new Color(1, 1, 1, 1);
    String attachmentName;

    public SlotData(int index, String name, BoneData boneData) {
        // The index must be non-negative because it addresses skin arrays; name and bone must both
        // be non-null.
        if (index < 0) throw new IllegalArgumentException("index must be >= 0.");
        if (name == null) throw new IllegalArgumentException("name cannot be null.");
        if (boneData == null) throw new IllegalArgumentException("boneData cannot be null.");
        this.index = index;
        this.name = name;
        this.boneData = boneData;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public BoneData getBoneData() {
        return boneData;
    }

    /**
     * Returns the live colour, so changing it changes the setup colour.
     */
    public Color getColor() {
        return color;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    @Override
    public String toString() {
        return name;
    }
}
