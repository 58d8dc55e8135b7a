package com.albelio.backgrounds.parallax.presentation

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.albelio.backgrounds.parallax.data.network.RetrofitProvider
import com.albelio.backgrounds.parallax.domain.models.NetworkInfo
import com.albelio.backgrounds.parallax.domain.repositories.ICategoryRepository
import com.albelio.backgrounds.parallax.presentation.ads.AdManager
import com.albelio.backgrounds.parallax.presentation.ads.AdOpenUtils
import com.albelio.backgrounds.parallax.presentation.utils.SdkUtils
import com.albelio.backgrounds.parallax.sl.dataSourcesModule
import com.albelio.backgrounds.parallax.sl.networkModule
import com.albelio.backgrounds.parallax.sl.networkServicesModule
import com.albelio.backgrounds.parallax.sl.repositoriesModule
import com.albelio.backgrounds.parallax.sl.servicesModule
import com.albelio.backgrounds.parallax.sl.useCaseModule
import com.albelio.backgrounds.parallax.sl.viewModelModule
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.io.File
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The app's start-up for the screen tests, as WallpaperApplication and the splash run it: backend stand-in
 * (base URL setting), remote-config defaults, analytics, billing, Koin with the app's modules, ads created on a
 * first activity, the categories requested from the backend.
 */
object ScreenTestApp {
    val app: Application get() = RuntimeEnvironment.getApplication()
    lateinit var backend: standin.backend.BackendStandIn
    private var firstEvent = 0

    fun start(config: Map<String, Any> = emptyMap()) {
        startApp(config)
        AdManager.create(Robolectric.buildActivity(Activity::class.java).setup().get(), NetworkInfo.default())
        runBlocking { GlobalContext.get().get<ICategoryRepository>().requestCategoriesAndSave(false) }
        idle()
    }

    /** What the Application does, before the splash. */
    fun startApp(config: Map<String, Any> = emptyMap()) {
        // the list's progress bar spins forever: with animations on, the looper would never be idle
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        backend = standin.backend.BackendStandIn(File("stubs/backend-data"), 0).apply { start() }
        System.setProperty(RetrofitProvider.API_URL_PROPERTY, backend.baseUrl())
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        val defaults = mapOf<String, Any>(
            "navigation_type" to "default",
            "SKU_MAIN" to "trial_30_3_15", "SKU_ADDITIONAL" to "period_7_0_10",
        ) + config
        val task = Firebase.remoteConfig.setDefaultsAsync(defaults)
        waitFor { task.isComplete }
        FacebookSdk.sdkInitialize(app)
        SdkUtils.initialize(app)
        AdOpenUtils.initialize(app)
        firstEvent = FirebaseAnalytics.getInstance(app).loggedEvents.size
        UserBilling.init(app)
        UserBilling.syncBilling()
        startKoin {
            androidContext(app)
            modules(dataSourcesModule, networkModule, networkServicesModule, repositoriesModule)
            modules(servicesModule, useCaseModule, viewModelModule)
        }
    }

    fun stop() {
        stopKoin()
        backend.stop()
        UserBilling.isPremium = false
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
