/*
 * Holds one monster's static data. It covers the names and texts of the pasture list, its skin and
 * the names of its animations for wait, move, hit and death, the hit effect, scales for the cave
 * and the pasture, and its pasture income settings.
 */
package com.renviro;

/** One monster (MonsterMeta.json, keyed by id): its look in caves, battles and the pasture. */
public class MonsterMeta {
    public int id;
    public String monsterName;
    /** texts of the pasture monster list */
    public String name;
    public String info;
    public String attrInfo;
    public String skinName;
    public String elementUrl;
    /** the monster's picture in the pasture */
    public String icon;
    public float scale;
    public float pastureScale;
    public String statusWait;
    public String statusMove;
    public String statusHit;
    public String statusDeath;
    public String hitEffecName;
    public float hitEffecScale;
    public String hitEffecStatus;
    public int pastureId;
    public int incomeType;
    public int growing;
    public int initVal;
    public float[] random;
    public float cd;
}
