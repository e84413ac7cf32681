/*
 * Settings of a path constraint: the bones it moves, the target slot, position, spacing, translate
 * and rotate mixes, offset rotation, and the modes that interpret spacing, rotation and position.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class PathConstraintData extends NamedItem {
    final Array<BoneData> bones = new Array();
    SlotData target;
    float position;
    float spacing;
    float translateMix, rotateMix;
    float offsetRotation;
    SpacingMode spacingMode;
    RotateMode rotateMode;
    PositionMode positionMode;

    public PathConstraintData(String name) {
        super(name);
    }

    public enum SpacingMode {
        length, fixed, percent;
        /**
         * ALL keeps one copy of values(), since each values() call returns a fresh array.
         */
        public static final SpacingMode[] ALL = values();
    }

    public enum RotateMode {
        fixed, percent;
        public static final RotateMode[] ALL = values();
    }

    public enum PositionMode {
        tangent, chain, chainScale;
        public static final PositionMode[] ALL = values();
    }
}
