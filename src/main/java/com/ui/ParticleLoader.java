/*
 * Loads particle effect data for libGDX's AssetManager from either a plist file or JSON. A plist
 * file is parsed as XML and its top dict flattened into a map of floats, ints and strings. That
 * map is applied to a new ParticleData, after which gravity is negated on both axes and direction
 * is set to -1. Any other file is deserialized by libGDX Json, and file names resolve under
 * res/particles through the nested resolver.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

class ParticleLoader extends SynchronousAssetLoader<ParticleData, ParticleLoader.ParticleParameters> {
    public ParticleLoader() {
        // Every file name goes through ResourceResolver before load is called.
        super(new ResourceResolver());
    }

    public ParticleData loadEffect(AssetManager manager, String fileName,
                                                  FileHandle file, ParticleLoader.ParticleParameters parameter) {
        if (fileName.endsWith(".plist")) {
            XmlReader.Element values = new XmlReader().parse(file).getChildByName("dict");
            ParticleData effect = new ParticleData();
            ObjectMap<String, Object> map = new ObjectMap<>();
            // plist dictionaries alternate key and value elements
            for (int i = 0, n = values.getChildCount(); i < n; i += 2) {
                XmlReader.Element keyNode = values.getChild(i);
                XmlReader.Element valNode = values.getChild(i + 1);
                String key = keyNode.getText();
                String val = valNode.getText();
                String type = valNode.getName();
                // Only real, integer and string values are kept; other plist value types are
                // skipped.
                if (type.equals("real")) {
                    map.put(key, Float.parseFloat(val));
                } else if (type.equals("integer")) {
                    map.put(key, Integer.parseInt(val));
                } else if (type.equals("string")) {
                    map.put(key, val);
                }
            }
            effect.setValues(map);
            // The negation runs after setValues, so it applies to the loaded gravity: 9.8 becomes
            // -9.8.
            effect.gravityX *= -1;
            effect.gravityY *= -1;
            effect.direction = -1;

            return effect;
        } else
            return new Json().fromJson(ParticleData.class, file);
    }

    @Override
    public ParticleData load(AssetManager manager, String fileName, FileHandle file, ParticleLoader.ParticleParameters parameter) {
        return loadEffect(manager, fileName, file, parameter);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleLoader.ParticleParameters parameter) {
        return dependencies(fileName, file, parameter);
    }

    public Array<AssetDescriptor> dependencies(String fileName, FileHandle file, ParticleLoader.ParticleParameters parameter) {
        // No dependencies are reported; null is returned rather than an empty array.
        return null;
    }

    static public class ParticleParameters extends AssetLoaderParameters<ParticleData> {

    }

    static class ResourceResolver implements FileHandleResolver {
        @Override
        public FileHandle resolve(String fileName) {
            // "fire.plist" becomes "res/particles/fire.plist"; a name that already starts with
            // res/particles is used unchanged.
            String name = fileName.startsWith("res/particles") ? fileName : "res/particles/" + fileName;
            return Gdx.files.internal(name);
        }
    }
}
