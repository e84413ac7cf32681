/*
 * Decodes a list-type object record from a binary reader into fields. The main section holds
 * layout values, optional padding and visibility. When visibility is Scroll, a side section holds
 * scroll settings, read with the main position saved and restored. Later sections hold a default
 * page with a count of length-prefixed region entries, and finally the z-order. Each enum is read
 * as a byte used as an index into its values(), so an out-of-range byte throws.
 */
package com.ui;

class RecordDecoder implements Reader {
    /**
     * One region entry's names; fields stay null when the entry is skipped.
     */
    class Region {
        String name;
        String maskName;
        String pageName;
        String hoverName;
        String normalName;
        String imageName;

        Region() {
        }
    }

    /**
     * Scroll settings decoded from a bit-flag int plus optional margins and four strings.
     */
    class ScrollInfo {
        boolean visible = true;
        ScrollAlign align;
        Axis axis;
        int flags;
        String fontName;
        String shapeName;
        String hintName;
        String tag;
        boolean hasMargin;
        int marginLeft;
        int marginTop;
        int marginRight;
        int marginBottom;
        boolean stretchX;
        boolean stretchY;
        boolean tiled;
        boolean centered;
        boolean trimmed;
        boolean stripped;
        boolean edged;

        /**
         * Stream order is axis, align, flags, an optional margin block of four ints, then four
         * strings.
         */
        void read(BinaryReader reader) {
            axis = Axis.values()[reader.readByte()];
            align = ScrollAlign.values()[reader.readByte()];
            flags = reader.readInt();
            hasMargin = reader.readBool();
            if (hasMargin) {
                marginLeft = reader.readInt();
                marginTop = reader.readInt();
                marginRight = reader.readInt();
                marginBottom = reader.readInt();
            }
            fontName = reader.readString();
            shapeName = reader.readString();
            hintName = reader.readString();
            tag = reader.readString();
            // Bits 1, 2, 4 and 8 map directly to the four booleans.
            stretchX = (flags & 1) != 0;
            stretchY = (flags & 2) != 0;
            tiled = (flags & 4) != 0;
            centered = (flags & 8) != 0;
            // Bit 16 sets trimmed and bit 32 clears it; 16 wins if both are set, and with neither
            // the field keeps its value.
            if ((flags & 16) != 0) {
                trimmed = true;
            } else if ((flags & 32) != 0) {
                trimmed = false;
            }
            // Same pattern: bit 64 shows and bit 128 hides; with neither set, visible stays at its
            // default of true.
            if ((flags & 64) != 0) {
                visible = true;
            } else if ((flags & 128) != 0) {
                visible = false;
            }
            stripped = (flags & 256) != 0;
            edged = (flags & 512) != 0;
        }
    }

    Direction direction;
    SelectionMode selection;
    boolean flipped;
    short rotation;
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    int paddingBottom;
    boolean hasPadding;
    AlignType wrap;
    TextWarp alignment;
    Visibility visibility;
    short width;
    short height;
    short xOffset;
    short yOffset;
    short zOrder;
    ScrollInfo scroll;
    VerticalAlign filter;
    Region[] regions;
    String defaultPage;
    ObjectType blendKind;

    /**
     * Reads the main, scroll, region and z-order sections in turn.
     */
    @Override
    public void read(BinaryReader reader, int pos) {
        blendKind = ObjectType.List;
        reader.seek(pos, 5);
        direction = Direction.values()[reader.readByte()];
        selection = SelectionMode.values()[reader.readByte()];
        wrap = AlignType.values()[reader.readByte()];
        filter = VerticalAlign.values()[reader.readByte()];
        xOffset = reader.readShort();
        yOffset = reader.readShort();
        width = reader.readShort();
        height = reader.readShort();
        flipped = reader.readBool();
        alignment = TextWarp.values()[reader.readByte()];
        rotation = reader.readShort();
        hasPadding = reader.readBool();
        if (hasPadding) {
            paddingLeft = reader.readInt();
            paddingRight = reader.readInt();
            paddingTop = reader.readInt();
            paddingBottom = reader.readInt();
        }
        visibility = Visibility.values()[reader.readByte()];
        // The scroll block sits in section 7; the position is saved and restored so the main
        // section goes on reading right after the visibility byte.
        if (visibility == Visibility.Scroll) {
            int old = reader.getPosition();
            reader.seek(pos, 7);
            scroll = new ScrollInfo();
            scroll.read(reader);
            reader.setPosition(old);
        }
        boolean hasExt = reader.readBool();
        // Skips an optional 8-byte extension when its flag is set.
        if (hasExt)
            reader.skip(8);
        reader.seek(pos, 8);
        defaultPage = reader.readString();
        short c2 = reader.readShort();
        // With a count of zero or less, regions stays null and the loop does not run.
        if (c2 > 0)
            regions = new Region[c2];
        for (int i = 0; i < c2; i++) {
            Region r2 = new Region();
            regions[i] = r2;
            // Each entry starts with a short byte length, so next points past the whole entry
            // whatever is read from it.
            short g = reader.readShort();
            int next = reader.getPosition() + g;
            String p = reader.readString();
            // A null name falls back to the default page; if that is null or empty too, the entry
            // is left blank but kept in the array.
            if (p == null) {
                p = defaultPage;
                if (p == null || p.isEmpty()) {
                    reader.setPosition(next);
                    continue;
                }
            }
            r2.name = p;
            r2.maskName = reader.readString();
            r2.pageName = reader.readString();
            r2.hoverName = reader.readString();
            r2.normalName = reader.readString();
            r2.imageName = reader.readString();
            // Jumping to next keeps the stream aligned even if the entry holds more data than the
            // six strings.
            reader.setPosition(next);
        }
        // z-order comes from section 6, after the regions.
        reader.seek(pos, 6);
        zOrder = reader.readShort();
    }
}
