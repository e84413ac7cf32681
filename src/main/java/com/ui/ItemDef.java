/*
 * Holds one package item in two phases. read decodes the fixed header and a type-specific tail
 * from the package's reader, keeping only raw numbers or byte offsets. load later turns those into
 * texture regions, key frames, audio, a font or parsed component data using the asset manager. The
 * loaded flag makes load run once, and PackageBundle calls it on lookup, so read must come first
 * and the assets must already be in the manager.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * One item of a UI package (an image, movie clip, sound, font or component). The record is read
 * when the package loads; what needs loaded assets (the texture region, frames, sound, font,
 * component data) is resolved by load(), which the package runs the first time the item is looked
 * up.
 */
public class ItemDef {

    /** Extra drawing data of an item. */
    public static class Resources {
        public ShaderHandle shader;
        public Vector2 offset;
    }

    public PackageBundle owner;
    public PackageItemType type;
    public String id;
    /** Package id + item id: unique over all packages. */
    public String itemId;
    public String name;
    public String path;
    public String url;
    /** Component factory key; null picks the key of the type. */
    public String className;
    public int width;
    public int height;
    /** Asset file the item draws on or plays (texture, sound, font file). */
    public String file;
    public JsonValue json;

    public GlyphPage texture;
    public InitObjects grid;
    public Animation2 animation;
    public Sound sound;
    public Music music;
    public FontBuilder font;
    public ComponentData componentData;
    public Resources resources = new Resources();

    /**
     * Raw values from read, kept until load can build objects from them.
     */
    int regionX, regionY, regionWidth, regionHeight;
    boolean isMusic;
    int fontSize;
    /**
     * Seven numbers a frame: region x, y, width, height, then offset x, offset y and duration.
     */
    float[] frameData;
    byte[] rawData;
    /**
     * Where the component's bytes sit in the package reader, so they are parsed only on load.
     */
    int rawOffset, rawLength;
    boolean loaded;

    /** Reads one item record (see fui-format.md). */
    void read(BinaryReader r, PackageBundle owner) {
        this.owner = owner;
        // The type byte indexes the enum's declaration order, so reordering PackageItemType
        // changes how packages are read.
        type = PackageItemType.values()[r.readByte()];
        id = r.readString();
        name = r.readString();
        path = r.readString();
        className = r.readString();
        width = r.readInt();
        height = r.readInt();
        file = r.readString();
        String jsonText = r.readString();
        // An empty or absent JSON string leaves json null.
        if (jsonText != null && !jsonText.isEmpty())
            json = new JsonReader().parse(jsonText);
        itemId = owner.id + id;
        url = "ui://" + owner.id + id;
        switch (type) {
            case Image:
                regionX = r.readInt();
                regionY = r.readInt();
                regionWidth = r.readInt();
                regionHeight = r.readInt();
                if (r.readBool()) {
                    grid = new InitObjects();
                    grid.x = r.readInt();
                    grid.y = r.readInt();
                    grid.width = r.readInt();
                    grid.height = r.readInt();
                }
                // Image items with a grid default to the scale-9 factory key, all other images to
                // the plain image key.
                if (className == null)
                    className = grid != null ? "Scale9Sprite" : "Image";
                break;
            case MovieClip: {
                animation = new Animation2();
                animation.delay = r.readFloat();
                animation.looping = r.readBool();
                int count = r.readShort();
                frameData = new float[count * 7];
                for (int i = 0; i < count * 7; i++)
                    frameData[i] = i % 7 < 4 ? r.readInt() : r.readFloat();
                if (className == null)
                    className = "MovieClip";
                break;
            }
            case Sound:
                isMusic = r.readBool();
                break;
            case Font:
                fontSize = r.readInt();
                break;
            case Component: {
                int length = r.readInt();
                // Records the offset and skips the length instead of decoding now.
                rawOffset = r.getPosition();
                rawLength = length;
                r.skip(length);
                if (className == null)
                    className = "Component";
                break;
            }
            default:
                break;
        }
    }

    /** Resolves the parts that need loaded assets; runs once. */
    void load(ResourceGroups assets) {
        if (loaded)
            return;
        // Set before loading, so a lookup that throws is not retried the next time the item is
        // looked up.
        loaded = true;
        switch (type) {
            case Image: {
                Texture tex = assets.get(file, Texture.class);
                // A zero region size means the whole texture, e.g. region width 0 on a 256-wide
                // texture gives 256.
                int w = regionWidth > 0 ? regionWidth : tex.getWidth();
                int h = regionHeight > 0 ? regionHeight : tex.getHeight();
                texture = new GlyphPage(tex, regionX, regionY, w, h, false);
                break;
            }
            case MovieClip: {
                Texture tex = assets.get(file, Texture.class);
                int count = frameData.length / 7;
                animation.frames = new Animation2.KeyFrame[count];
                for (int i = 0; i < count; i++) {
                    int o = i * 7;
                    Animation2.KeyFrame f = new Animation2.KeyFrame();
                    f.page = new GlyphPage(tex, (int) frameData[o], (int) frameData[o + 1],
                            (int) frameData[o + 2], (int) frameData[o + 3], false);
                    // uWidth and vHeight keep the pixel size of the frame region.
                    f.uWidth = frameData[o + 2];
                    f.vHeight = frameData[o + 3];
                    f.offsetX = frameData[o + 4];
                    f.offsetY = frameData[o + 5];
                    f.duration = frameData[o + 6];
                    animation.frames[i] = f;
                }
                break;
            }
            case Sound:
                if (isMusic) {
                    // Music streams straight from the internal file rather than through the asset
                    // manager, and is skipped when there is no audio backend.
                    if (Gdx.audio != null)
                        music = Gdx.audio.newMusic(Gdx.files.internal(file));
                } else if (assets.isLoaded(file, Sound.class)) {
                    sound = assets.get(file, Sound.class);
                }
                break;
            case Font: {
                font = new FontBuilder(this);
                font.fontSize = fontSize;
                font.load(Gdx.files.internal(file), new FreeTypeFontGenerator.FreeTypeFontParameter());
                break;
            }
            case Component:
                componentData = new ComponentData();
                // A slice of the package reader over the recorded bytes; componentData.read and
                // readTypeData read from it in turn.
                BinaryReader data = owner.reader.slice(rawOffset, rawLength);
                componentData.read(data, owner);
                // Buttons and progress bars keep their own settings in block 6.
                for (ObjectType t : ObjectType.values()) {
                    // Matches className against ObjectType names; a className with no matching
                    // type reads no type data.
                    if (t.name().equals(className))
                        componentData.readTypeData(t.ordinal(), data);
                }
                break;
            default:
                break;
        }
    }
}
