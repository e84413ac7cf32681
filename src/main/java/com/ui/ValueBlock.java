/*
 * Plain holder of a byte array with a count, an index and a float value.
 */
package com.ui;

class ValueBlock {

    public byte[] data;
    public int count;
    public int index;
    public float value;
}
