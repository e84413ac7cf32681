/*
 * Reads one timeline record from the binary reader, then trims and measures it once the
 * component's children are known. read must run before resolve. resolve must run before the
 * timeline goes to an EventPlayer, because the player looks up children by each key's index.
 */
package com.ui;

/**
 * A named timeline of a component: keys (GearData) that change children over time. Played by the
 * component's EventPlayer.
 */
class ComponentEntry {
    String name;
    boolean autoPlay;
    int autoPlayTimes;
    float autoPlayDelay;
    GearData[] items;
    /** Length in seconds: the end of the last key. */
    float totalTime;

    /** Reads one timeline record (see fui-format.md). */
    void read(BinaryReader buffer) {
        name = buffer.readString();
        autoPlay = buffer.readBoolean();
        autoPlayTimes = buffer.readInt();
        autoPlayDelay = buffer.readFloat();
        int count = buffer.readShort();
        // A negative count gives an empty array, and the loop below never runs.
        items = new GearData[Math.max(count, 0)];
        for (int i = 0; i < count; i++) {
            // Each key record is prefixed by its byte length; moving to curPos + dataLen
            // afterwards keeps the next key aligned however many bytes GearData.read consumed.
            int dataLen = buffer.readShort();
            int curPos = buffer.getPosition();
            buffer.seek(curPos, 0);
            GearData item = new GearData();
            item.read(buffer, curPos);
            items[i] = item;
            buffer.setPosition(curPos + dataLen);
        }
    }

    /** Works out the length; keys aimed past the component's children are dropped. */
    void resolve(ComponentData data) {
        int children = data.items == null ? 0 : data.items.length;
        int kept = 0;
        for (GearData g : items) {
            // A key with index -1 (the component itself) always passes; with 3 children, a key at
            // index 3 is dropped. Kept keys are packed to the front in their original order.
            if (g.index < children)
                items[kept++] = g;
        }
        if (kept < items.length) {
            GearData[] a = new GearData[kept];
            System.arraycopy(items, 0, a, 0, kept);
            items = a;
        }
        // When no keys are left, totalTime stays 0.
        totalTime = 0;
        for (GearData g : items)
            totalTime = Math.max(totalTime, g.startTime);
    }
}
