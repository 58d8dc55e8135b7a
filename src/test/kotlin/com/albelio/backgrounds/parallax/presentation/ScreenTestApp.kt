package com.albelio.backgrounds.parallax.presentation

import android.animation.ValueAnimator
import android.app.Application
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.albelio.backgrounds.parallax.data.network.RetrofitProvider
import com.albelio.backgrounds.parallax.presentation.ads.AdOpenUtils
import com.albelio.backgrounds.parallax.presentation.features.main.MainActivity
import com.albelio.backgrounds.parallax.presentation.features.splash.SplashActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.io.File
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * What the tests add to the app's own start-up (WallpaperApplication, the manifest's): the backend stand-in and the
 * base-URL setting that points at it, remote-config values over the app's defaults, waiting on the main looper.
 */
object ScreenTestApp {
    val app: Application get() = RuntimeEnvironment.getApplication()
    lateinit var backend: standin.backend.BackendStandIn
    private var firstEvent = 0
    lateinit var main: ActivityController<MainActivity>

    /** The app from its launcher: the splash, then the main screen that it opens. */
    fun start(config: Map<String, Any> = emptyMap()): MainActivity {
        startApp(config)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        main = Robolectric.buildActivity(MainActivity::class.java, awaitMain(splash)).setup()
        return main.get().also { idle() }
    }

    /** The intent that the splash starts once it is done (the main screen's). */
    fun awaitMain(splash: SplashActivity): Intent {
        var next: Intent? = null
        waitFor(stepMs = 100) { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** The backend stand-in runs and [config] lies over the app's remote-config defaults. */
    fun startApp(config: Map<String, Any> = emptyMap()) {
        // the list's progress bar spins forever: with animations on, the looper would never be idle
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        backend = standin.backend.BackendStandIn(File("stubs/backend-data"), 0).apply { start() }
        System.setProperty(RetrofitProvider.API_URL_PROPERTY, backend.baseUrl())
        val remoteConfig = Firebase.remoteConfig
        waitFor { remoteConfig.getString("navigation_type").isNotEmpty() }
        val task = remoteConfig.setDefaultsAsync(remoteConfig.all.mapValues { it.value.asString() } + config)
        waitFor { task.isComplete }
        firstEvent = FirebaseAnalytics.getInstance(app).loggedEvents.size
    }

    fun stop() {
        backend.stop()
        reset()
    }

    /** Koin and, once the app's own defaults have landed, the remote config (FirebaseApp outlives the test's Application) as a new process finds them. */
    fun reset() {
        waitFor { Firebase.remoteConfig.getString("navigation_type").isNotEmpty() }
        val task = Firebase.remoteConfig.setDefaultsAsync(emptyMap())
        waitFor { task.isComplete }
        stopKoin()
        // an app-open ad that this test loaded (or was loading) and never showed goes with the test's process
        ReflectionHelpers.setStaticField(AdOpenUtils::class.java, "appOpenAd", null)
        ReflectionHelpers.setStaticField(AdOpenUtils::class.java, "isLoading", false)
        // Facebook's install ping waits on a pool thread for the ad-id service, which Robolectric never connects
        Thread.getAllStackTraces().filterValues { stack -> stack.any { it.className.startsWith("com.facebook.internal.AttributionIdentifiers") } }
            .keys.forEach { it.interrupt() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, its clock [stepMs] on each turn, until [done] holds (work on other threads posts back to it). */
    fun waitFor(stepMs: Long = 0, done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMs))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    /** The analytics events of this test, oldest first. */
    fun events() = FirebaseAnalytics.getInstance(app).loggedEvents.drop(firstEvent).map { it.first }
}
