/*
 * Holds one font character's metrics and texture page, plus an optional kerning table from which
 * getKerning reads this glyph's adjustment against another character.
 */
package com.ui;

class Glyph {
    public char code;
    /**
     * Kerning values, indexed first by page and then by entry; may be null, in which case every
     * lookup returns 0.
     */
    public byte[][] pages;
    public boolean hasKerning;
    public float width;
    public float height;
    public float offsetX;
    public float offsetY;
    public float advance;
    public float lineHeight;
    public int kernCount;
    public GlyphPage page;

    Glyph() {
        this.hasKerning = false;
        this.width = 0.0f;
        this.height = 0.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.advance = 0.0f;
        this.lineHeight = 0.0f;
        this.kernCount = 0;
        this.page = null;
    }

    Glyph(final char code, final GlyphPage page) {
        this.hasKerning = false;
        this.width = 0.0f;
        this.height = 0.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.advance = 0.0f;
        this.lineHeight = 0.0f;
        this.kernCount = 0;
        this.page = null;
        this.code = code;
        this.page = page;
    }

    @Override
    public String toString() {
        return "GFontGlyph: code=" + (int) this.code + ",width=" + this.width + ",height="
                + this.height + "offsetX=" + this.offsetX + ",offsetY=" + this.offsetY
                + ",advance=" + this.advance + ",lineHeight=" + this.lineHeight;
    }

    /**
     * Kerning is kept in pages of 512 entries: the upper bits of c pick the page and the lower 9
     * the entry, so a missing page yields 0.
     */
    public int getKerning(final char c) {
        if (this.pages != null) {
            // Example: c = 577 picks page 1, entry 65. The outer array must have a slot for every
            // page looked up, which is up to 128 across the full char range.
            final byte[] arr = this.pages[c >>> 9];
            if (arr != null)
                return arr[c & '\u01ff'];
        }
        return 0;
    }
}
