/*
 * Holds the config entry of one buff, which is only the icon it is drawn with.
 */
package com.renviro;

/** One buff (BuffConfig.json, keyed by id). */
public class BuffConfig {
    public String icon;
}
