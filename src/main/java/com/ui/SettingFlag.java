package com.ui;

/**
 * A single boolean flag read from a BinaryReader.
 */
class SettingFlag {
    boolean enabled = true;

    /**
     * The default of true is always replaced by the value read here.
     */
    SettingFlag(BinaryReader reader) {
        enabled = reader.readBoolean();
    }
}
