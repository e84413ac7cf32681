/*
 * The only state is the name counter, and every query answers a fixed value: nothing a call sets
 * (bindings, uniforms, buffer data, parameters) is kept, so a later read never shows an earlier
 * write.
 */
package standin;

import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Stand-in for the device's OpenGL ES 2.0 renderer, for runs here: it draws nothing, hands out
 * object names, and reports every shader compile and program link as a success (ShaderManager
 * throws when a shader fails).
 */
public class StandInGL20 implements GL20 {

    private int lastName;

    /**
     * One counter serves textures, buffers, framebuffers, renderbuffers, shaders and programs, so
     * names start at 1 and never repeat across kinds or after a delete; OpenGL numbers each kind
     * apart and may reuse freed names.
     */
    private int next() {
        return ++lastName;
    }

    @Override
    public void glActiveTexture(int a0) {
    }

    @Override
    public void glBindTexture(int a0, int a1) {
    }

    @Override
    public void glBlendFunc(int a0, int a1) {
    }

    @Override
    public void glClear(int a0) {
    }

    @Override
    public void glClearColor(float a0, float a1, float a2, float a3) {
    }

    @Override
    public void glClearDepthf(float a0) {
    }

    @Override
    public void glClearStencil(int a0) {
    }

    @Override
    public void glColorMask(boolean a0, boolean a1, boolean a2, boolean a3) {
    }

    @Override
    public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, Buffer a7) {
    }

    @Override
    public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
    }

    @Override
    public void glCopyTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
    }

    @Override
    public void glCopyTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
    }

    @Override
    public void glCullFace(int a0) {
    }

    @Override
    public void glDeleteTextures(int a0, IntBuffer a1) {
    }

    @Override
    public void glDeleteTexture(int a0) {
    }

    @Override
    public void glDepthFunc(int a0) {
    }

    @Override
    public void glDepthMask(boolean a0) {
    }

    @Override
    public void glDepthRangef(float a0, float a1) {
    }

    @Override
    public void glDisable(int a0) {
    }

    @Override
    public void glDrawArrays(int a0, int a1, int a2) {
    }

    @Override
    public void glDrawElements(int a0, int a1, int a2, Buffer a3) {
    }

    @Override
    public void glEnable(int a0) {
    }

    @Override
    public void glFinish() {
    }

    @Override
    public void glFlush() {
    }

    @Override
    public void glFrontFace(int a0) {
    }

    /**
     * Leaves the buffer untouched, as the other plural gen calls do, where OpenGL writes n new
     * names into it; only the single-name gen calls hand out names here.
     */
    @Override
    public void glGenTextures(int a0, IntBuffer a1) {
    }

    @Override
    public int glGenTexture() {
        return next();
    }

    @Override
    public int glGetError() {
        // Always GL_NO_ERROR, so an error check after any call passes.
        return 0;
    }

    /**
     * Writes nothing, so the caller reads whatever the buffer held before, where OpenGL fills in
     * the queried value.
     */
    @Override
    public void glGetIntegerv(int a0, IntBuffer a1) {
    }

    @Override
    public String glGetString(int a0) {
        // Null for every name, where OpenGL returns the vendor, renderer, version or extension
        // string.
        return null;
    }

    @Override
    public void glHint(int a0, int a1) {
    }

    @Override
    public void glLineWidth(float a0) {
    }

    @Override
    public void glPixelStorei(int a0, int a1) {
    }

    @Override
    public void glPolygonOffset(float a0, float a1) {
    }

    @Override
    public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) {
    }

    @Override
    public void glScissor(int a0, int a1, int a2, int a3) {
    }

    @Override
    public void glStencilFunc(int a0, int a1, int a2) {
    }

    @Override
    public void glStencilMask(int a0) {
    }

    @Override
    public void glStencilOp(int a0, int a1, int a2) {
    }

    @Override
    public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
    }

    @Override
    public void glTexParameterf(int a0, int a1, float a2) {
    }

    @Override
    public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
    }

    @Override
    public void glViewport(int a0, int a1, int a2, int a3) {
    }

    @Override
    public void glAttachShader(int a0, int a1) {
    }

    @Override
    public void glBindAttribLocation(int a0, int a1, String a2) {
    }

    @Override
    public void glBindBuffer(int a0, int a1) {
    }

    @Override
    public void glBindFramebuffer(int a0, int a1) {
    }

    @Override
    public void glBindRenderbuffer(int a0, int a1) {
    }

    @Override
    public void glBlendColor(float a0, float a1, float a2, float a3) {
    }

    @Override
    public void glBlendEquation(int a0) {
    }

    @Override
    public void glBlendEquationSeparate(int a0, int a1) {
    }

    @Override
    public void glBlendFuncSeparate(int a0, int a1, int a2, int a3) {
    }

    @Override
    public void glBufferData(int a0, int a1, Buffer a2, int a3) {
    }

    @Override
    public void glBufferSubData(int a0, int a1, int a2, Buffer a3) {
    }

    @Override
    public int glCheckFramebufferStatus(int a0) {
        // Complete whatever is attached.
        return GL_FRAMEBUFFER_COMPLETE;
    }

    @Override
    public void glCompileShader(int a0) {
    }

    @Override
    public int glCreateProgram() {
        return next();
    }

    @Override
    public int glCreateShader(int a0) {
        return next();
    }

    @Override
    public void glDeleteBuffer(int a0) {
    }

    @Override
    public void glDeleteBuffers(int a0, IntBuffer a1) {
    }

    @Override
    public void glDeleteFramebuffer(int a0) {
    }

    @Override
    public void glDeleteFramebuffers(int a0, IntBuffer a1) {
    }

    @Override
    public void glDeleteProgram(int a0) {
    }

    @Override
    public void glDeleteRenderbuffer(int a0) {
    }

    @Override
    public void glDeleteRenderbuffers(int a0, IntBuffer a1) {
    }

    @Override
    public void glDeleteShader(int a0) {
    }

    @Override
    public void glDetachShader(int a0, int a1) {
    }

    @Override
    public void glDisableVertexAttribArray(int a0) {
    }

    @Override
    public void glDrawElements(int a0, int a1, int a2, int a3) {
    }

    @Override
    public void glEnableVertexAttribArray(int a0) {
    }

    @Override
    public void glFramebufferRenderbuffer(int a0, int a1, int a2, int a3) {
    }

    @Override
    public void glFramebufferTexture2D(int a0, int a1, int a2, int a3, int a4) {
    }

    @Override
    public int glGenBuffer() {
        return next();
    }

    @Override
    public void glGenBuffers(int a0, IntBuffer a1) {
    }

    @Override
    public void glGenerateMipmap(int a0) {
    }

    @Override
    public int glGenFramebuffer() {
        return next();
    }

    @Override
    public void glGenFramebuffers(int a0, IntBuffer a1) {
    }

    @Override
    public int glGenRenderbuffer() {
        return next();
    }

    @Override
    public void glGenRenderbuffers(int a0, IntBuffer a1) {
    }

    @Override
    public String glGetActiveAttrib(int a0, int a1, IntBuffer a2, IntBuffer a3) {
        return null;
    }

    @Override
    public String glGetActiveUniform(int a0, int a1, IntBuffer a2, IntBuffer a3) {
        return null;
    }

    @Override
    public void glGetAttachedShaders(int a0, int a1, Buffer a2, IntBuffer a3) {
    }

    @Override
    public int glGetAttribLocation(int a0, String a1) {
        // 0 for every name, where OpenGL gives -1 for an attribute the program lacks.
        return 0;
    }

    @Override
    public void glGetBooleanv(int a0, Buffer a1) {
    }

    @Override
    public void glGetBufferParameteriv(int a0, int a1, IntBuffer a2) {
    }

    @Override
    public void glGetFloatv(int a0, FloatBuffer a1) {
    }

    @Override
    public void glGetFramebufferAttachmentParameteriv(int a0, int a1, int a2, IntBuffer a3) {
    }

    @Override
    public void glGetProgramiv(int a0, int a1, IntBuffer a2) {
        // Only GL_LINK_STATUS gets GL_TRUE; GL_ACTIVE_UNIFORMS, GL_ACTIVE_ATTRIBUTES and
        // GL_INFO_LOG_LENGTH get 0, so a program seems to have no active uniforms or attributes.
        a2.put(0, a1 == GL_LINK_STATUS ? GL_TRUE : 0);
    }

    @Override
    public String glGetProgramInfoLog(int a0) {
        return "";
    }

    @Override
    public void glGetRenderbufferParameteriv(int a0, int a1, IntBuffer a2) {
    }

    @Override
    public void glGetShaderiv(int a0, int a1, IntBuffer a2) {
        a2.put(0, a1 == GL_COMPILE_STATUS ? GL_TRUE : 0);
    }

    @Override
    public String glGetShaderInfoLog(int a0) {
        return "";
    }

    @Override
    public void glGetShaderPrecisionFormat(int a0, int a1, IntBuffer a2, IntBuffer a3) {
    }

    @Override
    public void glGetTexParameterfv(int a0, int a1, FloatBuffer a2) {
    }

    @Override
    public void glGetTexParameteriv(int a0, int a1, IntBuffer a2) {
    }

    @Override
    public void glGetUniformfv(int a0, int a1, FloatBuffer a2) {
    }

    @Override
    public void glGetUniformiv(int a0, int a1, IntBuffer a2) {
    }

    @Override
    public int glGetUniformLocation(int a0, String a1) {
        // 0 for every name, where OpenGL gives -1 for a uniform that isn't active.
        return 0;
    }

    @Override
    public void glGetVertexAttribfv(int a0, int a1, FloatBuffer a2) {
    }

    @Override
    public void glGetVertexAttribiv(int a0, int a1, IntBuffer a2) {
    }

    @Override
    public void glGetVertexAttribPointerv(int a0, int a1, Buffer a2) {
    }

    @Override
    public boolean glIsBuffer(int a0) {
        return false;
    }

    @Override
    public boolean glIsEnabled(int a0) {
        return false;
    }

    @Override
    public boolean glIsFramebuffer(int a0) {
        return false;
    }

    @Override
    public boolean glIsProgram(int a0) {
        return false;
    }

    @Override
    public boolean glIsRenderbuffer(int a0) {
        return false;
    }

    @Override
    public boolean glIsShader(int a0) {
        return false;
    }

    @Override
    public boolean glIsTexture(int a0) {
        return false;
    }

    @Override
    public void glLinkProgram(int a0) {
    }

    @Override
    public void glReleaseShaderCompiler() {
    }

    @Override
    public void glRenderbufferStorage(int a0, int a1, int a2, int a3) {
    }

    @Override
    public void glSampleCoverage(float a0, boolean a1) {
    }

    @Override
    public void glShaderBinary(int a0, IntBuffer a1, int a2, Buffer a3, int a4) {
    }

    @Override
    public void glShaderSource(int a0, String a1) {
    }

    @Override
    public void glStencilFuncSeparate(int a0, int a1, int a2, int a3) {
    }

    @Override
    public void glStencilMaskSeparate(int a0, int a1) {
    }

    @Override
    public void glStencilOpSeparate(int a0, int a1, int a2, int a3) {
    }

    @Override
    public void glTexParameterfv(int a0, int a1, FloatBuffer a2) {
    }

    @Override
    public void glTexParameteri(int a0, int a1, int a2) {
    }

    @Override
    public void glTexParameteriv(int a0, int a1, IntBuffer a2) {
    }

    @Override
    public void glUniform1f(int a0, float a1) {
    }

    @Override
    public void glUniform1fv(int a0, int a1, FloatBuffer a2) {
    }

    @Override
    public void glUniform1fv(int a0, int a1, float[] a2, int a3) {
    }

    @Override
    public void glUniform1i(int a0, int a1) {
    }

    @Override
    public void glUniform1iv(int a0, int a1, IntBuffer a2) {
    }

    @Override
    public void glUniform1iv(int a0, int a1, int[] a2, int a3) {
    }

    @Override
    public void glUniform2f(int a0, float a1, float a2) {
    }

    @Override
    public void glUniform2fv(int a0, int a1, FloatBuffer a2) {
    }

    @Override
    public void glUniform2fv(int a0, int a1, float[] a2, int a3) {
    }

    @Override
    public void glUniform2i(int a0, int a1, int a2) {
    }

    @Override
    public void glUniform2iv(int a0, int a1, IntBuffer a2) {
    }

    @Override
    public void glUniform2iv(int a0, int a1, int[] a2, int a3) {
    }

    @Override
    public void glUniform3f(int a0, float a1, float a2, float a3) {
    }

    @Override
    public void glUniform3fv(int a0, int a1, FloatBuffer a2) {
    }

    @Override
    public void glUniform3fv(int a0, int a1, float[] a2, int a3) {
    }

    @Override
    public void glUniform3i(int a0, int a1, int a2, int a3) {
    }

    @Override
    public void glUniform3iv(int a0, int a1, IntBuffer a2) {
    }

    @Override
    public void glUniform3iv(int a0, int a1, int[] a2, int a3) {
    }

    @Override
    public void glUniform4f(int a0, float a1, float a2, float a3, float a4) {
    }

    @Override
    public void glUniform4fv(int a0, int a1, FloatBuffer a2) {
    }

    @Override
    public void glUniform4fv(int a0, int a1, float[] a2, int a3) {
    }

    @Override
    public void glUniform4i(int a0, int a1, int a2, int a3, int a4) {
    }

    @Override
    public void glUniform4iv(int a0, int a1, IntBuffer a2) {
    }

    @Override
    public void glUniform4iv(int a0, int a1, int[] a2, int a3) {
    }

    @Override
    public void glUniformMatrix2fv(int a0, int a1, boolean a2, FloatBuffer a3) {
    }

    @Override
    public void glUniformMatrix2fv(int a0, int a1, boolean a2, float[] a3, int a4) {
    }

    @Override
    public void glUniformMatrix3fv(int a0, int a1, boolean a2, FloatBuffer a3) {
    }

    @Override
    public void glUniformMatrix3fv(int a0, int a1, boolean a2, float[] a3, int a4) {
    }

    @Override
    public void glUniformMatrix4fv(int a0, int a1, boolean a2, FloatBuffer a3) {
    }

    @Override
    public void glUniformMatrix4fv(int a0, int a1, boolean a2, float[] a3, int a4) {
    }

    @Override
    public void glUseProgram(int a0) {
    }

    @Override
    public void glValidateProgram(int a0) {
    }

    @Override
    public void glVertexAttrib1f(int a0, float a1) {
    }

    @Override
    public void glVertexAttrib1fv(int a0, FloatBuffer a1) {
    }

    @Override
    public void glVertexAttrib2f(int a0, float a1, float a2) {
    }

    @Override
    public void glVertexAttrib2fv(int a0, FloatBuffer a1) {
    }

    @Override
    public void glVertexAttrib3f(int a0, float a1, float a2, float a3) {
    }

    @Override
    public void glVertexAttrib3fv(int a0, FloatBuffer a1) {
    }

    @Override
    public void glVertexAttrib4f(int a0, float a1, float a2, float a3, float a4) {
    }

    @Override
    public void glVertexAttrib4fv(int a0, FloatBuffer a1) {
    }

    @Override
    public void glVertexAttribPointer(int a0, int a1, int a2, boolean a3, int a4, Buffer a5) {
    }

    @Override
    public void glVertexAttribPointer(int a0, int a1, int a2, boolean a3, int a4, int a5) {
    }
}
