/*
 * Renders a string with a FontBuilder's glyphs as one textured quad per visible character.
 * setRawText drives layout: it counts visible characters, layoutGlyphs resolves each character to
 * a glyph and sizes the per-line height list, and layoutLines measures the text and may resize the
 * node. markClean turns the glyphs into a vertex array of 20 floats per quad, rewriting colors,
 * UVs and transformed positions when flags or the transform version require it, and
 * onDrawBackground submits that array. handleEvent swaps in text for the current language from a
 * TextEntry, optionally filling {name} variables.
 */
package com.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ObjectMap;

public class TextField extends SceneNode {
    private int maxWidth;
    /**
     * Widest line in scaled units, set by layoutLines and read by markClean for shrinking and
     * alignment.
     */
    private float textWidth;
    /**
     * Source text used as the key for translation overrides and as the template for variable
     * substitution; it can differ from the displayed text.
     */
    String rawText;
    private String itemId;
    /**
     * Entry reapplied by setText so that a linked field keeps showing translated text.
     */
    UiManager.TextEntry link;
    public boolean richText;
    private ObjectMap<String, Object> variables;
    private FontBuilder font;
    private Texture fontTexture;
    private float textHeight;
    private boolean underline = false;
    /**
     * 1 centers and 2 right-aligns; both apply only in autoSize modes 0 and 3, as does vAlign.
     */
    private byte align = 0;
    private byte vAlign = 0;
    private float[] vertices = new float[0];
    private FloatArray lineHeights = new FloatArray();
    /**
     * Can be longer than the text; only the first length entries are valid.
     */
    private Glyph[] glyphArray = new Glyph[0];
    String text = "";
    /**
     * Raised when glyphs, font or size change; tells markClean to resize the vertex array, rewrite
     * UVs and reposition every quad.
     */
    private boolean dirty2;
    private int length;
    /**
     * Characters other than space and newline, each drawn as one quad.
     */
    private int visibleCount;
    private float lineSpacing;
    private float fontSizeValue;
    private int blendSrc;
    private int blendDst;
    /**
     * 1 resizes width and height to the text and 2 only the height; 0 and 3 keep the size and
     * instead shrink the text to fit originX in markClean.
     */
    private int autoSize;

    public TextField() {
        this.dirty2 = false;
        this.length = 0;
        this.visibleCount = 0;
        this.lineSpacing = 3.0F;
        this.fontSizeValue = 24.0F;
        this.blendSrc = 770;
        this.blendDst = 771;
        this.autoSize = 1;
    }

    /**
     * Uses the font's native size as the display size, so layoutLines starts with a scale of 1.
     */
    @Override
    void startAnimation(ItemDef item) {
        this.applyItem(item);
        this.fontSizeValue = this.font.fontSize;
    }

    public void setTextKey(String key) {
        this.applyTextKey(key);
    }

    /**
     * The key is compared with the current item id, and a match skips the package lookup.
     */
    private void applyTextKey(String key) {
        if (this.itemId == null || !this.itemId.equals(key)) {
            this.applyItem(uiManager.packageManager.getItemByUrl(key));
        }

    }

    /**
     * A null item is ignored; switching to a different item sets dirty2 so markClean rewrites UVs
     * for the new texture, but no relayout happens here.
     */
    private void applyItem(ItemDef item) {
        if (item == null) {
            return;
        }

        if (this.itemId == null || !this.itemId.equals(item.itemId)) {
            this.itemId = item.itemId;
            this.font = item.font;
            this.fontTexture = this.font.texture;
            this.dirty2 = true;
        }

    }

    @Override
    void applyStyle(UpdateContext context) {
        super.applyStyle(context);
        if (context.textDef == null) {
            return;
        }

        // Style fields are copied as named: italic turns on variable support and creates the
        // variable map, wrap goes to underline and outlineMode to autoSize.
        LabelDecoder style = (LabelDecoder) context.textDef;
        this.richText = style.italic;
        if (this.richText) {
            this.variables = new ObjectMap<>();
        }

        String fontName = style.fontName != null ? style.fontName : uiManager.themeName;
        ItemDef fontItem = uiManager.packageManager.getItemByUrl(fontName);
        // A texture-filtered font with hasShadow set is loaded as a size-specific item, for
        // example fontName f with size 24 gives the URL f|24.
        this.applyItem(fontItem.font.useTextureFilter && style.hasShadow ? uiManager.packageManager.getItemByUrl(fontName + "|" + style.size) : fontItem);
        this.fontSizeValue = style.size;
        this.lineSpacing = style.lineSpacing;
        this.maxWidth = style.maxWidth;
        this.underline = style.wrap;
        this.autoSize = style.outlineMode;
        this.rawText = style.text;
        this.align = style.hAlign;
        this.vAlign = style.vAlign;
        this.transform.originX = originX;
        this.transform.originY = originY;
        if (this.font.lineHeight) {
            this.setColor(style.color);
        }

        // Text is cleared first so that setText relays out even when only font or size changed.
        this.text = null;
        this.setText(style.text);
        if (this.richText) {
            this.transform.originX = originX;
            this.transform.originY = originY;
        }

    }

    public String detach() {
        return this.text;
    }

    /**
     * Null becomes an empty string and an unchanged value does nothing; with a link set,
     * handleEvent then replaces the new text with its translation.
     */
    public void setText(String text) {
        if (text == null) {
            text = "";
        }

        if (this.text == null || !this.text.equals(text)) {
            this.setRawText(text);
            if (this.link != null) {
                this.rawText = text;
                this.handleEvent(this.link, false);
            }

        }
    }

    /**
     * keepRaw records the new string as rawText even without a link, so later translations and
     * variable passes start from it.
     */
    public void setTextAndRefresh(String text, boolean keepRaw) {
        if (text == null) {
            text = "";
        }

        if (this.text == null || !this.text.equals(text)) {
            this.setRawText(text);
            if (keepRaw) {
                this.rawText = text;
            }

            if (this.link != null) {
                this.rawText = text;
                this.handleEvent(this.link, false);
            }

        }
    }

    /**
     * Visible characters exclude spaces and newlines, e.g. "a b\nc" has length 5 and visibleCount
     * 3. layoutGlyphs must run before layoutLines, which reads glyphArray and the line list it
     * sizes.
     */
    void setRawText(String text) {
        this.text = text;
        this.length = text.length();
        this.dirty2 = true;
        this.visibleCount = 0;

        for(int index = 0; index < this.length; ++index) {
            char character = text.charAt(index);
            if (character != ' ' && character != '\n') {
                ++this.visibleCount;
            }
        }

        this.layoutGlyphs();
        this.layoutLines();
    }

    private void layoutGlyphs() {
        // The array is reused when it is long enough and at most 16 entries too long; e.g. 40
        // slots for 30 characters stay, while 40 for 20 are replaced by 20.
        int sizeDelta = this.length - this.glyphArray.length;
        if (sizeDelta > 0 || sizeDelta < -16) {
            this.glyphArray = new Glyph[this.length];
        }

        int lineCount = 1;

        for(int index = 0; index < this.length; ++index) {
            char character = this.text.charAt(index);
            Glyph glyph = this.font.glyphs.get(character);
            // Characters missing from the font fall back to defaultGlyph and are logged when
            // logging is on.
            if (glyph == null) {
                glyph = this.font.defaultGlyph;
                if (Logger.enabled) {
                    Logger.log("TextField", new Object[]{"lost:" + this.text.charAt(index)});
                }
            }

            // Every newline adds a line, matching both layout loops, which close a line on it.
            if (glyph.code == '\n') {
                ++lineCount;
            }

            this.glyphArray[index] = glyph;
        }

        this.lineHeights.setSize(lineCount);
    }

    private void layoutLines() {
        // scale maps font units to display size, e.g. 36 / 24 = 1.5. Without texture filtering the
        // space advance is multiplied by scale twice and rounded up: advance 12 gives ceil(12 ×
        // 1.5 × 1.5) = 27.
        float scale = this.fontSizeValue / this.font.fontSize;
        float spaceAdvance = (float)(this.font.useTextureFilter ? this.font.spaceGlyph.advance * scale : Math.ceil((double)(this.font.spaceGlyph.advance * scale * scale)));
        int lineIndex = 0;
        float lineHeight = 0.0F;
        int lineCharCount = 0;
        float widest = 0.0F;
        float lineWidth = 0.0F;

        for(int index = 0; index < this.length; ++index) {
            Glyph glyph = this.glyphArray[index];
            if (glyph.code == '\n') {
                // An empty line takes the font's spaceWidth as its height.
                if (lineHeight == 0.0F) {
                    lineHeight = this.font.spaceWidth;
                }

                this.lineHeights.items[lineIndex] = lineHeight;
                ++lineIndex;
                lineHeight = 0.0F;
                lineCharCount = 0;
                lineWidth = 0.0F;
            } else {
                float glyphHeight = glyph.lineHeight;
                float advance;
                // The first glyph of a line is shifted back by its offsetX unless it has kerning,
                // so its left edge lands at the line start.
                if (lineCharCount == 0) {
                    if (glyph.hasKerning) {
                        advance = 0.0F;
                    } else {
                        advance = -glyph.offsetX * scale;
                    }
                } else {
                    Glyph previous = this.glyphArray[index - 1];
                    if (previous.code == ' ') {
                        advance = spaceAdvance;
                    } else {
                        advance = (previous.advance + previous.getKerning(glyph.code)) * scale;
                    }
                }

                // Only the text's final character adds its own advance; other lines are measured
                // up to where their last glyph starts.
                if (index == this.length - 1) {
                    if (glyph.code == ' ') {
                        lineWidth += advance + spaceAdvance;
                    } else {
                        lineWidth += advance + glyph.advance * scale;
                    }
                } else {
                    lineWidth += advance;
                }

                if (lineWidth > widest) {
                    widest = lineWidth;
                }

                if (glyphHeight > lineHeight) {
                    lineHeight = glyphHeight;
                }

                ++lineCharCount;
            }
        }

        this.lineHeights.items[lineIndex] = lineHeight;
        // With several lines, spacing is divided by scale so that, once multiplied by scale below,
        // it stays unscaled: heights 24 and 24 with spacing 3 at scale 1.5 give (48 + 2) × 1.5 =
        // 75.
        if (lineIndex != 0) {
            float totalHeight = 0.0F;

            for(int line = 0; line < this.lineHeights.size; ++line) {
                totalHeight += this.lineHeights.items[line];
            }

            lineHeight = totalHeight + (float)(this.lineHeights.size - 1) * this.lineSpacing / scale;
        }

        this.textWidth = widest;
        float height = this.textHeight = lineHeight * scale;
        float boxWidth = widest + this.font.paddingX * 2.0F;
        float boxHeight = height + this.font.paddingY * 2.0F;
        if (this.autoSize == 1) {
            this.setSize(boxWidth, boxHeight);
        } else if (this.autoSize == 2) {
            this.setHeight(boxHeight);
        }

    }

    @Override
    public void markClean() {
        // Each glyph quad takes 20 floats: four vertices of five floats, position first and packed color third.
        if (this.dirty2) {
            // The array is reallocated when it needs more quads or would have more than 8 spare
            // ones.
            int sizeDelta = this.visibleCount - this.vertices.length / 20;
            if (sizeDelta > 0 || sizeDelta < -8) {
                this.vertices = new float[this.visibleCount * 20];
            }

            // Forces the color pass so new or reused quads get the current packedColor.
            this.dirty = true;
        }

        if (this.dirty) {
            this.dirty = false;
            float[] vertices = this.vertices;

            for(int quad = 0; quad < this.visibleCount; ++quad) {
                int offset = quad * 20;
                float color = Float.intBitsToFloat(this.packedColor);
                vertices[offset + 2] = color;
                vertices[offset + 7] = color;
                vertices[offset + 12] = color;
                vertices[offset + 17] = color;
            }
        }

        // The color pass does not clear dirty2, so a glyph change also reaches this block.
        if (this.lastVersion != this.transform.version || this.dirty2) {
            this.lastVersion = this.transform.version;
            float[] vertices = this.vertices;
            if (this.dirty2) {
                this.dirty2 = false;
                int quad = 0;

                for(int index = 0; index < this.length; ++index) {
                    // Skips spaces and newlines by the same rule as visibleCount, so quad numbers
                    // match those in the position pass.
                    if (this.glyphArray[index].code != ' ' && this.glyphArray[index].code != '\n') {
                        this.glyphArray[index].page.writeUvs(vertices, quad * 20);
                        ++quad;
                    }
                }
            }

            if (this.visibleCount >= 0) {
                ColorSet matrix = this.transform.worldMatrix;
                float scale = this.fontSizeValue / this.font.fontSize;
                float spaceAdvance = this.font.spaceGlyph.advance * scale;
                if (!this.font.useTextureFilter) {
                    spaceAdvance = (float)Math.ceil((double)(this.font.spaceGlyph.advance * scale * scale));
                }

                float m00 = matrix.m00;
                float m01 = matrix.m01;
                float m10 = matrix.m10;
                float m11 = matrix.m11;
                float tx = matrix.tx;
                float ty = matrix.ty;
                float x = this.font.paddingX;
                float y = this.font.paddingY;
                // In modes 0 and 3 originX and originY act as the box to fit: with originX 104 and
                // padding 2 the available width is 100, and a textWidth of 125 gives shrink 0.8,
                // which scales the glyphs and the space advance.
                if (this.autoSize == 3 || this.autoSize == 0) {
                    float availableWidth = this.originX - this.font.paddingX * 2.0F;
                    float shrink;
                    if (this.textWidth > availableWidth) {
                        shrink = availableWidth / this.textWidth;
                        scale *= shrink;
                        spaceAdvance *= shrink;
                    } else {
                        shrink = 1.0F;
                    }

                    // Alignment offsets use the shrunk size, so centered text is shifted by half
                    // the free width.
                    if (this.align == 1) {
                        x += (this.originX - this.font.paddingX * 2.0F - this.textWidth * shrink) / 2.0F;
                    } else if (this.align == 2) {
                        x += this.originX - this.font.paddingX * 2.0F - this.textWidth * shrink + this.font.paddingX;
                    }

                    if (this.vAlign == 1) {
                        y += (this.originY - this.font.paddingY * 2.0F - this.textHeight * shrink) / 2.0F;
                    } else if (this.vAlign == 2) {
                        y += this.originY - this.font.paddingY * 2.0F - this.textHeight * shrink + this.font.paddingY;
                    }
                }

                int quad = 0;
                int line = 0;

                for(int index = 0; index < this.length; ++index) {
                    Glyph glyph = this.glyphArray[index];
                    float lineHeight = this.lineHeights.items[line];
                    // A newline moves down by the scaled line height plus lineSpacing and returns
                    // x to the left padding.
                    if (glyph.code == '\n') {
                        y += lineHeight * scale + this.lineSpacing;
                        x = this.font.paddingX;
                        ++line;
                    } else {
                        float advance;
                        // Only the very first character uses the offsetX rule; a character after a
                        // newline takes the newline glyph's advance and kerning.
                        if (index == 0) {
                            advance = glyph.hasKerning ? 0.0F : -glyph.offsetX * scale;
                        } else {
                            Glyph previous = this.glyphArray[index - 1];
                            if (previous.code == ' ') {
                                advance = spaceAdvance;
                            } else {
                                advance = (previous.advance + previous.getKerning(glyph.code)) * scale;
                            }
                        }

                        x += advance;
                        if (glyph.code != ' ') {
                            // Corners go top-left, top-right, bottom-right, bottom-left, each
                            // mapped through the world matrix as x' = m00·x + m10·y + tx and y' =
                            // m01·x + m11·y + ty.
                            float left = glyph.offsetX * scale + x;
                            float right = glyph.width * scale + left;
                            float top = glyph.offsetY * scale + y;
                            float bottom = glyph.height * scale + top;
                            int offset = quad * 20;
                            vertices[offset + 0] = m00 * left + m10 * top + tx;
                            vertices[offset + 1] = left * m01 + top * m11 + ty;
                            vertices[offset + 5] = m00 * right + m10 * top + tx;
                            vertices[offset + 6] = top * m11 + right * m01 + ty;
                            vertices[offset + 10] = m00 * right + m10 * bottom + tx;
                            vertices[offset + 11] = right * m01 + bottom * m11 + ty;
                            vertices[offset + 15] = m00 * left + m10 * bottom + tx;
                            vertices[offset + 16] = left * m01 + bottom * m11 + ty;
                            vertices[offset + 2] = vertices[offset + 7] = vertices[offset + 12] = vertices[offset + 17] = Float.intBitsToFloat(this.packedColor);
                            ++quad;
                        }
                    }
                }

            }
        }
    }

    /**
     * Glyphs are unchanged, so only layoutLines reruns; dirty2 makes markClean reposition the
     * quads at the new scale.
     */
    public void setFontSize(float size) {
        if (this.fontSizeValue != size) {
            this.fontSizeValue = size;
            this.dirty2 = true;
            this.layoutLines();
        }

    }

    @Override
    protected void onLayoutChanged() {
        // Uses defaultLabel when set, otherwise the stage's texture shader.
        if (this.defaultLabel == null) {
            this.label = uiManager.stage.loadShader("texture");
        } else {
            this.label = this.defaultLabel;
        }

    }

    @Override
    public void onInput(StyleChange change) {
        // Blend factors are only stored here; onDrawBackground passes them to the batch.
        this.blendSrc = change.blendSrc;
        this.blendDst = change.blendDst;
    }

    /**
     * Ignored unless applyStyle created the variable map; returns this for chaining.
     */
    public TextField putVariable(String name, Object value) {
        if (this.variables != null) {
            this.variables.put(name, value);
        }

        return this;
    }

    /**
     * Replaces each {name} in rawText with the value's toString and displays the result, leaving
     * rawText unchanged: "Hi {n}" with n = Bo shows Hi Bo.
     */
    public TextField applyVariables() {
        if (this.variables == null) {
            return this;
        } else {
            String result = rawText;

            for(ObjectMap.Entry<String, Object> entry : variables) {
                result = result.replace("{" + entry.key + "}", entry.value.toString());
            }

            this.setRawText(result);
            return this;
        }
    }

    @Override
    public boolean handleEvent(UiManager.TextEntry entry, boolean store) {
        // A null entry falls back to the stored link; with store set, the entry becomes the link
        // and the widget registers itself.
        if (entry == null) {
            entry = this.link;
        } else if (store) {
            this.link = entry;
            this.registerWidgetItem();
        }

        if (entry == null) {
            return false;
        } else {
            String language = uiManager.getLanguage();
            String translated = entry.attributes.get(language);
            // Modes 1 and 2 let commonMeta, keyed by rawText, override the translation for the
            // current language.
            if ((entry.mode == 1 || entry.mode == 2) && uiManager.commonMeta != null && this.rawText != null) {
                ObjectMap<String, String> overrides = uiManager.commonMeta.get(this.rawText);
                if (overrides != null && overrides.containsKey(language)) {
                    translated = overrides.get(language);
                }
            }

            if (translated == null) {
                return false;
            } else {
                // Modes other than 2 and 12 switch the font to the item named by getCommonText;
                // modes 0 and 12 also make the translation the new rawText.
                if (entry.mode != 2 && entry.mode != 12) {
                    this.applyTextKey(uiManager.getCommonText());
                }

                if (entry.mode == 0 || entry.mode == 12) {
                    this.rawText = translated;
                }

                this.text = null;
                // rawText is swapped with the translation only for the variable pass, then
                // restored, so the key survives for the next language change.
                if (this.richText && this.variables != null) {
                    String key = this.rawText;
                    this.rawText = translated;
                    this.applyVariables();
                    this.rawText = key;
                } else {
                    this.setRawText(translated);
                }

                return true;
            }
        }
    }

    @Override
    public void onDrawBackground(ShaderManager shaders) {
        // Nothing is drawn without visible quads or a texture, or while the vertex array holds
        // fewer than visibleCount quads.
        if (this.visibleCount > 0 && this.fontTexture != null && this.vertices.length >= this.visibleCount * 20) {
            shaders.setCurrentEffect(shaders.batch);
            shaders.batch.draw(this.fontTexture, this.label, this.blendSrc, this.blendDst, this.vertices, this.visibleCount * 20);
        }

    }

    @Override
    public void setTitle(String title) {
        this.setText(title);
    }
}
