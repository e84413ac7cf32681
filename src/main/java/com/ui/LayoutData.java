/*
 * Reads a node's alignment and its anchor rules, each paired with a flag, from a binary stream.
 */
package com.ui;

class LayoutData {

    int alignment;
    Anchor[] rules;
    boolean[] flags;

    void read(BinaryReader reader) {

        alignment = reader.readShort();
        // The count is one byte; each rule is a byte ordinal into Anchor.values() followed by a
        // boolean.
        int size = reader.readByte();
        if (size > 0) {
            Anchor[] enums = Anchor.values();

            rules = new Anchor[size];
            flags = new boolean[size];

            for (int i = 0; i < size; i++) {

                // An ordinal outside the enum throws ArrayIndexOutOfBoundsException.
                Anchor rule = enums[reader.readByte()];
                boolean flag = reader.readBoolean();

                rules[i] = rule;
                flags[i] = flag;
            }
        } else {
            // no stored rules: default to width and height
            rules = new Anchor[]{Anchor.width_width, Anchor.height_height};
            flags = new boolean[]{false, false};
        }
    }
}
