package standin;

import com.badlogic.gdx.backends.headless.mock.graphics.MockGL20;

import java.nio.IntBuffer;

/**
 * Stand-in for the device's OpenGL ES 2.0 renderer, for runs here: it draws nothing, hands out
 * object names, and reports every shader compile and program link as a success (the headless
 * MockGL20 reports them as failed, and ShaderManager throws on that).
 */
public class StandInGL20 extends MockGL20 {

    private int lastName;

    private int next() {
        return ++lastName;
    }

    @Override
    public int glCreateShader(int type) {
        return next();
    }

    @Override
    public int glCreateProgram() {
        return next();
    }

    @Override
    public int glGenTexture() {
        return next();
    }

    @Override
    public int glGenBuffer() {
        return next();
    }

    @Override
    public int glGenFramebuffer() {
        return next();
    }

    @Override
    public void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(0, pname == GL_COMPILE_STATUS ? GL_TRUE : 0);
    }

    @Override
    public void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(0, pname == GL_LINK_STATUS ? GL_TRUE : 0);
    }

    @Override
    public String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Override
    public String glGetProgramInfoLog(int program) {
        return "";
    }
}
