/*
 * Tests the parallax live wallpaper engine and renderer without a GPU. GL10 is a proxy whose calls
 * do nothing, and the GlShadows shadows cap the texture size and record each upload as "WxH".
 * startWallpaper writes the layer settings through ParallaxRepository.setUp, finds the service
 * through its manifest entry, creates its engine and calls the renderer's surface callbacks by
 * hand at 1080x1920. The tests then read uploads, layer fields, the private view matrix and tick
 * method through reflection, and the media players the shadow records. Uploads are cleared before
 * each test; engines are destroyed and the app reset after it.
 */
package com.prisanex.parallax.glrenderer.walpaper

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorManager
import android.opengl.Matrix
import android.os.Looper
import android.service.wallpaper.WallpaperService
import com.albelio.backgrounds.parallax.R
import com.prisanex.parallax.glrenderer.FileUtils
import com.prisanex.parallax.glrenderer.GlShadows
import com.albelio.backgrounds.parallax.data.datasources.ToastDataSource
import com.albelio.backgrounds.parallax.data.repositories.ParallaxRepository
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.prisanex.parallax.glrenderer.base.BaseTexture
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayInputStream
import java.lang.reflect.Proxy
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.abs
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GlShadows.MaxTextureSize::class, GlShadows.Uploads::class])
class LiveWallpaperServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every GL10 method returns null without side effects, so renderer code runs without a real
     * context.
     */
    private val gl = Proxy.newProxyInstance(GL10::class.java.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
    /**
     * Every engine created is kept so that tearDown can destroy it.
     */
    private val engines = mutableListOf<LiveWallpaperService.ParallaxEngine>()

    @Before
    fun setUp() = GlShadows.uploads.clear()

    @After
    fun tearDown() {
        // Engines are destroyed before reset so none still holds a sensor listener or media
        // player.
        engines.forEach { it.onDestroy() }
        ScreenTestApp.reset()
    }

    // Layer files are named as LayoutRepository names them from a URL of a local server.
    private fun image(name: String, width: Int, height: Int) =
        FileUtils.put(context, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), "http:--127.0.0.1:8080-$name")

    /** The preview's set-up writes the preferences; the system then starts the wallpaper on a 1080x1920 surface. */
    private fun startWallpaper(layouts: List<String>, type: String): LiveWallpaperService.ParallaxEngine {
        // Writes the layer list and type to preferences as the preview would; setUp suspends,
        // hence runBlocking.
        runBlocking { ParallaxRepository(context, ToastDataSource(context)).setUp(layouts, type) }
        // The picker finds the service by its manifest entry, as the system does.
        val info = context.packageManager.queryIntentServices(
            Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA
        ).single().serviceInfo
        // The manifest entry must require the bind permission and point at the wallpaper XML, or
        // the system would not list it.
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission)
        assertEquals(R.xml.parallax_wallpaper, info.metaData.getInt(WallpaperService.SERVICE_META_DATA))
        val service = Robolectric.setupService(Class.forName(info.name).asSubclass(WallpaperService::class.java))
        // The cast fails if the service creates a different kind of engine.
        val engine = service.onCreateEngine() as LiveWallpaperService.ParallaxEngine
        engines += engine
        // The callbacks follow the order the system uses: engine, then surface created, then its
        // size. The upload and z values below depend on the 1080x1920 size.
        engine.onCreate(engine.surfaceHolder)
        engine.renderer.onSurfaceCreated(gl, object : EGLConfig() {})
        engine.renderer.onSurfaceChanged(gl, 1080, 1920)
        return engine
    }

    private fun viewMatrix(texture: BaseTexture) =
        BaseTexture::class.java.getDeclaredField("mViewMatrix").apply { isAccessible = true }.get(texture) as FloatArray

    @Test
    fun layeredWallpaperBuildsTiledLayersAndMovesTheEyeWithTiltAndScroll() {
        val sensorManager = context.getSystemService(SensorManager::class.java)
        val sensor = SensorBuilder.newBuilder().setType(Sensor.TYPE_ROTATION_VECTOR).build()
        shadowOf(sensorManager).addSensor(sensor)
        // Layer a is 1000x2500 and layer b is 3000x2000.
        val engine = startWallpaper(listOf(image("a.png", 1000, 2500), image("b.png", 3000, 2000)), "LAYOUTS")
        val renderer = engine.renderer

        // a: narrower than the screen, cropped to 1000x1777 and cut into 2 rows of 1024 tiles;
        // b: 3000x2000 kept whole, 3 columns x 2 rows, the last column and the top row smaller.
        assertEquals(
            listOf("1000x1024", "1000x753", "1024x1024", "1024x1024", "952x1024", "1024x976", "1024x976", "952x976"),
            GlShadows.uploads
        )
        val layers = renderer.wallpapers!!
        // 3000 / 2000 = 1.5.
        assertEquals(1.5f, layers[1].ratio, 1e-6f)
        // z grows with the layer index; the second layer's amount over 1 is twice the first's.
        assertEquals(1 + 19f / 3, layers[0].z, 1e-5f)
        assertEquals(1 + 38f / 3, layers[1].z, 1e-5f)

        engine.onVisibilityChanged(true)
        val values = floatArrayOf(0.1f, 0.2f, 0f)
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(sensor, values).setTimestamp(1).build()
        )
        // An x offset of 1 is the last home-screen page.
        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0)
        // The expected tilt uses the same platform conversion, rotation vector to orientation
        // angles. X takes the sine of the negated roll and Y the sine of the pitch, both scaled by
        // bias.
        val angles = SensorManager.getOrientation(
            FloatArray(9).also { SensorManager.getRotationMatrixFromVector(it, values) }, FloatArray(3)
        )
        val bias = 0.33f // range 10, as the set-up writes it
        val tiltX = bias * sin(-angles[2])
        val tiltY = bias * sin(angles[1])
        // Y eases toward its target over ticks, so the loop waits until it is within 2e-4 of tiltY
        // and the scroll offset has reached 1, giving up after 5 s.
        val deadline = System.currentTimeMillis() + 5000
        while ((abs(renderer.currentOrientationOffsetY - tiltY) > 2e-4f || renderer.scrollOffsetX != 1f)
            && System.currentTimeMillis() < deadline
        ) Thread.sleep(16)

        renderer.onDrawFrame(gl)
        // Portrait: the eye moves by the tilt, and the last home-screen page moves it by -bias.
        val expected = FloatArray(16)
        // Both layers share one view: the eye at (tiltX − bias, tiltY, 0) looks at (0, 0, 20) with
        // y up.
        Matrix.setLookAtM(expected, 0, tiltX - bias, tiltY, 0f, 0f, 0f, 20f, 0f, 1f, 0f)
        assertArrayEquals(expected, viewMatrix(layers[0]), 1e-3f)
        assertArrayEquals(expected, viewMatrix(layers[1]), 1e-3f)
    }

    @Test
    fun layerWhoseFileIsGoneIsLeftOutAndTheOthersDraw() {
        ShadowBitmapFactory.setAllowInvalidImageData(false) // a file that is gone decodes to null, as on a device
        val gone = image("e.png", 1080, 1920).also { java.io.File(it).delete() }
        val renderer = startWallpaper(listOf(gone, image("f.png", 1000, 1000)), "LAYOUTS").renderer

        // Only f is uploaded, and 1000x1000 fits in a single tile.
        assertEquals(listOf("1000x1000"), GlShadows.uploads)
        renderer.onDrawFrame(gl)
        // With no tilt and no scroll the eye stays at the origin, so the match is exact.
        val expected = FloatArray(16).also { Matrix.setLookAtM(it, 0, 0f, 0f, 0f, 0f, 0f, 20f, 0f, 1f, 0f) }
        assertArrayEquals(expected, viewMatrix(renderer.wallpapers!!.single()), 0f)
    }

    @Test
    fun tiltTickJumpsXAndEasesYByTheServiceDelay() {
        val renderer = startWallpaper(listOf(image("c.png", 1080, 1920)), "LAYOUTS").renderer
        // Both angles are 0.5; the tick runs directly through reflection instead of on a timer.
        renderer.setOrientationAngle(0.5f, 0.5f)
        val tick = LiveWallpaperRenderer::class.java.getDeclaredMethod("transitionCal").apply { isAccessible = true }

        tick.invoke(renderer)
        // 0.33 × sin(0.5) ≈ 0.158. One tick puts X at that target and Y at a quarter of it, about
        // 0.040.
        val target = 0.33f * sin(0.5f)
        assertEquals(target, renderer.currentOrientationOffsetX, 1e-6f)
        assertEquals(target / 4, renderer.currentOrientationOffsetY, 1e-6f)

        // With scroll mode off, a tick puts the scroll offset in the middle of its 0..1 range.
        renderer.setScrollMode(false)
        tick.invoke(renderer)
        assertEquals(0.5f, renderer.scrollOffsetX)
    }

    @Test
    fun liveWallpaperWithLayersPlaysTheVideoAndReplacesItsPlayerOnSurfaceChange() {
        // 64 zero bytes are stored as the video, and the shadow player is told it lasts 1000 ms
        // and prepares at once.
        val video = FileUtils.put(context, ByteArrayInputStream(ByteArray(64)), "http:--127.0.0.1:8080-v.mp4")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(1000, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        // Collects each player as it is created, so a replacement can be told from the first.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }

        val engine = startWallpaper(listOf(video, image("d.png", 1080, 1920)), "LIVE_LAYOUTS")
        shadowOf(Looper.getMainLooper()).idle()
        // Only the image counts as a wallpaper layer; the video plays through a player.
        assertEquals(1, engine.renderer.wallpapers!!.size)
        assertEquals(DataSource.toDataSource(video), players.single().dataSource)
        assertEquals(State.STARTED, players[0].state)

        // A size change to landscape ends the first player and starts a second one.
        engine.renderer.onSurfaceChanged(gl, 1920, 1080)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(State.END, players[0].state)
        assertEquals(State.STARTED, players[1].state)
        // The stored path has no colon, though the name passed to put had two.
        assertFalse(video.contains(':'))
    }
}
