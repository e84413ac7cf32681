package com.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.CharArray;
import com.badlogic.gdx.utils.IntMap;

public class FontBuilder {
    public Glyph spaceGlyph;
    public float baseline;
    public float fontSize = 0.0F;
    public float glyphSpacing = 0.0F;
    public float spaceWidth = 0.0F;
    public boolean lineHeight = false;
    public boolean pixelFont = false;
    public boolean useTextureFilter = false;
    public Texture texture = null;
    public float scale = 1.0F;
    public final IntMap<Glyph> glyphs = new IntMap<>();
    public final Glyph defaultGlyph;
    public float paddingX;
    public float paddingY;
    CharArray charBuffer;
    public String url;

    public FontBuilder() {
        this.defaultGlyph = new Glyph('\u0000', new GlyphPage());
        this.paddingX = 2.0F;
        this.paddingY = 2.0F;
        this.charBuffer = null;
        this.glyphs.put(10, new Glyph('\n', new GlyphPage()));
    }

    public FontBuilder(ItemDef item) {
        this.defaultGlyph = new Glyph('\u0000', new GlyphPage());
        this.paddingX = 2.0F;
        this.paddingY = 2.0F;
        this.charBuffer = null;
        this.url = "ui://" + item.owner.id + item.id;
        this.glyphs.put(10, new Glyph('\n', new GlyphPage()));
    }

    void setTexture(Texture texture) {
        if (this.texture != texture) {
            this.texture = texture;
            this.defaultGlyph.page.texture = texture;
            this.glyphs.get(10).page.texture = texture;
        }

    }

    void ensureSpaceGlyph() {
        if (this.spaceGlyph == null) {
            this.spaceGlyph = new Glyph();
            this.spaceGlyph.code = ' ';
            this.spaceGlyph.width = this.fontSize / 2.0F;
            this.spaceGlyph.height = this.fontSize;
            this.spaceGlyph.advance = this.spaceGlyph.width;
            this.glyphs.put(this.spaceGlyph.code, this.spaceGlyph);
        }

    }

    public void load(FileHandle handle, FreeTypeFontGenerator.FreeTypeFontParameter parameter) {
        this.charBuffer = new CharArray();
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(handle);
        parameter.size = (int)this.fontSize;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.borderGamma = 0.8F;
        parameter.mono = false;
        parameter.gamma = 1.0F;
        parameter.flip = true;
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        this.texture = font.getRegion().getTexture();
        this.baseline = -font.getData().ascent;
        this.paddingX = 0.0F;
        this.paddingY = 0.0F;
        BitmapFont.Glyph[][] fontGlyphs = ((BitmapFont.BitmapFontData)font.getData()).glyphs;

        for(int block = 0; block < fontGlyphs.length; ++block) {
            if (fontGlyphs[block] != null) {
                for(int index = 0; index < fontGlyphs[block].length; ++index) {
                    BitmapFont.Glyph source = fontGlyphs[block][index];
                    if (source != null) {
                        Glyph glyph = new Glyph();
                        glyph.advance = source.xadvance;
                        glyph.offsetX = source.xoffset;
                        glyph.offsetY = source.yoffset;
                        glyph.code = (char)source.id;
                        glyph.width = source.width;
                        glyph.height = source.height;
                        glyph.lineHeight = source.height < this.fontSize ? this.fontSize : source.height;
                        glyph.pages = source.kerning;
                        GlyphPage page = new GlyphPage();
                        page.texture = font.getRegion(source.page).getTexture();
                        page.width = page.texture.getWidth();
                        page.height = page.texture.getHeight();
                        page.intWidth = (int)page.width;
                        page.intHeight = (int)page.height;
                        page.regionX = (int)(source.u * page.width);
                        page.regionY = (int)(source.v * page.height);
                        page.regionWidth = source.width;
                        page.regionHeight = source.height;
                        page.u = source.u;
                        page.u2 = source.u2;
                        page.v = source.v;
                        page.v2 = source.v2;
                        glyph.page = page;
                        this.glyphs.put(source.id, glyph);
                        if (glyph.code == ' ') {
                            this.spaceGlyph = glyph;
                        }
                    }
                }
            }
        }

        this.ensureSpaceGlyph();
    }
}
