/*
 * Draws an external OES texture, such as a camera frame bound as GL_TEXTURE_EXTERNAL_OES, onto a
 * quad that fills the whole viewport. The constructor copies the fixed vertex, index and
 * texture-coordinate arrays into direct buffers, then compiles and links the shader pair. Because
 * it makes GL calls, it must run on a thread with a current GL context. draw then binds that
 * program and texture, points the two attributes at the buffers and issues one indexed draw of two
 * triangles. The texture name is kept for the drawer's lifetime and read on every draw.
 */
package com.vd.mediaz.Cameraz;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DirectDrawer {

    /**
     * Two floats per vertex, x and y, for both positions and texture coordinates, so one stride
     * serves both attribute arrays.
     */
    private static final int COORDS_PER_VERTEX = 2;
    /**
     * Full-screen quad in clip space, listed top-left, bottom-left, bottom-right, top-right.
     */
    static float squareCoords[] = {
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f
    };
    /**
     * Paired by index with squareCoords, so the top-left corner samples (0,1), bottom-left (1,1)
     * and bottom-right (1,0). Texture u therefore runs down the screen and v runs right to left,
     * which turns the image a quarter turn against the quad.
     */
    static float textureVertices[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f
    };
    private final String vertexShaderCode =
            "attribute vec4 vPosition;" +
                    "attribute vec2 inputTextureCoordinate;" +
                    "varying vec2 textureCoordinate;" +
                    "void main()" +
                    "{" +
                    "gl_Position = vPosition;" +
                    "textureCoordinate = inputTextureCoordinate;" +
                    "}";
    /**
     * The external-image extension is required to declare samplerExternalOES. draw sets no value
     * for s_texture, so it keeps the default uniform value 0 and reads texture unit 0, the unit
     * draw binds.
     */
    private final String fragmentShaderCode =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform samplerExternalOES s_texture;\n" +
                    "void main() {" +
                    "  gl_FragColor = texture2D( s_texture, textureCoordinate );\n" +
                    "}";
    /**
     * Indices into the four corners: triangles 0-1-2 and 0-2-3 split the quad along its top-left
     * to bottom-right diagonal.
     */
    private short drawOrder[] = {0, 1, 2, 0, 2, 3};
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    private FloatBuffer textureVerticesBuffer;
    private int mPositionHandle;
    private int mTextureCoordHandle;
    /**
     * 8 bytes, the distance between consecutive vertices in each float buffer.
     */
    private final int vertexStride = COORDS_PER_VERTEX * 4; // 4 bytes per float
    private int texture;
    private final int mProgram;

    /**************************************************************
     ** 初始化顶点缓冲并编译链接着色器程序
     **************************************************************/
    public DirectDrawer(final int texture) {
        this.texture = texture;

        // GL reads these buffers outside the Java heap, so they are direct and in native byte
        // order. position(0) after put rewinds so GL starts at the first element.
        ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        vertexBuffer.position(0);

        // 2 bytes per short, matching the GL_UNSIGNED_SHORT index type used in draw.
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);

        ByteBuffer bb2 = ByteBuffer.allocateDirect(textureVertices.length * 4);
        bb2.order(ByteOrder.nativeOrder());
        textureVerticesBuffer = bb2.asFloatBuffer();
        textureVerticesBuffer.put(textureVertices);
        textureVerticesBuffer.position(0);

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER,
                vertexShaderCode);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER,
                fragmentShaderCode);

        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);
    }

    /****************************************************
     ** 将外部纹理绘制到整个视口
     ****************************************************/
    public void draw(float[] mtx) {
        // Binds this drawer's program and texture on each call, so draw does not depend on
        // whatever state was current before it.
        GLES20.glUseProgram(mProgram);

        GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
        GLES20.glBindTexture (GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);

        // Attribute locations are looked up on every call; the fields only hold them until the
        // next draw.
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                vertexStride, vertexBuffer);

        mTextureCoordHandle = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
        GLES20.glVertexAttribPointer(mTextureCoordHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                vertexStride, textureVerticesBuffer);
        // Draws 6 indices as two triangles covering the viewport. Both attribute arrays are then
        // disabled so they are not left enabled after this draw returns.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordHandle);
    }

    //创建一个编译shader
    private int loadShader(int type, String shaderCode){
        // Creates a shader of the given GL type, loads the source, compiles it and returns its
        // handle.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Multiplies each (x, y) pair, extended to (x, y, 0, 1), by a 4x4 column-major matrix and
     * keeps only the new x and y. For example, a matrix translating by 0.5 in x turns (0,1) into
     * (0.5,1). coords must have an even length.
     */
    private float[] transformTextureCoordinates(float[] coords, float[] matrix) {
        float[] result = new float[coords.length];
        float[] vt = new float[4];
        for (int i = 0 ; i < coords.length ; i += 2) {
            float [] v = { coords[i], coords[i+1], 0 , 1 };
            Matrix.multiplyMV(vt, 0, matrix, 0, v, 0);
            result[i] = vt[0];
            result[i+1] = vt[1];
        }
        return result;
    }
}
