/*
 * Contract for objects that fill themselves from a binary stream, given a format version.
 */
package com.ui;

interface Reader {

    void read(BinaryReader reader, int version);

}
