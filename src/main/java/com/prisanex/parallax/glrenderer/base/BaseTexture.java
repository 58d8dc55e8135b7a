/*
 * Holds the three 4x4 matrices, in android.opengl.Matrix layout, that a subclass's draw() reads;
 * callers replace them through the setters between draws.
 */
package com.prisanex.parallax.glrenderer.base;

import android.opengl.Matrix;

/**
 * A drawable texture with its projection, view and texture-transform matrices, all identity until set.
 */
public abstract class BaseTexture {

    protected float[] mProjectionMatrix = new float[16];
    protected float[] mViewMatrix = new float[16];
    protected float[] mSTMatrix = new float[16];

    public BaseTexture() {
        Matrix.setIdentityM(mProjectionMatrix, 0);
        Matrix.setIdentityM(mViewMatrix, 0);
        Matrix.setIdentityM(mSTMatrix, 0);
    }

    /**
     * Stores the caller's array itself, not a copy, so later edits the caller makes to it show up
     * in the next draw.
     */
    public void setProjectionMatrix(float[] projectionMatrix) {
        mProjectionMatrix = projectionMatrix;
    }

    public void setViewMatrix(float[] viewMatrix) {
        mViewMatrix = viewMatrix;
    }

    public void setSTMatrix(float[] stMatrix) {
        mSTMatrix = stMatrix;
    }

    public abstract void draw();
}
