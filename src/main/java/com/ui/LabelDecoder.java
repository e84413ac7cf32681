/*
 * Reads a text object's styling from a binary record into plain fields. The fields are read in a
 * fixed order, and two optional groups are present only when the flag before them is set. A second
 * section then supplies the font name. Callers read the fields after read returns.
 */
package com.ui;

class LabelDecoder implements Reader {
    int color;
    String fontName;
    short size;
    String text;
    ObjectType kind;

    boolean bold;
    boolean italic;
    boolean underline;
    byte hAlign;
    byte vAlign;
    boolean ellipsis;
    boolean wrap;
    boolean kerning;
    short maxWidth;
    short lineSpacing;
    byte outlineMode;
    int outlineColor;
    boolean hasShadow;
    int shadowX;
    int shadowY;
    float shadowBlur;
    boolean hasOutline;
    float outlineWidth;

    @Override
    public void read(BinaryReader reader, int pos) {
        // Every read below consumes bytes in stream order, so their sequence must match the record
        // layout exactly.
        reader.seek(pos, 5);
        kind = ObjectType.Text;
        text = reader.readString();
        size = reader.readShort();
        color = reader.readColor();
        hAlign = reader.readByte();
        vAlign = reader.readByte();
        lineSpacing = reader.readShort();
        maxWidth = reader.readShort();
        underline = reader.readBool();
        outlineMode = reader.readByte();
        ellipsis = reader.readBool();
        bold = reader.readBool();
        kerning = reader.readBool();
        wrap = reader.readBool();
        hasShadow = reader.readBool();
        // Shadow values follow only when the flag is set; otherwise the shadow fields keep their
        // previous values.
        if (hasShadow) {
            shadowY = reader.readColor();
            shadowX = (int) reader.readFloat();
        }
        hasOutline = reader.readBool();
        // Colour and two floats follow only when the outline flag is set.
        if (hasOutline) {
            outlineColor = reader.readColor();
            shadowBlur = reader.readFloat();
            outlineWidth = reader.readFloat();
        }
        italic = reader.readBool();
        // The font name lives in a separate section, so the reader is repositioned instead of
        // reading on.
        reader.seek(pos, 6);
        fontName = reader.readString();
    }
}
