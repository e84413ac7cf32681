/*
 * Holds one activity reward as a type and a count. It prints as its count.
 */
package com.renviro;

/**
 * One reward handed out by an activity: type 1 gold, 2 diamonds, 3 box keys, 4 pasture feed, and
 * its count.
 */
public class Reward {
    public int type;
    public int count;

    public Reward() {
    }

    /** The amount, as shown in the reward tip. */
    @Override
    public String toString() {
        // The type is left out, so two rewards of different types with the same count print alike.
        return String.valueOf(count);
    }
}
