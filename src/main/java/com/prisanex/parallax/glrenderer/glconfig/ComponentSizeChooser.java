/*
 * Chooses the EGL config for a GLSurfaceView in two passes. eglChooseConfig first filters by the
 * attribute list that the constructor builds once. chooseConfig then re-reads each candidate's
 * sizes and returns the first whose colour channels match exactly. Failing either pass throws
 * instead of returning null.
 */
package com.prisanex.parallax.glrenderer.glconfig;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an EGL config with the exact red, green, blue and alpha sizes and at least the given
 * depth and stencil sizes, renderable with the given OpenGL ES version.
 */
public class ComponentSizeChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * These are the EGL_RENDERABLE_TYPE bits. Any glesVersion of 3 or more asks for the ES 3 bit,
     * and anything lower asks for ES 2.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;

    private final int mRedSize;
    private final int mGreenSize;
    private final int mBlueSize;
    private final int mAlphaSize;
    private final int mDepthSize;
    private final int mStencilSize;
    private final int[] mConfigSpec;

    public ComponentSizeChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                                int depthSize, int stencilSize, int glesVersion) {
        mRedSize = redSize;
        mGreenSize = greenSize;
        mBlueSize = blueSize;
        mAlphaSize = alphaSize;
        mDepthSize = depthSize;
        mStencilSize = stencilSize;
        // Attribute/value pairs ended by EGL_NONE. eglChooseConfig treats these sizes as minimums,
        // which is why chooseConfig checks the colour sizes again.
        mConfigSpec = new int[]{
                EGL10.EGL_RED_SIZE, redSize,
                EGL10.EGL_GREEN_SIZE, greenSize,
                EGL10.EGL_BLUE_SIZE, blueSize,
                EGL10.EGL_ALPHA_SIZE, alphaSize,
                EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_STENCIL_SIZE, stencilSize,
                EGL10.EGL_RENDERABLE_TYPE, glesVersion >= 3 ? EGL_OPENGL_ES3_BIT_KHR : EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE};
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] count = new int[1];
        // The first call passes a null array only to learn how many configs match; a failed call
        // or zero matches stops here.
        if (!egl.eglChooseConfig(display, mConfigSpec, null, 0, count) || count[0] <= 0) {
            throw new IllegalArgumentException("No EGL config matches " + mRedSize + mGreenSize
                    + mBlueSize + mAlphaSize + " depth " + mDepthSize + " stencil " + mStencilSize);
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        // The second call fills an array sized from the count returned by the first.
        egl.eglChooseConfig(display, mConfigSpec, configs, configs.length, count);
        for (EGLConfig config : configs) {
            // Depth and stencil may exceed the request, but colour must match. For (8, 8, 8, 0), a
            // config with 8 alpha bits is skipped even though eglChooseConfig returned it.
            if (value(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= mDepthSize
                    && value(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= mStencilSize
                    && value(egl, display, config, EGL10.EGL_RED_SIZE) == mRedSize
                    && value(egl, display, config, EGL10.EGL_GREEN_SIZE) == mGreenSize
                    && value(egl, display, config, EGL10.EGL_BLUE_SIZE) == mBlueSize
                    && value(egl, display, config, EGL10.EGL_ALPHA_SIZE) == mAlphaSize) {
                return config;
            }
        }
        throw new IllegalArgumentException("No EGL config has the exact colour sizes");
    }

    private static int value(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        // A failed attribute query reads as 0. That fails any nonzero colour check but passes a
        // zero one and any depth or stencil minimum of 0.
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
