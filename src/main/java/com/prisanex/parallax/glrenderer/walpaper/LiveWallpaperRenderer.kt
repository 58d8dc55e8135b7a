/*
 * Combines scroll offsets and device tilt into parallax values for subclasses to draw. initGl
 * reads range, sample and parallax settings from the preference store and registers a listener for
 * later changes, and the range feeds preB together with the aspect ratio. After startTransition, a
 * one-thread scheduler runs transitionCal every 16 ms. Each run eases the current orientation
 * offsets toward the targets from setOrientationAngle, drains one queued scroll offset from
 * setOffset, and requests a render only if something moved. releaseRender shuts the scheduler
 * down, so startTransition cannot schedule again afterwards.
 */
package com.prisanex.parallax.glrenderer.walpaper

import android.content.Context
import android.content.SharedPreferences
import android.opengl.GLES20

import com.prisanex.parallax.IGLRotation
import com.prisanex.parallax.glrenderer.base.BaseRenderer
import com.prisanex.parallax.glrenderer.base.IGLAnimation
import com.prisanex.parallax.glrenderer.base.IRenderCallbacks
import com.prisanex.parallax.glrenderer.base.IWallpaperSetting
import com.prisanex.parallax.glrenderer.texture.WallpaperTexture
import com.prisanex.parallax.preferences.ParallaxPreferenceManager

import java.util.Queue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import org.apache.commons.collections4.QueueUtils
import org.apache.commons.collections4.queue.CircularFifoQueue

import kotlin.math.abs

abstract class LiveWallpaperRenderer(context: Context, callbacks: IRenderCallbacks?) : BaseRenderer(context, callbacks), IWallpaperSetting, IGLAnimation, IGLRotation {

    protected var isParallax: Boolean = true
    internal var wallpapers: MutableList<WallpaperTexture>? = null
    internal var orientationOffsetX: Float = 0f
    internal var orientationOffsetY: Float = 0f
    internal var currentOrientationOffsetX: Float = 0f
    internal var currentOrientationOffsetY: Float = 0f
    internal var transitionHandle: ScheduledFuture<*>? = null
    /**
     * Set by preCalculate from biasRange and the aspect ratio.
     */
    internal var preB: Float = 0f
    /**
     * Equals (1 + multiples) * 0.03, so the default multiple of 5 gives 0.18.
     */
    internal var biasRange: Float = 0f
    internal var isDefaultWallpaper: Boolean = false
    private var preference: SharedPreferences? = null
    private var preferenceHandler: SharedPreferences.OnSharedPreferenceChangeListener? = null

    private val TAG = LiveWallpaperRenderer::class.java.simpleName
    internal val STEP_BIAS_RANGE = 0.03f
    private val transition = Runnable { transitionCal() }
    internal val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    internal val transitionStep = 1f
    internal var scrollStep = 1f
    /**
     * Holds at most 10 offsets, with the oldest evicted when full. transitionCal also locks it so
     * its empty check and poll act as one step.
     */
    internal var scrollOffsetXQueue: Queue<Float> = QueueUtils.synchronizedQueue(CircularFifoQueue(10))
    internal var scrollOffsetX: Float = 0.5f
    /**
     * Keeps the last offset even while scroll mode is off, so turning the mode back on can replay
     * it.
     */
    internal var scrollOffsetXBackup: Float = 0.5f
    internal var scrollMode = true
    internal var delay: Int = 1

    abstract fun setSample(sample: String)

    override fun initGl() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE)

        // Only the "range" and "isParallax" keys are handled; any other key is ignored.
        preferenceHandler = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            when (key) {
                "range" -> setBiasRange(sharedPreferences.getInt(key, 5))
                "isParallax" -> isParallax = sharedPreferences.getBoolean("isParallax", true)
            }
        }
        val preferences = ParallaxPreferenceManager.get(mContext)
        setBiasRange(preferences.getInt("range", 5))
        // A null stored sample is passed on as an empty string.
        setSample(preferences.getString("sample", "") ?: "")
        isParallax = preferences.getBoolean("isParallax", true)
        preferences.registerOnSharedPreferenceChangeListener(preferenceHandler)
        preference = preferences
    }

    override fun initObjects() {
        wallpapers = ArrayList()
    }

    override fun surfaceChanged(width: Int, height: Int) {
        preCalculate()
    }

    protected fun layersDestroy() {
        if (wallpapers != null) {
            for (texture in wallpapers!!) texture.destroy()
            wallpapers!!.clear()
        }
    }

    override fun setOffset(offsetX: Float, offsetY: Float) {
        // With scroll mode on, the offset is queued for the ticks to consume; with it off, it is
        // only remembered.
        if (scrollMode) {
            scrollOffsetXBackup = offsetX
            scrollOffsetXQueue.offer(offsetX)
        } else {
            scrollOffsetXBackup = offsetX
        }
    }

    override fun setOffsetStep(offsetStepX: Float, offsetStepY: Float) {
        if (scrollStep != offsetStepX) {
            scrollStep = offsetStepX
            preCalculate()
        }
    }

    override fun setScrollMode(scrollMode: Boolean) {
        this.scrollMode = scrollMode
        // Turning the mode on replays the remembered offset. Turning it off drops pending offsets
        // and queues the centered 0.5.
        if (scrollMode) {
            scrollOffsetXQueue.offer(scrollOffsetXBackup)
        } else {
            scrollOffsetXQueue.clear()
            scrollOffsetXQueue.offer(0.5f)
        }
    }

    override fun setOrientationAngle(roll: Float, pitch: Float) {
        // Angles are in radians, so the targets stay within plus or minus biasRange; a roll of
        // pi/2 with range 0.18 gives 0.18.
        orientationOffsetX = (biasRange * Math.sin(roll.toDouble())).toFloat()
        orientationOffsetY = (biasRange * Math.sin(pitch.toDouble())).toFloat()
    }

    override fun setIsDefaultWallpaper(isDefault: Boolean) {
        this.isDefaultWallpaper = isDefault
    }

    override fun setBiasRange(multiples: Int) {
        biasRange = (1 + multiples) * STEP_BIAS_RANGE
        preCalculate()
    }

    override fun setDelay(delay: Int) {
        this.delay = delay
    }

    private fun preCalculate() {
        // Both branches scale by the larger of the ratio and its inverse: with range 0.18, ratio
        // 0.5 and ratio 2 both give -0.64. While the ratio is still 0 before the first resize,
        // this branch gives positive infinity until surfaceChanged recalculates.
        preB = if (screenAspectRatio < 1.0f)
            -1 + biasRange / screenAspectRatio
        else
            -1 + biasRange * screenAspectRatio
    }

    private fun transitionCal() {
        var change = false
        // With transitionStep 1, X reaches its target in one tick. Y closes 1/delay of the gap per
        // tick, so delay 4 moves it a quarter of the way.
        if (abs(currentOrientationOffsetX - orientationOffsetX) > 0.0001f || abs(currentOrientationOffsetY - orientationOffsetY) > 0.0001f) {
            currentOrientationOffsetX += (orientationOffsetX - currentOrientationOffsetX) / transitionStep
            currentOrientationOffsetY += (orientationOffsetY - currentOrientationOffsetY) / (transitionStep * delay)
            change = true
        }

        // Only one offset is consumed per tick, so a full queue of 10 plays out over about 160 ms.
        synchronized(scrollOffsetXQueue) {
            if (!scrollOffsetXQueue.isEmpty()) {
                scrollOffsetX = scrollOffsetXQueue.poll()
                change = true
            }
        }

        if (change) {
            mCallbacks?.requestRender()
        }
    }

    override fun releaseRender() {
        preference?.unregisterOnSharedPreferenceChangeListener(preferenceHandler)
        layersDestroy()
        // The listener is removed and the textures are destroyed before the repeating task is
        // cancelled and the executor is shut down.
        stopTransition()
        scheduler.shutdown()
    }

    override fun startTransition() {
        // Cancelling first keeps a single repeating task alive; it starts at once and repeats
        // every 16 ms.
        stopTransition()
        transitionHandle = scheduler.scheduleAtFixedRate(transition, 0, 16, TimeUnit.MILLISECONDS)
    }

    override fun stopTransition() {
        // cancel(true) may interrupt a tick that is already running, and the handle is not
        // cleared.
        transitionHandle?.cancel(true)
    }
}
