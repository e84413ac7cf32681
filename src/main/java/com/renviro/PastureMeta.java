/*
 * Maps pasture ids to pasture entries. Each entry links to its neighbours through preId and
 * nextId, names its UI component and lists the scenes that open it.
 */
package com.renviro;

import com.badlogic.gdx.utils.IntMap;

/** The pastures (PastureMeta.json), keyed by pasture id. */
public class PastureMeta {
    public IntMap<ItemMeta> list = new IntMap<>();

    public static class ItemMeta {
        public int id;
        public String name;
        public String banner;
        /** the pasture scene's UI component */
        public String url;
        /** 1 when the pasture is enabled */
        public int status;
        /** the pastures before and after this one in the list */
        public int preId;
        public int nextId;
        /** how many monsters it holds */
        public int max;
        /** comma separated ids of the scenes that open it */
        public String scenesArrStr = "";
    }
}
