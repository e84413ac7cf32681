/*
 * Pairs an income type with the attribute type and receive type it uses.
 */
package com.renviro;

/** What a pasture monster's attribute gives (MonsterAttrMeta.json, keyed by income type). */
public class MonsterAttrMeta {
    public int type;
    public int receiveType;
}
