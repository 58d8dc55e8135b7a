/*
 * Draws one quad whose colour comes from an external texture (GL_TEXTURE_EXTERNAL_OES), using its
 * own shader program. The constructor compiles the program, looks up its attribute and uniform
 * locations, generates the texture name that getTextureId returns, and fills the vertex buffers.
 * Because it calls GLES20, the constructor needs a current GL context on the calling thread. Each
 * draw passes the product of mProjectionMatrix and mViewMatrix as the position transform and
 * mSTMatrix as the texture-coordinate transform. After editing vertexData, call updateVertices
 * before the next draw.
 */
package com.prisanex.parallax.glrenderer.texture;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.prisanex.parallax.glrenderer.base.BaseTexture;
import com.prisanex.parallax.glrenderer.utils.BufferUtils;
import com.prisanex.parallax.glrenderer.utils.ShaderUtils;

import java.nio.FloatBuffer;

public class VideoTexture extends BaseTexture {

    private static final String TAG = VideoTexture.class.getSimpleName();

    /**
     * Generated in the constructor and bound as GL_TEXTURE_EXTERNAL_OES on unit 0 in every draw.
     */
    private int textureId;

    /**
     * Clip-space corners with three floats each, in triangle-strip order. The strip forms (right
     * bottom, left bottom, right top) and (left bottom, right top, left top), which together cover
     * the quad.
     */
    public float[] vertexData = {
            // right bottom
            1f, -1f, 0f,

            // left bottom
            -1f, -1f, 0f,

            // right top
            1f, 1f, 0f,

            // left top
            -1f, 1f, 0f

    };

    private FloatBuffer vertexBuffer;

    /**
     * One (u, v) pair per corner of vertexData, in the same order, so u goes from 0 at the left to
     * 1 at the right before uSTMatrix is applied.
     */
    private final float[] textureVertexData = {
            // right bottom
            1.0f,  0.0f,
            // left  bottom
            0.0f,  0.0f,
            // right top
            1.0f,  1.0f,
            // left  top
            0.0f,  1.0f};

    private FloatBuffer textureVertexBuffer;

    //shader program
    private String VERTEX_SHADER_CODE = "attribute vec4 aPosition;\n" +
            "attribute vec4 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform mat4 uMatrix;\n" +
            "uniform mat4 uSTMatrix;\n" +
            "void main() {\n" +
            "    vTexCoord = (uSTMatrix * aTexCoord).xy;\n" +
            "    gl_Position = uMatrix*aPosition;\n" +
            "}";

    /**
     * The extension line is required for the samplerExternalOES type that sTexture uses.
     */
    private String FRAGMENT_SHADER_CODE = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "\n" +
            "  gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
            "\n" +
            "}";

    private int programId;
    private int aPositionLocation;
    private int uMatrixLocation;
    private int aTextureCoordLocation;
    private int uSTMatrixLocation;
    private int uTextureSamplerLocation;

    public VideoTexture() {

        programId = ShaderUtils.createProgram(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);

        aPositionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        uMatrixLocation = GLES20.glGetUniformLocation(programId, "uMatrix");
        uSTMatrixLocation = GLES20.glGetUniformLocation(programId, "uSTMatrix");
        uTextureSamplerLocation = GLES20.glGetUniformLocation(programId, "sTexture");
        aTextureCoordLocation = GLES20.glGetAttribLocation(programId,"aTexCoord");

        final int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        textureId = tex[0];

        //init vertex buffers
        vertexBuffer = BufferUtils.asFloatBuffer(4,vertexData);
        textureVertexBuffer = BufferUtils.asFloatBuffer(4,textureVertexData);
    }

    /**
     * Rebuilds both buffers from the current arrays; draw reads only the buffers, so changes to
     * vertexData are not drawn until this runs.
     */
    public void updateVertices() {
        vertexBuffer = BufferUtils.asFloatBuffer(4,vertexData);
        textureVertexBuffer = BufferUtils.asFloatBuffer(4,textureVertexData);
    }

    public int getTextureId() {
        return textureId;
    }

    @Override
    public void draw() {
        GLES20.glUseProgram(programId);

        // Projection times view, in that order, becomes uMatrix; no model matrix is applied.
        float[] mvpMatrix = new float[16];
        Matrix.multiplyMM(mvpMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uSTMatrixLocation, 1, false, mSTMatrix, 0);

        //activate position attribute
        vertexBuffer.position(0);
        // Each buffer is rewound before its pointer is set because glVertexAttribPointer reads a
        // Java buffer from its current position. The stride 3 * 4 means three floats of four bytes
        // each.
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        //vertices for position data attribute
        GLES20.glVertexAttribPointer(aPositionLocation, 3, GLES20.GL_FLOAT, false,
                3 * 4, vertexBuffer);

        //activate texture coordinate attribute
        textureVertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(aTextureCoordLocation);

        //texture position
        GLES20.glVertexAttribPointer(aTextureCoordLocation,2,GLES20.GL_FLOAT,false,
                2*4,textureVertexBuffer);

        //bind texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 is activated before the bind, and the sampler uniform is set to 0 to match it.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(uTextureSamplerLocation,0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

}
