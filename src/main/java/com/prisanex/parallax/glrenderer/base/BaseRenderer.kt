/*
 * Adapts GLSurfaceView.Renderer callbacks into subclass steps: creation runs initGl then
 * initObjects, a resize sets the viewport, records aspect ratio and height, calls surfaceChanged
 * and requests a redraw, and each frame clears color and depth before drawFrame.
 */
package com.prisanex.parallax.glrenderer.base

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

abstract class BaseRenderer(val mContext: Context, val mCallbacks: IRenderCallbacks?) : GLSurfaceView.Renderer {
    internal var screenAspectRatio: Float = 0f
    internal var screenHeight: Float = 0f

    abstract fun initGl()
    abstract fun initObjects()
    abstract fun drawFrame()
    abstract fun surfaceChanged(width: Int, height: Int)
    abstract fun releaseRender()

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        initGl()
        initObjects()
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)

        // A zero height becomes 1 so the ratio stays finite; 1080 by 0 gives a ratio of 1080 and a
        // height of 1, and subclasses receive the clamped value.
        val clampedHeight = if (height == 0) 1 else height
        screenAspectRatio = width / clampedHeight.toFloat()
        screenHeight = clampedHeight.toFloat()

        surfaceChanged(width, clampedHeight)

        mCallbacks?.requestRender()
    }

    override fun onDrawFrame(gl: GL10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        drawFrame()
    }

    companion object {
        protected val TAG = BaseRenderer::class.java.simpleName
    }
}
