/*
 * Holds one manager's static data: its name and skin, its buff type with duration and cooldown,
 * its weights for being offered, its stat factors, and the names of the animations it plays when
 * standing and acting, with and without a buff.
 */
package com.renviro;

/** One manager (commander) (ManageConfig.json, keyed by id). */
public class ManageConfig {
    public int id;
    public String name;
    public String skin;
    public int level;
    public int buffType;
    public int duration;
    public int coolingTime;
    /** chance weights of being offered, by hire and in the shop */
    public int weight;
    public int shopWeight;
    public float attack;
    public float attackSpeed;
    public float movingSpeed;
    public float loadSpeed;
    public float loadLimit;
    public float scale;
    public String standSpine;
    public String stand;
    public String standBuff;
    public String action;
    public String actionBuff;
}
