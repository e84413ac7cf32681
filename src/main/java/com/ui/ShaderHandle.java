/*
 * Pairs a shader program with a name, and on render hands the program to an optional listener.
 */
package com.ui;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderHandle
{
    public final ShaderProgram shader;
    public final String name;

    public ShaderHandle(ShaderProgram shader, String name)
    {
        this.shader = shader;
        this.name = name;
    }

    public void dispose(){
        shader.dispose();
    }

    ShaderListener listener;

    public interface ShaderListener
    {
        void onShader(ShaderProgram shader);
    }

    /**
     * The copy shares the same ShaderProgram, so disposing either handle frees it for both; the
     * listener is not copied.
     */
    public ShaderHandle(ShaderHandle shader)
    {
        this.shader = shader.shader;
        this.name = shader.name;
    }

    public void render(){
        if(listener != null)
            listener.onShader(shader);
    }
}
