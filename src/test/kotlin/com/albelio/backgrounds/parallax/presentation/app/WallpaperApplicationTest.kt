/*
 * Checks what WallpaperApplication sets up when Robolectric creates it for the test: remote-config
 * defaults, Koin modules, unpaid billing and the recording SDK's refused config call. Before the
 * class runs, the companion clears the SDK's static initialized flag, its preferences and
 * WorkManager's singleton, so the app initializes them again against this class's server.
 * Afterwards it restores the previous server URL property, or clears it if there was none. Results
 * that arrive asynchronously are polled through waitFor.
 */
package com.albelio.backgrounds.parallax.presentation.app

import androidx.work.impl.WorkManagerImpl
import com.albelio.backgrounds.parallax.domain.repositories.IWallpaperService
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.waitFor
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.ads.AdRewardUtil
import com.albelio.backgrounds.parallax.presentation.features.premium.vm.PremiumViewModel
import com.albelio.backgrounds.parallax.presentation.features.splash.vm.SplashViewModel
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.vm.WallpaperViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import standin.userx.UserXServerStandIn
import userx.ApiKeyStore
import userx.EventSink
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class WallpaperApplicationTest {

    companion object {
        private val userx = UserXServerStandIn(0, null)
        /**
         * This is read at class load, before startUserXServer overwrites it, so stopUserXServer
         * can put it back.
         */
        private val serverUrl = System.getProperty("userx.server_url")

        /** Before the app starts: the recording SDK's server; the SDK and WorkManager as in a new process (earlier tests may have started them). */
        @BeforeClass @JvmStatic
        fun startUserXServer() {
            userx.start()
            System.setProperty("userx.server_url", userx.baseUrl())
            // Earlier tests in the same JVM leave these statics set. Clearing them makes the SDK
            // initialize, and WorkManager build, from scratch when the app starts.
            ReflectionHelpers.getStaticField<AtomicBoolean>(EventSink::class.java, "initialized").set(false)
            ReflectionHelpers.setStaticField(ApiKeyStore::class.java, "prefs", null)
            WorkManagerImpl.setDelegate(null)
            ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        }

        @AfterClass @JvmStatic
        fun stopUserXServer() {
            userx.stop()
            if (serverUrl == null) System.clearProperty("userx.server_url") else System.setProperty("userx.server_url", serverUrl)
        }
    }

    @After
    fun tearDown() = ScreenTestApp.reset()

    @Test
    fun `start-up sets the remote-config defaults, wires the app's modules in Koin, syncs billing unpaid and starts the recording SDK, refused`() {
        assertTrue(RuntimeEnvironment.getApplication() is WallpaperApplication)
        val config = Firebase.remoteConfig
        // The defaults land asynchronously, so the first value is polled and the rest are read
        // directly.
        waitFor { config.getString("SKU_MAIN") == "trial_30_3_15" }
        assertEquals("period_7_0_10", config.getString("SKU_ADDITIONAL"))
        assertEquals("default", config.getString("navigation_type"))
        assertEquals(AdRewardUtil.AdRewardType.STD.toString(), config.getString("reward"))

        // Resolving each definition from the global Koin context throws if it cannot be built.
        // WallpaperViewModel takes the category name as its parameter.
        val koin = GlobalContext.get()
        koin.get<SplashViewModel>()
        koin.get<WallpaperViewModel> { parametersOf("Nature") }
        koin.get<PremiumViewModel>()
        koin.get<IWallpaperService>()
        assertFalse(UserBilling.isPremium)

        waitFor { ApiKeyStore.getLicenseExpiry() > 0 }
        // The refused request carries the app id configured at start-up, and the stored expiry
        // equals the server's blocking duration.
        assertEquals("YOUR_USERX_APP_ID", userx.received("api/getConfigs").single().apiKey)
        assertEquals(UserXServerStandIn.BLOCKING_DURATION, ApiKeyStore.getLicenseExpiry())
    }
}
