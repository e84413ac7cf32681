/*
 * Decodes big-endian values from a window of a byte array, keeping a cursor relative to the
 * window's start and throwing FuiException when a read would cross the window's end. Every typed
 * read goes through next(), so the cursor advances by exactly the bytes consumed. Strings resolve
 * through a shared string table, and slices reuse the same array and table. Block-table navigation
 * restores the cursor when a block is missing, so callers can probe optional blocks and keep
 * reading where they were.
 */
package com.ui;

/**
 * Reads the big-endian data of a UI package (see /work/coord/fui-format.md). Strings are stored
 * once in the package's string table and read as a 2-byte index into it (0xFFFF null, 0xFFFE
 * empty). A record is split into numbered blocks found through a block table at the record's
 * start: one byte with the block count, then one int per block with the block's offset from the
 * record's start (0 when the block is absent). seek(base, block) jumps to such a block.
 */
public class BinaryReader {
    private final byte[] data;
    /**
     * Absolute bounds of the window in data; end is exclusive, so the readable bytes run from
     * start to end - 1.
     */
    private final int start;
    private final int end;
    /**
     * Cursor relative to start, not an index into data; next() adds start before every read.
     */
    private int position;
    String[] strings;

    /** Reads length bytes of data from offset; positions are relative to offset. */
    public BinaryReader(byte[] data, int offset, int length, String[] strings) {
        this.data = data;
        this.start = offset;
        this.end = offset + length;
        this.strings = strings;
    }

    public BinaryReader(byte[] data, String[] strings) {
        this(data, 0, data.length, strings);
    }

    /** A reader over length bytes from position pos of this one, sharing the string table. */
    public BinaryReader slice(int pos, int length) {
        // The new window begins at absolute start + pos with its own cursor at 0, so nested slices
        // stay offset into the same array.
        return new BinaryReader(data, start + pos, length, strings);
    }

    public int length() {
        return end - start;
    }

    private int next() {
        int p = start + position;
        // The check comes before the increment, so a failed read leaves the cursor where it was.
        if (p >= end)
            throw new FuiException("read past end of data at " + position);
        position++;
        // Masking gives 0..255, so the shift-and-or steps in readShort and readInt pick up no sign
        // bits.
        return data[p] & 0xFF;
    }

    public byte readByte() {
        return (byte) next();
    }

    public boolean readBool() {
        return next() != 0;
    }

    public boolean readBoolean() {
        return readBool();
    }

    public short readShort() {
        int a = next();
        int b = next();
        // Bytes FF FE give 0xFFFE, which the cast turns into -2; readUShort masks it back to
        // 65534.
        return (short) ((a << 8) | b);
    }

    public int readUShort() {
        return readShort() & 0xFFFF;
    }

    public int readInt() {
        int a = next();
        int b = next();
        int c = next();
        int d = next();
        // Bytes 00 00 01 02 give 258.
        return (a << 24) | (b << 16) | (c << 8) | d;
    }

    /** A count or size: a 4-byte int. */
    public int readIndex() {
        return readInt();
    }

    /** A number of records: a 2-byte short. */
    public int readCount() {
        return readShort();
    }

    /** A 4-byte int. */
    public int readPackedInt() {
        return readInt();
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    /** Four bytes R, G, B, A; returns 0xRRGGBB. */
    public int readColor() {
        int r = next();
        int g = next();
        int b = next();
        // The alpha byte is read and dropped so the cursor ends after all four bytes; 11 22 33 44
        // yields 0x112233.
        next();
        return (r << 16) | (g << 8) | b;
    }

    /** A 2-byte index into the string table; 0xFFFF is null and 0xFFFE the empty string. */
    public String readString() {
        int index = readUShort();
        if (index == 0xFFFF)
            return null;
        if (index == 0xFFFE)
            return "";
        // A missing table or an out-of-range index throws instead of returning null, so null only
        // ever comes from the 0xFFFF marker.
        if (strings == null || index >= strings.length)
            throw new FuiException("bad string index " + index);
        return strings[index];
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void seek(int position) {
        this.position = position;
    }

    public void skip(int count) {
        position += count;
    }

    /**
     * Moves to block number block of the record whose block table is at base. Returns false and
     * leaves the position unchanged when the record has no such block.
     */
    public boolean seek(int base, int block) {
        int saved = position;
        position = base;
        // The count byte sits at base; a base at or past the window's end throws here.
        int count = next();
        if (block < count) {
            // Entries follow the count byte, 4 bytes each: with base 100 and block 1 the offset is
            // read at 105, and an offset of 40 moves the cursor to 140.
            position = base + 1 + block * 4;
            int offset = readInt();
            if (offset > 0) {
                position = base + offset;
                return true;
            }
        }
        // Reached when the block index is not below the count or its offset is 0.
        position = saved;
        return false;
    }

    public boolean enterBlock(int base, int block) {
        return seek(base, block);
    }

    public boolean setSection(int base, int block) {
        return seek(base, block);
    }

    /** Throws unless version is at least min. */
    public void expectVersion(int version, int min) {
        if (version < min)
            throw new FuiException("unsupported data version " + version + ", need " + min);
    }
}
