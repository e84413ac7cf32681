/*
 * Compiles and caches shader programs by name and drives a list of registered effects through each
 * frame. Source text comes from an in-memory map filled by loadShaderSources, with files under
 * res/shaders as the fallback for names missing from that map. Effects join through addEffect,
 * take the projection from setProjection, and at most one of them at a time is current. A frame
 * calls update, which zeroes the counters and steps every effect, and then flush, which ends the
 * current effect and adds each effect's counts to totalCount and activeCount.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

/**
 * Manages custom shaders
 */
public class ShaderManager {
    public BatchRenderer batch;
    public ShaderEffect effect;
    /**
     * Cache of loaded ShaderHandles by name
     * */
    public ObjectMap<String, ShaderHandle> programCache = new ObjectMap<>();
    /**
     * The current projection that is passed to all registered effects.
     */
    public Matrix4 projection = new Matrix4();
    /**
     * All registered effects
     */
    Array<ShaderEffect> effects = new Array<>(ShaderEffect.class);
    /**
     * Sum of getTotal() of all effects, collected on flush
     */
    public int totalCount;
    /**
     * Sum of getDrawCount() of all effects, collected on flush
     */
    public int activeCount;
    public boolean visible = false;
    /**
     * Vertex/fragment shader sources by file name
     */
    private ObjectMap<String, String> shaderSources;
    /**
     * Handle for the "grayed" program, set in the constructor and also held in programCache, so
     * dispose releases it.
     */
    public ShaderHandle grayedShader;
    /**
     * Effect last given to setCurrentEffect; flush and releaseEffect set it back to null.
     */
    private ShaderEffect currentEffect;

    public ShaderManager() {
        // Must run before any loadShader call, because loadShader reads shaderSources.
        loadShaderSources();
        // The texture and alpha_test handles are compiled here and kept only in programCache.
        loadShader("texture");
        loadShader("alpha_test");
        grayedShader = loadShader("grayed");
    }

    /**
     * Resets the counters, steps all registered effects and re-activates the current one
     */
    public void update() {
        // Counters are zeroed only here and flush only adds to them, so every flush before the
        // next update adds into the same totals.
        totalCount = 0;
        activeCount = 0;

        for (int i = 0; i < effects.size; i++)
            effects.items[i].step();

        // This only re-activates an effect chosen with setCurrentEffect after the last flush,
        // because flush leaves the field null.
        if (currentEffect != null)
            currentEffect.activate();
    }

    /**
     * Releases the current effect
     * */
    public void releaseEffect() {
        // Unlike flush, this calls release rather than end and collects no counts.
        if (currentEffect != null) {
            this.currentEffect.release();
            this.currentEffect = null;
        }
    }

    /**
     * Ends the current effect and collects the counters of all effects
     */
    public void flush() {
        // Clearing the field means a later setCurrentEffect with the same effect passes the
        // equality check and activates it again.
        if (currentEffect != null) {
            currentEffect.end();
            currentEffect = null;
        }

        for (int i = 0; i < effects.size; i++) {
            ShaderEffect effect = effects.items[i];
            // Each effect's counts are read before it is stepped, so the step below does not
            // change the values added here.
            totalCount += effect.getTotal();
            activeCount += effect.getDrawCount();
            effect.step();
        }
    }

    /**
     * Disposes the ShaderHandle cache and clears all effects
     */
    public void dispose() {
        // Every cached handle is disposed before the map is cleared, so a later loadShader with
        // the same name compiles a new program instead of returning a disposed one.
        Iterator<ObjectMap.Entry<String, ShaderHandle>> itr = programCache.iterator();

        while (itr.hasNext()) {
            itr.next().value.dispose();
        }

        programCache.clear();

        for (int i = 0; i < effects.size; i++) {
            effects.items[i].dispose();
        }

        effects.clear();
    }

    /**
     * Creates the map of source code strings for shader programs by name
     */
    public void loadShaderSources() {
        this.shaderSources = new ObjectMap<>();
        // texture.vsh passes a_position through unchanged, while texture_mvp.vsh multiplies it by
        // the u_projTrans uniform; loadShader uses the latter for the names ending in _mvp.
        shaderSources.put("texture.vsh",
                "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\nvoid main(){\n    v_color = a_color;\n    v_color.a = a_color.a * (255.0/254.0);\n    v_texCoords = a_texCoord0;\n    gl_Position = a_position;\n}\n");
        shaderSources.put("texture.fsh",
                "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n}");
        // Replaces rgb with a weighted sum of the red, green and blue channels and keeps alpha.
        shaderSources.put("grayed.fsh",
                "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.xyz = vec3(0.2126*color.r + 0.7152*color.g + 0.0722*color.b);\n    gl_FragColor = color;\n}");
        // Discards fragments whose texture alpha is 0.5 or lower.
        shaderSources.put("alpha_test.fsh",
                "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 texColor = texture2D(u_texture, v_texCoords);\n    if (texColor.a <= 0.5){\n        discard;\n    }\n    gl_FragColor = texColor*v_color;\n}");
        // Scales rgb by 0.9.
        shaderSources.put("dark.fsh",
                "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.r=0.9*color.r;color.g=0.9*color.g;color.b=0.9*color.b;\n    gl_FragColor = color;\n}");
        shaderSources.put("texture_mvp.vsh",
                "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n\nvoid main()\n{\n   v_color = a_color;\n   v_color.a = v_color.a * (255.0/254.0);\n   v_texCoords = a_texCoord0;\n   gl_Position =  u_projTrans * a_position;\n}\n");
        // Sets rgb to a fixed 0.1 grey and keeps alpha.
        shaderSources.put("sketch.fsh",
                "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.xyz = vec3(0.1, 0.1, 0.1);\n    gl_FragColor = color;\n}");
        // Zeroes rgb and keeps alpha.
        shaderSources.put("black.fsh",
                "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.r=0.0*color.r;color.g=0.0*color.g;color.b=0.0*color.b;\n    gl_FragColor = color;\n}");
        // Keeps only a scaled red channel and zeroes green and blue.
        shaderSources.put("red.fsh",
                "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.r=255.0*color.r;color.g=0.0*color.g;color.b=0.0*color.b;\n    gl_FragColor = color;\n}");
    }

    /**
     * Loads a shader handle by name. First checks the cache, then takes the shader
     * source strings from the map, reading missing ones from the res/shaders folder.
     *
     * @param program name of the shader
     * @return the ShaderHandle instance, or null for an unknown name.
     */
    public ShaderHandle loadShader(String program) {
        ShaderHandle ref = programCache.get(program);
        if (ref != null)
            return ref;

        String vshSrc = null;
        String fshSrc = null;

        // Maps a program name to vertex and fragment file names; for example, "hue_mvp" gives
        // texture_mvp.vsh, which is in the map, and hue.fsh, which is not and so is read from
        // res/shaders/hue.fsh.
        switch (program) {
            case "texture":
                vshSrc = "texture.vsh";
                fshSrc = "texture.fsh";
                break;
            case "grayed":
                vshSrc = "texture.vsh";
                fshSrc = "grayed.fsh";
                break;
            case "alpha_test":
                vshSrc = "texture.vsh";
                fshSrc = "alpha_test.fsh";
                break;
            case "dark":
                vshSrc = "texture.vsh";
                fshSrc = "dark.fsh";
                break;
            case "grayed_mvp":
                vshSrc = "texture_mvp.vsh";
                fshSrc = "grayed.fsh";
                break;
            case "dark_mvp":
                vshSrc = "texture_mvp.vsh";
                fshSrc = "dark.fsh";
                break;
            case "hue_mvp":
                vshSrc = "texture_mvp.vsh";
                fshSrc = "hue.fsh";
                break;
            case "sketch":
                vshSrc = "texture.vsh";
                fshSrc = "sketch.fsh";
                break;
            case "black_mvp":
                vshSrc = "texture_mvp.vsh";
                fshSrc = "black.fsh";
                break;
            case "red":
                vshSrc = "texture.vsh";
                fshSrc = "red.fsh";
                break;
        }

        // Unknown names leave both file names null and return null without adding anything to the
        // cache.
        if (vshSrc == null || fshSrc == null)
            return null;

        String vshSource = shaderSources.get(vshSrc);
        String fshSource = shaderSources.get(fshSrc);

        // Only names missing from the map are read, as internal files under res/shaders with the
        // same file name.
        if (vshSource == null) {
            vshSource = Gdx.files.internal("res/shaders/" + vshSrc).readString();
        }

        if (fshSource == null) {
            fshSource = Gdx.files.internal("res/shaders/" + fshSrc).readString();
        }

        // libGDX compiles and links the program in this constructor, so isCompiled can be checked
        // right after.
        ShaderProgram shaderProgram = new ShaderProgram(vshSource, fshSource);
        ref = new ShaderHandle(shaderProgram, program);
        programCache.put(program, ref);

        if (!shaderProgram.isCompiled())
            throw new IllegalArgumentException("Error compiling shader: " + program + "->" + shaderProgram.getLog());

        return ref;
    }

    /**
     * Updates current projection for all effects
     *
     * @param proj input
     */
    void setProjection(Matrix4 proj) {
        // Keeps the caller's matrix object itself, not a copy, so later changes to proj show
        // through projection.
        projection = proj;
        for (int i = 0; i < effects.size; i++)
            effects.items[i].setProjection(proj);
    }

    /**
     * Sets the current ShaderEffect, releasing the previous one and activating the new one
     * */
    public void setCurrentEffect(ShaderEffect skin) {
        // Passing the effect that is already current does nothing, so it is neither released nor
        // activated again.
        if (currentEffect == skin)
            return;

        // The outgoing effect is released before the new one is activated; skin must not be null,
        // because activate is called on it unconditionally.
        if (currentEffect != null)
            currentEffect.release();

        currentEffect = skin;
        skin.activate();
    }

    /**
     * Adds a ShaderEffect to be managed by this ShaderManager
     * */
    public void addEffect(ShaderEffect skin) {
        // The effect is bound before it joins the list, so it already has its manager when update,
        // flush, setProjection or dispose reach it.
        skin.bind(this);
        effects.add(skin);
    }

    public interface EffectFactory {
        ShaderEffect create();
    }

    /**
     * Callbacks the manager drives: bind on addEffect, activate from setCurrentEffect and update,
     * release on a switch or releaseEffect, end on flush, step on both update and flush, getTotal
     * and getDrawCount read on flush, setProjection and dispose fanned out to every registered
     * effect.
     */
    public interface ShaderEffect {
        void dispose();

        void setProjection(Matrix4 proj);

        void bind(ShaderManager manager);

        void end();

        void apply(SceneNode input);

        void activate();

        void step();

        int getTotal();

        int getDrawCount();

        void release();

    }
}
