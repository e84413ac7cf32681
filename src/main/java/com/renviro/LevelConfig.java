/*
 * Holds the four parameters of one named growth curve as filled from JSON; the class computes
 * nothing itself.
 */
package com.renviro;

/**
 * One growth curve (LevelConfig.json, keyed by name such as "cave_up_gold"): value1 is the start,
 * value3 the factor per level up to level value2, value4 the factor after it.
 */
public class LevelConfig {
    public String id;
    public float value1;
    public float value2;
    public float value3;
    public float value4;
}
