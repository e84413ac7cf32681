/*
 * Extends AssetManager with three things: a ParticleData loader registered in the constructor,
 * load helpers that skip assets already loaded, and a list of Group plug-ins looked up by type
 * string. loadFontEntry does not use the queue. It calls FontBuilder.load directly and stores the
 * result as a package item. dispose tears down the groups before the base manager.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The UI's asset loading: a libGDX AssetManager that also loads particle data (.plist / .json)
 * and holds groups, which load the kinds of asset it does not know itself (loadAsset(type, name)
 * goes to the group of that type). Loading is queued and runs in update() or finishLoading().
 */
public class ResourceGroups extends AssetManager {

    /** Loads and keeps one kind of asset (e.g. "spine"). */
    public interface Group {
        /** The type name loadAsset is called with. */
        String getType();

        void load(ResourceGroups resources, String name);

        void dispose();
    }

    public interface GroupFactory {
        Group create();
    }

    private final Array<Group> groups = new Array<>();
    /** Loaded skeletons by name, filled by the "spine" group. */
    public final ObjectMap<String, Object> skeletons = new ObjectMap<>();

    public ResourceGroups() {
        super();
        // Without this loader, load(name, ParticleData.class) would fail because the manager has
        // no loader for the type.
        setLoader(ParticleData.class, new ParticleLoader());
    }

    public void addGroup(Group group) {
        groups.add(group);
    }

    public Group getGroup(String type) {
        // A linear search: if two groups share a type, the first one added wins.
        for (Group g : groups) {
            if (g.getType().equals(type))
                return g;
        }
        return null;
    }

    public void loadTexture(String path) {
        // isLoaded is true only after loading has finished, so a path that is still queued is
        // passed to load again.
        if (!isLoaded(path, Texture.class))
            load(path, Texture.class);
    }

    public void loadAtlas(String path) {
        if (!isLoaded(path, TextureAtlas.class))
            load(path, TextureAtlas.class);
    }

    public void loadSound(String path) {
        if (!isLoaded(path, Sound.class))
            load(path, Sound.class);
    }

    public void loadBitmapFont(String path) {
        if (!isLoaded(path, BitmapFont.class))
            load(path, BitmapFont.class);
    }

    /** Hands the asset to the group of its type; throws when no group loads that type. */
    public void loadAsset(String type, String name) {
        Group g = getGroup(type);
        if (g == null)
            throw new FuiException("no resource group for type " + type + " (" + name + ")");
        g.load(this, name);
    }

    /**
     * Builds the FreeType font of the entry at its size and color and registers it in the
     * package manager under the entry's name (e.g. "fonts/a|24"), where text fields find fonts.
     */
    public void loadFontEntry(UiManager.FontEntry entry, UIPackage packages) {
        ItemDef item = new ItemDef();
        item.type = PackageItemType.Font;
        item.id = entry.name;
        item.itemId = entry.name;
        item.name = entry.name;
        item.file = entry.path;
        FontBuilder font = new FontBuilder();
        font.url = entry.name;
        // A size of zero or less falls back to 24.
        font.fontSize = entry.size > 0 ? entry.size : 24;
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Without a color, the parameter keeps its default color.
        if (entry.color != null)
            parameter.color = entry.color;
        // Its glyphs are made for the default (Latin) characters and those of the common words
        // the code shows as they are (LanguageCommonMeta's keys, e.g. the "金币" tips).
        if (UiManager.instance.commonMeta != null)
            for (String word : UiManager.instance.commonMeta.keys())
                parameter.characters += word;
        font.load(Gdx.files.internal(entry.path), parameter);
        item.font = font;
        // Marked loaded because the font has already been built here.
        item.loaded = true;
        packages.putItem(entry.name, item);
    }

    @Override
    public synchronized void dispose() {
        // Groups are disposed before the base manager releases its assets. The list is then
        // cleared so a second dispose skips them.
        for (Group g : groups)
            g.dispose();
        groups.clear();
        super.dispose();
    }
}
