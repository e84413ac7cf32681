/*
 * Parses a package file in the constructor: a header check, a string table handed to the reader,
 * then the id, name, dependency and asset lists and every item record. Items are stored three
 * ways: in order, by id, and by normalised path plus name. The reader is kept so component items
 * can slice their bytes later. Lookup methods call item.load with assetManager, so that field must
 * be set before the first lookup.
 */
package com.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.nio.charset.StandardCharsets;

/**
 * A loaded UI package file (format: /work/coord/fui-format.md): its id and name, the asset files
 * to load for it, and its items by id and by path + name. Items resolve their assets on first
 * lookup, so look items up only after the package's assets are loaded.
 */
public class PackageBundle {

    /** Asset files the package's items draw on or play; loaded by the UI manager's resources. */
    public static class Assets {
        public final Array<String> textures = new Array<>();
        public final Array<String> atlases = new Array<>();
        public final Array<String> sounds = new Array<>();
    }

    public static final int MAGIC = 0x46554931;

    public String id;
    public String name;
    public final String path;
    public final Assets assets = new Assets();
    /** Every loaded package, by id, name and path: where dependencies are found. */
    public final ObjectMap<String, PackageBundle> packages;
    public final Array<String> dependencies = new Array<>();
    /**
     * Must be set before any lookup that returns an item, since ItemDef.load reads assets from it.
     */
    public ResourceGroups assetManager;
    final Array<ItemDef> items = new Array<>();
    final ObjectMap<String, ItemDef> itemsById = new ObjectMap<>();
    final ObjectMap<String, ItemDef> itemsByName = new ObjectMap<>();
    BinaryReader reader;

    public PackageBundle(String path, FileHandle file, ObjectMap<String, PackageBundle> packages) {
        this.path = path;
        this.packages = packages;
        read(file.readBytes());
    }

    void read(byte[] data) {
        BinaryReader r = new BinaryReader(data, null);
        // A wrong header constant aborts with FuiException before anything else is read.
        if (r.readInt() != MAGIC)
            throw new FuiException("not a UI package: " + path);
        r.readInt(); // format version
        int count = r.readInt();
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            // Each table string is a ushort byte length followed by UTF-8 bytes, decoded straight
            // from the file array.
            int len = r.readUShort();
            strings[i] = new String(data, r.getPosition(), len, StandardCharsets.UTF_8);
            r.skip(len);
        }
        r.strings = strings;
        reader = r;
        id = r.readString();
        name = r.readString();
        for (int i = 0, n = r.readUShort(); i < n; i++)
            dependencies.add(r.readString());
        for (int i = 0, n = r.readUShort(); i < n; i++)
            assets.textures.add(r.readString());
        for (int i = 0, n = r.readUShort(); i < n; i++)
            assets.atlases.add(r.readString());
        for (int i = 0, n = r.readUShort(); i < n; i++)
            assets.sounds.add(r.readString());
        for (int i = 0, n = r.readUShort(); i < n; i++) {
            ItemDef item = new ItemDef();
            item.read(r, this);
            items.add(item);
            // Duplicate ids or names overwrite earlier map entries, while items keeps every
            // record.
            itemsById.put(item.id, item);
            itemsByName.put(fullName(item), item);
        }
    }

    /** The item's path and name without the leading slash, e.g. "img/icon". */
    static String fullName(ItemDef item) {
        // E.g. path "/img" and name "icon" give "img/icon"; path "/" gives just "icon".
        String p = item.path == null ? "" : item.path;
        if (p.startsWith("/"))
            p = p.substring(1);
        if (!p.isEmpty() && !p.endsWith("/"))
            p = p + "/";
        return p + item.name;
    }

    /**
     * Runs on every successful lookup, but ItemDef.load returns at once after the first time.
     */
    private ItemDef ready(ItemDef item) {
        if (item != null)
            item.load(assetManager);
        return item;
    }

    public ItemDef findItem(String id) {
        return ready(itemsById.get(id));
    }

    public ItemDef getItemById(String id) {
        return findItem(id);
    }

    /** By path and name, e.g. "img/icon"; a leading slash is ignored. */
    public ItemDef getItemByName(String name) {
        if (name.startsWith("/"))
            name = name.substring(1);
        return ready(itemsByName.get(name));
    }

    /**
     * Checks presence without loading the item's assets.
     */
    public boolean hasItem(String name) {
        if (name.startsWith("/"))
            name = name.substring(1);
        return itemsByName.containsKey(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
