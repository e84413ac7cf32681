/*
 * Reads one versioned record: an optional int, fill mode and shape as enum ordinals, then three
 * shape fields; style is always set to Image.
 */
package com.ui;

class ReadState implements Reader {

    boolean hasValue;

    int value;

    FillMode fillMode;

    ShapeType shape;

    byte segments;

    boolean visible;

    float strength;

    ObjectType style;

    @Override
    public void read(BinaryReader data, int version) {
        style = ObjectType.Image;

        data.expectVersion(version, 5);

        hasValue = data.readBoolean();
        if (hasValue) {
            value = data.readInt();
        }

        // Each byte is used as an ordinal index, so a byte beyond the enum's range throws.
        fillMode = FillMode.values()[data.readByte()];
        shape = ShapeType.values()[data.readByte()];

        // With shape None, the last three fields are not read and keep their previous values.
        if (shape != ShapeType.None) {
            segments = data.readByte();
            visible = data.readBoolean();
            strength = data.readFloat();
        }
    }
}
