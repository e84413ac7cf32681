/*
 * Reads one component's definition from a binary buffer split into numbered blocks. Header values
 * are in block 0, pages in block 1, update contexts in block 2, layouts in block 3, a JSON string
 * and visibility and link data in block 4, child component entries in block 5 and type-specific
 * data in block 6. read() visits these blocks in a fixed order, and pages come before contexts
 * because each context resolves against the pages array. Page, context and component records carry
 * position data, so the reader can seek past bytes it does not consume.
 */
package com.ui;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

class ComponentData {
    boolean legacy;
    boolean hasScale;
    boolean linked;
    short linkIndex;

    UpdateContext[] items;
    PageData[] pages;
    ComponentEntry[] components;
    LayoutData[] layouts;

    int baseIndex;
    int depth;

    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;

    float scaleX;
    float scaleY;

    int skewX;
    int skewY;

    int anchorX;
    int anchorY;

    JsonValue json;
    boolean visible;
    ObjectType objectType;
    Reader typeData;

    // Version 2 keeps extra data in block 7; it is read past and the position restored.
    private void readFlags(BinaryReader buffer) {
        // Version 1 marks the data as legacy; any other version except 2 changes nothing.
        byte version = buffer.readByte();
        if (version == 2) {
            int savedPos = buffer.readInt();
            buffer.enterBlock(0, 7);

            buffer.readByte();
            buffer.readByte();
            buffer.readIndex();
            // The four indices after this flag are present only when the flag is true.
            if (buffer.readBoolean()) {
                buffer.readIndex();
                buffer.readIndex();
                buffer.readIndex();
                buffer.readIndex();
            }
            buffer.readString();
            buffer.readString();
            buffer.readString();
            buffer.readString();

            buffer.seek(savedPos);
        } else if (version == 1) {
            legacy = true;
        }
    }

    void readTypeData(int type, BinaryReader buffer) {
        // Type 0 means no type, so ordinal 0 (Image) is never chosen here.
        if (type == 0) {
            objectType = null;
            typeData = null;
        } else {
            objectType = ObjectType.values()[type];

            // Only Button and ProgressBar read extra data from block 6; any other type leaves
            // typeData as it was.
            if (objectType == ObjectType.Button) {
                buffer.enterBlock(0, 6);
                typeData = new ButtonData();
                typeData.read(buffer);
            } else if (objectType == ObjectType.ProgressBar) {
                buffer.enterBlock(0, 6);
                typeData = new ProgressBarData();
                typeData.read(buffer);
            }
        }
    }

    private void readContexts(BinaryReader buffer, PackageBundle pkg) {
        buffer.enterBlock(0, 2);
        // A count of zero or less leaves items null.
        int itemCount = buffer.readCount();
        if (itemCount <= 0)
            return;

        ObjectType[] valueTypes = ObjectType.values();
        items = new UpdateContext[itemCount];
        for (var i = 0; i < itemCount; ++i) {
            var pdi = new UpdateContext();
            items[i] = pdi;

            // Each record starts with its data length and the position where its data begins;
            // afterwards the reader seeks to their sum, which skips anything left unread.
            short dataLen = buffer.readShort();
            int nextPos = buffer.readInt();

            buffer.enterBlock(nextPos, 0);
            var type = valueTypes[buffer.readByte()];
            var id = buffer.readString();
            var srcId = buffer.readString();

            ItemDef dep = null;
            if (id != null) {
                PackageBundle pkg2;
                // srcId selects another package from pkg.packages; without it the item comes from
                // this package, and an unknown srcId throws.
                if (srcId != null)
                    pkg2 = pkg.packages.get(srcId);
                else
                    pkg2 = pkg;
                if (pkg2 == null)
                    throw new FuiException("not found UIPackage:" + srcId);

                dep = pkg2.findItem(id);
            }
            pdi.itemSource = dep;
            pdi.type = type;
            pdi.typeName = type.name();
            pdi.readFrom(buffer, nextPos);
            pdi.resolvePages(pages);

            buffer.seek(nextPos + dataLen);
        }
    }

    void readItems(BinaryReader buffer) {
        buffer.enterBlock(0, 1);
        short pageCount = buffer.readShort();
        // pages stays null when the count is not positive.
        if (pageCount <= 0)
            return;

        pages = new PageData[pageCount];
        for (var i = 0; i < pageCount; ++i) {
            // The short and the int read here add up to the position of the next page record,
            // which is sought after each page so that unread bytes are skipped.
            int nextPos = buffer.readShort();
            nextPos += buffer.readInt();

            var page = new PageData();
            page.read(buffer);
            pages[i] = page;

            buffer.seek(nextPos);
        }
    }

    void read(BinaryReader buffer, PackageBundle pkg)
    {
        buffer.enterBlock(0, 0);

        baseIndex = buffer.readIndex();

        depth = buffer.readIndex();

        // The margin, scale and skew/anchor groups are each guarded by a flag; a group that is
        // absent keeps its default zero values.
        boolean hasMargin = buffer.readBoolean();
        if (hasMargin) {
            marginLeft = buffer.readIndex();
            marginTop = buffer.readIndex();
            marginRight = buffer.readIndex();
            marginBottom = buffer.readIndex();
        }

        if (buffer.readBoolean()) {
            scaleX = buffer.readFloat();
            scaleY = buffer.readFloat();

            hasScale = buffer.readBoolean();
        }

        if (buffer.readBoolean()) {
            skewX = buffer.readIndex();
            skewY = buffer.readIndex();
            anchorX = buffer.readIndex();
            anchorY = buffer.readIndex();
        }

        readFlags(buffer);

        // Filter data is not kept; its 8 bytes are skipped.
        boolean hasFilterData = buffer.readBoolean();
        if (hasFilterData)
            buffer.skip(8);

        // Pages must be read before readContexts, because that method resolves each context
        // against them.
        readItems(buffer);

        buffer.enterBlock(0, 3);
        var layoutCount = buffer.readByte();
        if (layoutCount > 0) {
            layouts = new LayoutData[layoutCount];
            for (var i = 0; i < layoutCount; ++i) {
                layouts[i] = new LayoutData();
                layouts[i].read(buffer);
            }
        }

        readContexts(buffer, pkg);

        buffer.enterBlock(0, 4);
        var json2 = buffer.readString();
        if (json2 != null)
            this.json = new JsonReader().parse(json2);
        // Block 4 is entered again and two bytes are skipped before the visibility flag and the
        // link index are read.
        buffer.enterBlock(0, 4);
        buffer.skip(2);
        visible = buffer.readBoolean();
        linkIndex = buffer.readShort();
        // A link index of -1 means there is no link, and no linked flag follows it.
        if (linkIndex != -1)
            linked = buffer.readBoolean();

        buffer.enterBlock(0, 5);
        var componentCount = buffer.readShort();
        if (componentCount > 0)
        {
            components = new ComponentEntry[componentCount];
            for (var i = 0; i < componentCount; ++i)
            {
                int nextPos = buffer.readShort();
                nextPos += buffer.readInt();

                ComponentEntry ce = new ComponentEntry();
                ce.read(buffer);
                // resolve receives this object after pages, layouts and contexts have been loaded.
                ce.resolve(this);
                components[i] = ce;

                buffer.seek(nextPos);
            }
        }
    }

    static interface Reader {
        public void read(BinaryReader buffer);
    }

    static class ButtonData implements Reader {
        int mode;
        String text;
        float spacing;
        int iconIndex;
        float radius;

        @Override
        public void read(BinaryReader buffer) {
            mode = buffer.readByte();
            text = buffer.readString();
            spacing = buffer.readFloat();
            iconIndex = buffer.readByte();
            radius = buffer.readFloat();
        }
    }

    static class ProgressBarData implements Reader {
        ProgressStyle style;
        boolean reversed;

        @Override
        public void read(BinaryReader buffer) {
            // The style byte is an ordinal into ProgressStyle.
            style = ProgressStyle.values()[buffer.readByte()];
            reversed = buffer.readBoolean();
        }
    }
}
