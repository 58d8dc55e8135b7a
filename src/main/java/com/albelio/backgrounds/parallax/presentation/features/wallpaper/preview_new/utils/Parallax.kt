/*
 * Shows a video wallpaper preview rendered with OpenGL ES 2 inside a caller-supplied container,
 * tilting the scene from rotation-sensor readings. Callers pass the container to init, then call
 * show, which builds a GLSurfaceView and inserts it at index 0, behind the container's other
 * children. Each new surface replaces the shared renderer and sensor fields. onPause and onResume
 * toggle the sensor, and onDestroy also releases the renderer.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.utils

import android.content.Context
import android.content.res.Configuration
import android.opengl.GLSurfaceView
import android.view.SurfaceView
import android.view.ViewGroup
import com.prisanex.parallax.IGLRotation
import com.prisanex.parallax.glrenderer.base.BaseRenderer
import com.prisanex.parallax.glrenderer.base.IGLAnimation
import com.prisanex.parallax.glrenderer.glconfig.ComponentSizeChooser
import com.prisanex.parallax.glrenderer.walpaper.VideoWallpaperRenderer
import com.prisanex.parallax.sensors.RotationSensor

class Parallax(private val context: Context) {
    private var container: ViewGroup? = null
    private var surfaceView: SurfaceView? = null
    private var rotateSensor: RotationSensor? = null
    private var renderer: BaseRenderer? = null

    fun init(container: ViewGroup) {
        this.container = container
    }

    fun show() {
        initSurfaceView()
    }


    private fun initSurfaceView() {
        // A repeated show first detaches the old surface and stops its sensor and renderer before
        // new ones replace the fields.
        if (surfaceView != null) {
            container?.removeView(surfaceView)
            onDestroy()
        }
        surfaceView = createPreview(context)
        container?.addView(surfaceView, 0)
    }

    private fun createPreview(ctx: Context): GLSurfaceView {
        val surfaceView = GLSurfaceView(ctx)

        surfaceView.setEGLConfigChooser(ComponentSizeChooser(8, 8, 8, 0, 0, 0, 2))
        surfaceView.setEGLContextClientVersion(2)
        surfaceView.preserveEGLContextOnPause = true
        // The renderer's callback requests a frame; with RENDERMODE_WHEN_DIRTY set below, frames
        // are drawn only on those requests.
        renderer = VideoWallpaperRenderer(ctx) {
            surfaceView.requestRender()
        }
        surfaceView.setRenderer(renderer as VideoWallpaperRenderer)
        if (renderer is IGLAnimation) (renderer as IGLAnimation).startTransition()
        rotateSensor = RotationSensor(context, { v: FloatArray? ->
            if (renderer is IGLRotation && v != null) {
                // Landscape passes (v[1], v[2]); portrait passes (-v[2], v[1]), so v = [0, 0.2,
                // 0.5] gives (-0.5, 0.2).
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) (renderer as IGLRotation).setOrientationAngle(
                    v[1],
                    v[2]
                ) else (
                        renderer as IGLRotation).setOrientationAngle(-v[2], v[1])
            }
        }, 60, true)
        rotateSensor?.register()
        surfaceView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        return surfaceView
    }

    /**
     * Only the container reference is dropped; the sensor and renderer stay active until
     * onDestroy.
     */
    fun clear() {
        container = null
    }

    /**
     * The fields are not nulled, so a later onResume registers the same sensor again.
     */
    fun onDestroy() {
        rotateSensor?.unregister()
        renderer?.releaseRender()
    }

    fun onResume() {
        rotateSensor?.register()
    }

    fun onPause() {
        rotateSensor?.unregister()
    }
}
