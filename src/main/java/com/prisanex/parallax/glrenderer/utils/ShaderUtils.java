/*
 * Turns vertex and fragment source strings into a linked GL program, reporting failure as a 0
 * handle plus a debug log line rather than an exception. createProgram compiles each shader
 * through loadShader, attaches both and links them. checkGlError only logs the pending GL error.
 * Every call needs a GL context current on the calling thread.
 */
package com.prisanex.parallax.glrenderer.utils;

import android.opengl.GLES20;

import com.prisanex.parallax.utils.L;

/**
 * Compiles and links GL shader programs.
 */
public final class ShaderUtils {

    private static final String TAG = ShaderUtils.class.getSimpleName();

    private ShaderUtils() {
    }

    /**
     * @return the program handle, or 0 when a shader fails to compile or the program to link
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        // Returns before the fragment shader is compiled when the vertex shader fails.
        if (vertexShader == 0) return 0;
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) return 0;

        // glCreateProgram returns 0 on failure, and that 0 passes straight through as the result.
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, fragmentShader);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // The info log is read before the delete because it belongs to the program object.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                L.d(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A status of 0 is GL_FALSE. The shader type is logged as its raw GL enum number.
            if (compiled[0] == 0) {
                L.d(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    public static void checkGlError(String op) {
        // glGetError returns and clears one error flag, so each call reports at most one pending
        // error.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            L.d(TAG, op + ": glError " + error);
        }
    }
}
