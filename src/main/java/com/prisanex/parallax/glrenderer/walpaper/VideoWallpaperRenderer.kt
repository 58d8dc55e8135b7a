/*
 * Renders a live wallpaper from a video, from stacked still-image layers, or from both, and moves
 * the eye with tilt and home-screen scroll so that layers at different depths shift apart.
 * setSample records the names, and each surfaceChanged rebuilds the image layers and then, when a
 * video is named, a new player that decodes into a SurfaceTexture. The decoder's frame callback
 * raises a flag under this object's monitor. drawFrame, on the GL thread, latches the newest
 * frame, draws the video and then every image layer. Video size reports reset the video's
 * projection to suit its shape and the screen's.
 */
package com.prisanex.parallax.glrenderer.walpaper

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.opengl.GLES20
import android.opengl.Matrix
import android.view.Surface
import com.prisanex.parallax.MediaPlayerHelper
import com.prisanex.parallax.glrenderer.base.IRenderCallbacks
import com.prisanex.parallax.glrenderer.texture.VideoTexture
import com.prisanex.parallax.glrenderer.texture.WallpaperTexture
import com.prisanex.parallax.utils.L

class VideoWallpaperRenderer(context: Context, callbacks: IRenderCallbacks?) : LiveWallpaperRenderer(context, callbacks), SurfaceTexture.OnFrameAvailableListener,
    MediaPlayer.OnVideoSizeChangedListener {

    private var mVideoTexture: VideoTexture? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    private var mediaPlayerHelper: MediaPlayerHelper? = null

    private var videoName: String? = null
    private var nameLayers: List<String>? = null
    private val TAG = VideoWallpaperRenderer::class.java.simpleName

    private val near = 1.0f
    private val far = 20.0f

    private var layerScale = 0.8f
    private var mVideoRatio = 0f

    /**
     * Texture transform read from the SurfaceTexture; it keeps the last frame's value when no new
     * frame has arrived.
     */
    private val mSTMatrix = FloatArray(16)

    /**
     * Set by onFrameAvailable and cleared by drawVideo, both while holding this object's monitor.
     */
    private var updateSurface: Boolean = false

    override fun surfaceChanged(width: Int, height: Int) {
        // Image layers are built first because the video's depth in initMediaPlayer depends on how
        // many layers ended up in wallpapers.
        initBitmapLayers()
        initMediaPlayer()
    }

    private fun initMediaPlayer() {
        L.d(TAG, "videoName = '$videoName'")

        // Without a video name, the previous player and textures are left as they are.
        if (!videoName.isNullOrEmpty()) {
            // A new surface gets a new player, surface and texture: the previous ones are let go.
            mediaPlayerHelper?.release()
            surface?.release()
            surfaceTexture?.release()
            mVideoTexture?.also { GLES20.glDeleteTextures(1, intArrayOf(it.textureId), 0) }
            // Gives the video the same depth as the nearest image layer. With parallax and two
            // layers the offset is 19 / 3 ≈ 6.33, so z ≈ 7.33. Without parallax every layer and
            // the video sit at 1 + 18.9 = 19.9, just inside far.
            val offsetZ = if (isParallax) (far - near) / (if (wallpapers.isNullOrEmpty()) {
                2f
            } else {
                (wallpapers!!.size + 1).toFloat()
            })
            else far - near - 0.1f

            val z = near + offsetZ

            val texture = VideoTexture().apply {
                // Sets entries 2, 5, 8 and 11, three apart, to z, then calls updateVertices.
                vertexData[11] = z
                vertexData[8] = z
                vertexData[5] = z
                vertexData[2] = z
                updateVertices()
            }

            // The player writes decoded frames into the video texture's GL texture through this
            // SurfaceTexture and the Surface wrapped around it.
            surfaceTexture = SurfaceTexture(texture.textureId)
            val surface = Surface(surfaceTexture).also { this.surface = it }

            mediaPlayerHelper = MediaPlayerHelper().apply {
                setSource(mContext, videoName?.trim())
                setSizeListener(this@VideoWallpaperRenderer)
                setSurface(surface)
                asyncStart()
            }
            surfaceTexture?.setOnFrameAvailableListener(this@VideoWallpaperRenderer)

            mVideoTexture = texture
        }
    }

    override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        mVideoRatio = width / height.toFloat()
        layerScale = if (isParallax) 0.8f else 1f

        var l = -1.0f * layerScale
        var r = 1.0f * layerScale
        var b = -1.0f * layerScale
        var t = 1.0f * layerScale

        // Example with layerScale 0.8 and a landscape video (ratio above 1). On a portrait screen
        // of aspect 0.5, left and right become ±0.8 × 0.25 = ±0.2. On a landscape screen of aspect
        // 1.5, bottom and top become ±0.8 / 0.75 ≈ ±1.07. A portrait video on a screen of aspect 2
        // gets ±0.8 / 4 = ±0.2 vertically. On a portrait screen it stays at ±0.8.
        if (mVideoRatio > 1) {
            if (screenAspectRatio < 1) {
                l *= (screenAspectRatio / 2)
                r *= (screenAspectRatio / 2)
            } else {
                b /= (screenAspectRatio / 2)
                t /= (screenAspectRatio / 2)
            }
        } else if (!(screenAspectRatio < 1)) {
            b /= (2 * screenAspectRatio)
            t /= (2 * screenAspectRatio)
        }

        val projectionMatrix = FloatArray(16).also {
            Matrix.orthoM(it, 0, l, r, b, t, near, far)
        }

        mVideoTexture?.setProjectionMatrix(projectionMatrix)
    }

    /**
     * Only raises the flag and asks for a render, because updateTexImage must run on the thread
     * that owns the GL context, which happens in drawVideo.
     */
    @Synchronized
    override fun onFrameAvailable(surface: SurfaceTexture) {
        updateSurface = true
        mCallbacks?.requestRender()
    }

    private fun initBitmapLayers() {
        layersDestroy()
        layerScale = if (isParallax) 0.8f else 1f

        L.d(TAG, "layerScale = $layerScale")

        wallpapers?.also {
            L.d(TAG, "wallpaper = $wallpapers")

            nameLayers?.let { layers ->
                layers.forEach { texFile ->
                    val texture = WallpaperTexture().apply {
                        setTexture(mContext, texFile.trim(), screenAspectRatio, screenHeight)
                        // Horizontal bounds follow the screen aspect. For example, aspect 0.5 with
                        // scale 0.8 gives x from -0.4 to 0.4 and y from -0.8 to 0.8.
                        val left = -1.0f * layerScale * screenAspectRatio
                        val right = 1.0f * layerScale * screenAspectRatio
                        val bottom = -1.0f * layerScale
                        val top = 1.0f * layerScale
                        setProjectionMatrix(FloatArray(16).apply {
                            Matrix.orthoM(this, 0, left, right, bottom, top, near, far)
                        })
                        setSTMatrix(FloatArray(16).apply { Matrix.setIdentityM(this, 0) })
                    }
                    if (texture.ratio > 0) it.add(texture) // no ratio: the layer's file is gone
                }

                // Spreads layers evenly in list order. Three layers with parallax give an offset
                // of 19 / 4 = 4.75 and z = 5.75, 10.5 and 15.25.
                val offsetZ = if (isParallax) (far - near) / (it.size + 1) else far - near - 0.1f
                var z = near + offsetZ
                it.forEach { texture ->
                    texture.z = z
                    z = if (isParallax) z + offsetZ else z
                }
            }
        }

        System.gc()
    }

    override fun drawFrame() {
        // Home-screen scrolling moves the eye like tilt does; the centre offset 0.5 adds nothing.
        val x = currentOrientationOffsetX + (1 - 2 * scrollOffsetX) * biasRange
        // Scroll 0 moves x by +biasRange and scroll 1 by -biasRange; y follows tilt only.
        val y = currentOrientationOffsetY

        // Each frame draws the video before the image layers.
        if (!videoName.isNullOrEmpty())
            drawVideo(x, y)
        if (!wallpapers.isNullOrEmpty())
            drawWallpapers(x, y)
    }

    override fun releaseRender() {
        super.releaseRender()
        mediaPlayerHelper?.release()
    }

    private fun drawVideo(x: Float, y: Float) {
        // The frame callback waits on the same monitor. A frame arriving during the latch
        // therefore sets the flag only after it is cleared, and is picked up on the next draw.
        synchronized(this) {
            if (updateSurface) {
                surfaceTexture?.also {
                    it.updateTexImage()
                    it.getTransformMatrix(mSTMatrix)
                    updateSurface = false
                }
            }
        }

        mVideoTexture?.also {
            it.setSTMatrix(mSTMatrix)
            it.setViewMatrix(FloatArray(16).apply {
                // The eye at (x, y, 0) looks at (0, 0, far), so moving the eye tilts the view and
                // layers at different z shift by different amounts.
                Matrix.setLookAtM(this, 0, x, y, 0.0f, 0f, 0f, far, 0.0f, 1.0f, 0.0f)
            })

            it.draw()
        }
    }

    private fun drawWallpapers(x: Float, y: Float) {
        wallpapers?.forEach { texture ->
            texture.setViewMatrix(FloatArray(16).apply {
                Matrix.setLookAtM(this, 0, x, y, 0.0f, 0f, 0f, far, 0.0f, 1.0f, 0.0f)
            })
            texture.draw()
        }
    }

    /**
     * Takes effect on the next surfaceChanged. Parts are split on commas, and each part's value is
     * the text after its first colon. A single part is the video if its key contains "video",
     * otherwise a space-separated list of layer files. With two or more parts, the first is always
     * the video and the second the layers; later parts are ignored. For example, "video: a.mp4,
     * layers: b.png c.png" gives videoName "a.mp4" and layers [b.png, c.png].
     */
    override fun setSample(sample: String) {
        nameLayers = emptyList()
        L.d(TAG, "sample " + sample)
        // An empty sample leaves an empty layer list and keeps the previous videoName.
        if (sample.isEmpty()) return
        val parts = sample.split(",")
        if (parts.size == 1) {
            nameLayers = null
            videoName = null
            val layer0 = parts[0].split(":")
            L.d(TAG, "layer0 = $layer0  ${layer0.size}")

            if (layer0[0].contains("video"))
                videoName = layer0[1].trim()
            else nameLayers = layer0[1].split(" ").map { it.trim() }.filter { it.isNotEmpty() }
        } else {
            val layer0 = parts[0].split(":")
            L.d(TAG, "layer0 = $layer0  ${layer0.size}")
            videoName = layer0[1].trim()

            val layer1 = parts[1].split(":")
            nameLayers = layer1[1].split(" ").map { it.trim() }.filter { it.isNotEmpty() }
        }
        L.d(TAG, "videoName = $videoName nameLayers = ${nameLayers} ${nameLayers?.size}")
    }
}
