/*
 * Holds one child record: readFrom decodes it and resolvePages later completes it. readFrom reads
 * the fixed fields in stream order, then seeks optional blocks of the same record by number
 * relative to pos. Block 1 holds the gears and block 2 the relations; some types also read block
 * 5, block 6 or their reader's own blocks. Fields a record leaves out keep their initial values,
 * so arrays stay null rather than empty, and alpha, visible and the blend pair keep their
 * defaults.
 */
package com.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * The record of one child of a component (see fui-format.md): what to create (type, item) and
 * the state the new node takes (position, size, scale, pivot, rotation, alpha, flags), its gears
 * (paths), relations (animations), controller selections and the type's own data read by the
 * type readers (data, extraData, textDef).
 */
class UpdateContext {
    ObjectType type;
    String typeName;
    ItemDef itemSource;
    ComponentData componentData;

    String styleName;
    String name;
    String childName;
    /**
     * This is -1 only until readFrom runs; after that it always holds the stored short.
     */
    int styleIndex = -1;
    float x;
    float y;
    Vector2 origin;
    Rectangle maxSize;
    Vector2 scale;
    Vector2 pivot;
    Vector2 prefSize;
    boolean skipLayout;
    float rotation;
    float alpha = 1;
    boolean visible = true;
    boolean focus;
    boolean debug;
    /**
     * Both blend values keep these defaults unless the record's blend flag is set.
     */
    int blendSrc = 770;
    int blendDst = 771;

    StyleData style;
    StyleData settings;
    Object data;
    Object extraData;
    Object textDef;

    Config[] paths;
    LayoutData[] animations;
    String[] constraintNames;
    int[] constraintIndexes;

    /**
     * Reads the rest of the record at pos; block 0 is open after the type and item ids.
     */
    void readFrom(BinaryReader r, int pos) {
        // Without an item, componentData keeps whatever it already held.
        if (itemSource != null)
            componentData = itemSource.componentData;
        styleName = r.readString();
        // The one string fills both name and childName.
        name = childName = r.readString();
        styleIndex = r.readShort();
        x = r.readFloat();
        y = r.readFloat();
        // Each optional field is preceded by a bool flag, and when the flag is false nothing more
        // is read for that field. The flag order must therefore follow the stream exactly.
        if (r.readBool())
            origin = new Vector2(r.readFloat(), r.readFloat());
        if (r.readBool())
            maxSize = new Rectangle(0, 0, r.readFloat(), r.readFloat());
        if (r.readBool())
            scale = new Vector2(r.readFloat(), r.readFloat());
        // The skipLayout bool is present only inside the prefSize group.
        if (r.readBool()) {
            prefSize = new Vector2(r.readFloat(), r.readFloat());
            skipLayout = r.readBool();
        }
        rotation = r.readFloat();
        alpha = r.readFloat();
        visible = r.readBool();
        focus = r.readBool();
        debug = r.readBool();
        if (r.readBool()) {
            blendSrc = r.readInt();
            blendDst = r.readInt();
        }
        String json = r.readString();
        // A null or empty string leaves style and settings null; otherwise both fields point to
        // the same StyleData.
        if (json != null && !json.isEmpty())
            style = settings = new StyleData(new JsonReader().parse(json));
        int controllers = r.readShort();
        // With zero controllers, both constraint arrays stay null.
        if (controllers > 0) {
            constraintNames = new String[controllers];
            constraintIndexes = new int[controllers];
            for (int i = 0; i < controllers; i++) {
                constraintNames[i] = r.readString();
                constraintIndexes[i] = r.readShort();
            }
        }

        // When block 1 is absent, seek returns false and paths stays null; block 2 and animations
        // work the same way.
        if (r.seek(pos, 1)) {
            int count = r.readShort();
            if (count > 0) {
                paths = new Config[count];
                for (int i = 0; i < count; i++) {
                    paths[i] = new Config();
                    paths[i].read(r);
                }
            }
        }

        if (r.seek(pos, 2)) {
            // The relation count is a single byte, unlike the short counts of the other lists.
            int count = r.readByte();
            if (count > 0) {
                animations = new LayoutData[count];
                for (int i = 0; i < count; i++) {
                    animations[i] = new LayoutData();
                    animations[i].read(r);
                }
            }
        }

        // The MovieClip, text and List readers get pos and find their own blocks. Image needs
        // block 5, and Button and ProgressBar need block 6; when that block is missing, data and
        // extraData stay null. All other types read nothing more.
        switch (type) {
            case Image:
                if (r.seek(pos, 5)) {
                    ReadState state = new ReadState();
                    state.read(r, pos);
                    extraData = state;
                }
                break;
            case MovieClip: {
                MovieClipDataReader clip = new MovieClipDataReader();
                clip.read(r, pos);
                data = clip;
                break;
            }
            case Text:
            case RichText:
            case InputText: {
                LabelDecoder label = new LabelDecoder();
                label.read(r, pos);
                textDef = label;
                break;
            }
            case List: {
                RecordDecoder list = new RecordDecoder();
                list.read(r, pos);
                data = list;
                break;
            }
            case Button:
                if (r.seek(pos, 6)) {
                    ButtonDataReader button = new ButtonDataReader();
                    button.read(r, pos);
                    data = button;
                }
                break;
            case ProgressBar:
                if (r.seek(pos, 6)) {
                    ProgressStyleReader bar = new ProgressStyleReader();
                    bar.read(r, pos);
                    data = bar;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gives each gear the page count of the controller it follows; pages are the component's
     * controllers.
     */
    void resolvePages(PageData[] pages) {
        if (paths == null)
            return;
        for (Config c : paths) {
            // Example: a gear with startIndex 2, where pages has length 3 and page 2 has 4 string
            // keys, gets endIndex 4. A startIndex of -1 or 3, a null pages array or null keys give
            // 0.
            if (pages != null && c.startIndex >= 0 && c.startIndex < pages.length && pages[c.startIndex].stringKeys != null)
                c.endIndex = pages[c.startIndex].stringKeys.length;
            else
                c.endIndex = 0;
        }
    }
}
