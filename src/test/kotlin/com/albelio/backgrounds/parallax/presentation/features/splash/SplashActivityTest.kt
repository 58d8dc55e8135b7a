/*
 * Checks the splash screen's start-up against the local backend server held by ScreenTestApp. The
 * tests cover a normal run that loads data and shows the app-open ad before moving on, a run with
 * the server stopped that shows the error view until try again, and a premium run without the ad.
 * awaitMain returns the intent the splash started, and each test compares its component with
 * MainActivity. tearDown stops the app and its server after every test.
 */
package com.albelio.backgrounds.parallax.presentation.features.splash

import android.content.Context
import com.albelio.backgrounds.parallax.domain.repositories.ICategoryRepository
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.awaitMain
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.backend
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.waitFor
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.features.main.MainActivity
import standin.backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun tearDown() = ScreenTestApp.stop()

    @Test
    fun `splash fetches mediation and categories from the backend, shows the app-open ad, then opens the main screen once it is dismissed`() {
        ScreenTestApp.startApp()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // awaitMain blocks until the splash has started its next activity; by then the splash has
        // already called finish on itself.
        assertEquals(MainActivity::class.java.name, awaitMain(splash).component!!.className)
        assertTrue(splash.isFinishing)
        // Exactly two app-open events, in this order: the ad is loaded, then shown.
        assertEquals(listOf("LOAD_ADS_OPEN", "SHOW_ADS_OPEN"), appOpenAdEvents())
        assertTrue(backend.requests.any { it.startsWith("/mediation") })
        // The categories are read from the Koin graph after start-up, so they are what the splash
        // stored from the server's data.
        val categories = GlobalContext.get().get<ICategoryRepository>().getData()
        assertEquals(listOf("Nature", "Space", "Abstract"), categories.map { it.name })
    }

    @Test
    fun `with the backend stopped the splash shows its error view, and try again succeeds once it runs`() {
        ScreenTestApp.startApp()
        // The port is kept so the replacement server comes back on the address the app already
        // uses.
        val port = URI(backend.baseUrl()).port
        backend.stop()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Polls every 100 ms until the error container is visible; meanwhile no activity may have
        // been started.
        waitFor(stepMs = 100) { splash.binding.errorContainer.isShown }
        assertFalse(splash.binding.loader.isShown)
        assertNull(shadowOf(splash).nextStartedActivity)

        // This replaces the shared server, so tearDown stops the new one.
        ScreenTestApp.backend = BackendStandIn(File("stubs/backend-data"), port).apply { start() }
        splash.binding.btnTryAgain.performClick()
        assertEquals(MainActivity::class.java.name, awaitMain(splash).component!!.className)
    }

    /**
     * Only events for the app-open format; other ad events are ignored.
     */
    private fun appOpenAdEvents() = ScreenTestApp.events().filter { it.endsWith("_ADS_OPEN") }

    @Test
    fun `a premium user gets no app-open ad, only the main screen`() {
        ScreenTestApp.startApp()
        // the start-up's billing sync has found the user unpaid; then the user is premium
        waitFor { ScreenTestApp.app.getSharedPreferences("BillingStorage", Context.MODE_PRIVATE).contains("IS_FIRST_SHOWN") }
        UserBilling.isPremium = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, awaitMain(splash).component!!.className)
        // For a premium user neither the load nor the show event appears.
        assertEquals(emptyList<String>(), appOpenAdEvents())
    }
}
