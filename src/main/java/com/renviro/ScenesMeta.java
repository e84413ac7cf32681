/*
 * Holds one scene's static data as plain fields read from JSON. It has the UI package and style,
 * the music, the icons, the world-map prices and unlock times, and the base upgrade gold and load
 * of the mine and the depot. Activity scenes also use the activity texts and the activity gold.
 */
package com.renviro;

/**
 * One scene (ScenesMeta.json, keyed by scene id): its UI package and style, music, icons, prices
 * and, for activity scenes (type 2), the activity texts.
 */
public class ScenesMeta {
    public String id;
    public String name;
    public int type;
    /** on the world map: 1 open for purchase, 2 not yet available */
    public int status;
    public String packageName;
    public String styleName;
    public String bgm;
    public String goldIcon;
    public String activityIcon;
    public String activityTitle;
    public String activityInfo;
    /** activity gold a box gives in this scene */
    public String activityGold;
    /** world-map price, the price after a video (offer), the unlock wait and what a video takes off it */
    public String openGold;
    public String offGold;
    public int unlockTime;
    public int videoTime;
    public String buyCommander;
    /** base upgrade gold of mine [0] and depot [1] */
    public String[] up;
    /** base load of mine [0] and depot [1] */
    public String[] load;
    public String particle;
    public float[] particleOffset;

    /**
     * The getters return the raw fields with no default applied, so a field missing from the JSON
     * gives null.
     */
    public String getPackageName() {
        return packageName;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getActivityGold() {
        return activityGold;
    }
}
