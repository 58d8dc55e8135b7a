package com.prisanex.parallax.glrenderer.walpaper

import android.content.Context
import android.content.res.Configuration
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.prisanex.parallax.glrenderer.glconfig.ComponentSizeChooser
import com.prisanex.parallax.sensors.RotationSensor

/**
 * The system live wallpaper: each engine draws the wallpaper that the app's preview set up in
 * ParallaxPreferences with a VideoWallpaperRenderer, moved by the device tilt and by the
 * home-screen scrolling.
 */
class LiveWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = ParallaxEngine()

    inner class ParallaxEngine : Engine() {
        internal lateinit var renderer: VideoWallpaperRenderer
        private lateinit var surfaceView: WallpaperSurfaceView
        private lateinit var rotationSensor: RotationSensor

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            val context = this@LiveWallpaperService
            surfaceView = WallpaperSurfaceView(context).apply {
                setEGLConfigChooser(ComponentSizeChooser(8, 8, 8, 0, 0, 0, 2))
                setEGLContextClientVersion(2)
                preserveEGLContextOnPause = true
            }
            renderer = VideoWallpaperRenderer(context) { surfaceView.requestRender() }
            renderer.setDelay(TILT_DELAY)
            surfaceView.setRenderer(renderer)
            surfaceView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
            rotationSensor = RotationSensor(context, { angles: FloatArray? ->
                if (angles != null) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        renderer.setOrientationAngle(angles[1], angles[2])
                    else renderer.setOrientationAngle(-angles[2], angles[1])
                }
            }, 60, true)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                surfaceView.onResume()
                rotationSensor.register()
                renderer.startTransition()
            } else {
                renderer.stopTransition()
                rotationSensor.unregister()
                surfaceView.onPause()
            }
        }

        override fun onOffsetsChanged(
            xOffset: Float, yOffset: Float, xOffsetStep: Float, yOffsetStep: Float,
            xPixelOffset: Int, yPixelOffset: Int,
        ) {
            renderer.setOffsetStep(xOffsetStep, yOffsetStep)
            renderer.setOffset(xOffset, yOffset)
        }

        override fun onDestroy() {
            rotationSensor.unregister()
            // The GL thread ends first, so that releasing the renderer races no frame.
            surfaceView.onDestroy()
            renderer.releaseRender()
            super.onDestroy()
        }

        /** A GLSurfaceView that draws into the wallpaper's surface instead of a window's. */
        private inner class WallpaperSurfaceView(context: Context) : GLSurfaceView(context) {
            override fun getHolder(): SurfaceHolder = surfaceHolder

            fun onDestroy() = super.onDetachedFromWindow()
        }
    }

    private companion object {
        /** Each tick closes 1/4 of the gap to the tilt target (LiveWallpaperRenderer.transitionCal). */
        const val TILT_DELAY = 4
    }
}
