/*
 * Batches textured quads into one libGDX Mesh and draws them with a shader program. bind registers
 * this object as the manager's batch, loads the "texture" shader and builds a mesh with a fixed
 * index pattern. activate begins a shader and draw appends vertex floats. flush uploads those
 * floats and issues one GL draw call whenever the texture, shader or blend functions change or the
 * buffer fills. end flushes and ends the shader. Draw-call and index counters grow until step
 * clears them.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Matrix4;

import java.nio.Buffer;

public class BatchRenderer implements ShaderManager.ShaderEffect {

    /**
     * Read only in bind, which sizes the mesh and the float buffer; changing it later has no
     * effect on either.
     */
    public int maxSprites = 2000;
    ShaderManager graphics;
    private Mesh mesh;
    private float[] vertices;
    private int srcFunc = GL20.GL_SRC_ALPHA;
    private int dstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
    private ShaderHandle customShader = null;
    private ShaderHandle defaultShader = null;

    private Texture lastTexture = null;
    /**
     * Counts floats, not sprites.
     */
    private int bufferedCount = 0;
    private int renderCalls = 0;
    private int renderedSprites = 0;

    @Override
    public void bind(ShaderManager graphics) {
        graphics.batch = this;
        this.graphics = graphics;
        defaultShader = this.graphics.loadShader("texture");

        // Uses a VAO-backed vertex buffer when GL ES 3 is available, otherwise a client-side
        // vertex array.
        Mesh.VertexDataType dataType = Gdx.gl30 != null ? Mesh.VertexDataType.VertexBufferObjectWithVAO : Mesh.VertexDataType.VertexArray;
        mesh = new Mesh(dataType, false, maxSprites * 4, maxSprites * 6, new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"), new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0"));
        // Twenty floats per sprite; the two triangles below take six indices per quad of four
        // vertices.
        this.vertices = new float[maxSprites * 20];
        // Each quad gets the triangles (j, j+1, j+2) and (j+2, j+3, j): for i=6, j=4 this gives
        // 4,5,6,6,7,4. With 2000 sprites the largest vertex index is 7999, which fits in a short.
        int len = maxSprites * 6;
        short[] indices = new short[len];
        short j = 0;
        for (int i = 0; i < len; i += 6, j += 4) {
            indices[i] = j;
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = j;
        }
        mesh.setIndices(indices);
    }

    @Override
    public void activate() {
        // Falls back to the default shader when none is set, and binds the sampler to texture unit
        // 0.
        bufferedCount = 0;
        if (customShader == null) {
            customShader = defaultShader;
        }
        customShader.shader.begin();
        customShader.shader.setUniformi("u_texture", 0);
    }

    @Override
    public void end() {
        if (bufferedCount > 0) {
            flush();
        }
        // Clearing the shader makes the next activate start from the default.
        if (customShader != null) {
            customShader.shader.end();
            customShader = null;
        }
    }

    @Override
    public void setProjection(Matrix4 matrix) {
    }

    @Override
    public void apply(SceneNode node) {

    }

    public void flush() {
        if (bufferedCount == 0) return;
        // Turns the float count into an index count at 6 per 20 floats: 40 floats give 12.
        // renderedSprites accumulates this same value.
        int spriteCount = bufferedCount * 6 / 20;
        renderCalls++;
        renderedSprites += spriteCount;
        // lastTexture is set by draw, the only method that raises bufferedCount.
        lastTexture.bind();
        Mesh mesh = this.mesh;
        mesh.setVertices(vertices, 0, bufferedCount);
        ((Buffer) mesh.getIndicesBuffer()).position(0);
        ((Buffer) mesh.getIndicesBuffer()).limit(spriteCount);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Uses the same functions for color and alpha.
        Gdx.gl.glBlendFuncSeparate(this.srcFunc, this.dstFunc, srcFunc, dstFunc);
        mesh.render(customShader.shader, GL20.GL_TRIANGLES, 0, spriteCount);
        bufferedCount = 0;
    }

    public void setShader(ShaderHandle shader) {
        if (customShader == shader) {
            return;
        }
        // Pending quads are drawn under the old shader before switching.
        if (bufferedCount > 0) {
            flush();
        }
        if (customShader != null) {
            customShader.shader.end();
        }
        shader.shader.begin();
        shader.shader.setUniformi("u_texture", 0);
        customShader = shader;
    }

    public void draw(Texture texture, ShaderHandle shader, int srcFunc, int dstFunc, float[] spriteVertices, int offset) {
        if (shader == null) {
            shader = defaultShader;
        }
        // Any change of texture, shader or blend state flushes what was queued under the old
        // state.
        if (lastTexture != texture || this.customShader != shader || this.srcFunc != srcFunc || this.dstFunc != dstFunc) {
            if (bufferedCount > 0) {
                flush();
            }
            if (customShader != shader) {
                setShader(shader);
            }
        }
        lastTexture = texture;
        this.srcFunc = srcFunc;
        this.dstFunc = dstFunc;
        customShader = shader;
        float[] vertices = this.vertices;
        // Remaining capacity in floats.
        int remainingVertices = vertices.length - bufferedCount;
        if (remainingVertices == 0) {
            flush();
            remainingVertices = vertices.length;
        }

        // copy in chunks, flushing whenever the buffer is full
        int copyCount = Math.min(remainingVertices, offset);
        System.arraycopy(spriteVertices, 0, vertices, bufferedCount, copyCount);
        bufferedCount += copyCount;
        // Tracks how far into spriteVertices the copy has got. With a 40000-float buffer holding
        // 39990 floats and a count of 20, 10 floats are copied, then a flush, then the other 10 go
        // to the start.
        int copied = 0;
        int remainingCount = offset - copyCount;
        while (remainingCount > 0) {
            flush();
            copied += copyCount;
            copyCount = Math.min(vertices.length, remainingCount);
            System.arraycopy(spriteVertices, copied, vertices, 0, copyCount);
            bufferedCount += copyCount;
            remainingCount -= copyCount;
        }
    }

    @Override
    public void dispose() {
        if (mesh != null) {
            mesh.dispose();
            mesh = null;
        }
        graphics = null;
        vertices = null;
    }

    @Override
    public void release() {
        // Flushes pending quads and drops the current shader so the next activate falls back to
        // the default.
        if (bufferedCount > 0) {
            flush();
            customShader.shader.end();
        }
        customShader = null;
    }

    @Override
    public int getTotal() {
        // Number of flushes since the last step.
        return renderCalls;
    }

    @Override
    public int getDrawCount() {
        return renderedSprites;
    }

    @Override
    public void step() {
        // Resets both counters so they count from this point on.
        renderCalls = renderedSprites = 0;
    }
}
