/*
 * Base of the GL filters. It compiles its two shaders in init and draws an external texture over a
 * full-screen quad. draw can write to the currently bound framebuffer, or drawToTexture can route
 * it through a private framebuffer and return a 2D texture. Uniform setters queue GL calls on
 * runOnDraw, and draw runs them after binding the program, so they take effect on that program.
 * Call init on the GL thread before any draw; until then, draws do nothing.
 */
package com.vd.mediaz.filter.filters;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.vd.mediaz.filter.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * A filter drawn from an external (OES) texture, such as camera and call frames, over a full quad.
 * The vertex shader takes the attributes "position" and "inputTextureCoordinate"; the fragment
 * shader samples "inputImageTexture". init and the draws run on the GL thread; uniform
 * values set elsewhere are queued and applied at the next draw.
 */
public class BaseGPUImageFilter {
    /** The quad as a triangle strip: bottom-left, bottom-right, top-left, top-right. */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** Texture coordinates of the same corners before the frame's transform matrix. */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final String vertexShader;
    private final String fragmentShader;
    /**
     * Queued uniform writes, which any thread may add to; only draw on the GL thread removes and
     * runs them.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    /**
     * A direct buffer holding the fixed quad, filled once in the constructor.
     */
    private final FloatBuffer cubeBuffer = floatBuffer(CUBE.length);
    /**
     * Refilled on every draw, because each frame may bring a new texture matrix.
     */
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE.length);
    /**
     * Stays 0 when loadProgram fails, which makes every later draw return at once.
     */
    private int program;
    private int attribPosition;
    private int attribTextureCoordinate;
    private int uniformTexture;
    private boolean initialized;
    /**
     * Set by onInputSizeChanged. They size drawToTexture's framebuffer and are left to subclasses
     * for their own use.
     */
    protected int inputWidth;
    protected int inputHeight;
    private int frameBuffer;
    /**
     * NO_TEXTURE means no framebuffer exists yet; frameWidth and frameHeight give the size of the
     * one that does.
     */
    private int frameTexture = OpenGlUtils.NO_TEXTURE;
    private int frameWidth;
    private int frameHeight;

    public BaseGPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        // Rewinding to position 0 after put makes the buffer read from its first vertex.
        cubeBuffer.put(CUBE).position(0);
    }

    public final void init() {
        // initialized turns true only after onInit returns, so a subclass's extra setup in onInit
        // finishes before the first draw.
        onInit();
        initialized = true;
    }

    protected void onInit() {
        // GL names and attribute locations depend on this program, so onInit must run with the GL
        // context current.
        program = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        attribPosition = GLES20.glGetAttribLocation(program, "position");
        attribTextureCoordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        uniformTexture = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    public int getProgram() {
        return program;
    }

    public void onInputSizeChanged(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    /**
     * Draws the texture into the bound framebuffer and viewport. texMatrix (4x4, column-major, may
     * be null) maps the quad's texture coordinates, as SurfaceTexture.getTransformMatrix gives it.
     */
    public void draw(int textureId, float[] texMatrix) {
        if (!initialized || program == 0) return;
        GLES20.glUseProgram(program);
        // The queue runs after glUseProgram, because glUniform calls apply to the program in use.
        runPendingOnDraw();
        // Maps the four corner coordinates on the CPU, so the shaders need no matrix uniform.
        setTextureCoordinates(texMatrix);
        // Rewinds the position before GL reads the buffer.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Binds to the OES target, so the fragment shader must sample with samplerExternalOES.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Tells the sampler to read from unit 0, the one just activated.
        GLES20.glUniform1i(uniformTexture, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        // Unbinds so later GL code does not sample this texture by accident.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    /**
     * Draws the texture into this filter's own framebuffer of the input size and returns the 2D
     * texture that holds the result; the caller's framebuffer and viewport are restored. Returns
     * textureId unchanged before init or without an input size.
     */
    public int drawToTexture(int textureId, float[] texMatrix) {
        // Without an input size, no framebuffer can be sized.
        if (!initialized || program == 0 || inputWidth <= 0 || inputHeight <= 0) return textureId;
        // Rebuilt only when missing or when the input size changed; otherwise the framebuffer is
        // reused across frames.
        if (frameTexture == OpenGlUtils.NO_TEXTURE || frameWidth != inputWidth || frameHeight != inputHeight) {
            createFrameBuffer(inputWidth, inputHeight);
        }
        int[] oldFrameBuffer = new int[1];
        int[] oldViewport = new int[4];
        // Saving the binding and viewport lets this run inside a caller's own off-screen pass.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldFrameBuffer, 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, oldViewport, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, frameWidth, frameHeight);
        draw(textureId, texMatrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFrameBuffer[0]);
        GLES20.glViewport(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
        // Each call writes into the same texture, so its contents last only until the next call.
        return frameTexture;
    }

    /**
     * Queues the write rather than calling glUniform1f at once, because the caller may not be on
     * the GL thread or have the program bound.
     */
    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    /**
     * The array is captured by reference, so changing it before the next draw changes the value
     * sent.
     */
    protected void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, arrayValue, 0);
            }
        });
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    private void runPendingOnDraw() {
        synchronized (runOnDraw) {
            // Drains in the order added, so two writes to one location leave the later value.
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    private void setTextureCoordinates(float[] texMatrix) {
        textureBuffer.position(0);
        // With no matrix, texture coordinates fall back to the unmapped corners.
        if (texMatrix == null) {
            textureBuffer.put(TEXTURE);
        } else {
            float[] in = new float[4];
            float[] out = new float[4];
            for (int i = 0; i < TEXTURE.length; i += 2) {
                in[0] = TEXTURE[i];
                in[1] = TEXTURE[i + 1];
                // w = 1 makes the matrix's translation column apply. A matrix for (s, t) to (s, 1
                // - t) turns corner (0, 0) into (0, 1).
                in[2] = 0f;
                in[3] = 1f;
                // Only x and y of the result are kept, as 2D texture coordinates.
                Matrix.multiplyMV(out, 0, texMatrix, 0, in, 0);
                textureBuffer.put(out[0]).put(out[1]);
            }
        }
        textureBuffer.position(0);
    }

    private void createFrameBuffer(int width, int height) {
        // Deletes the old texture and framebuffer first, so a size change does not leave them
        // allocated.
        destroyFrameBuffer();
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        frameTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
        // Passing null allocates storage with undefined contents, which the first draw overwrites.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        OpenGlUtils.setTextureParameters(GLES20.GL_TEXTURE_2D);
        // The framebuffer has to be bound to attach the texture, so the caller's binding is saved
        // and restored around it.
        int[] oldFrameBuffer = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldFrameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFrameBuffer[0]);
        frameWidth = width;
        frameHeight = height;
    }

    private void destroyFrameBuffer() {
        // NO_TEXTURE marks that nothing is allocated, so calling this twice deletes nothing the
        // second time.
        if (frameTexture != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameTexture = OpenGlUtils.NO_TEXTURE;
            frameBuffer = 0;
        }
    }

    private static FloatBuffer floatBuffer(int size) {
        // Four bytes per float. glVertexAttribPointer needs a direct buffer in native byte order.
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
