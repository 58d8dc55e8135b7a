package com.albelio.backgrounds.parallax.presentation.features.splash

import android.content.Intent
import com.albelio.backgrounds.parallax.domain.repositories.ICategoryRepository
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.backend
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.waitFor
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

    private fun awaitMain(splash: SplashActivity): Intent {
        var next: Intent? = null
        waitFor(stepMs = 100) { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun `splash fetches mediation and categories from the backend, then opens the main screen`() {
        ScreenTestApp.startApp()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals(MainActivity::class.java.name, awaitMain(splash).component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(backend.requests.any { it.startsWith("/mediation") })
        val categories = GlobalContext.get().get<ICategoryRepository>().getData()
        assertEquals(listOf("Nature", "Space", "Abstract"), categories.map { it.name })
    }

    @Test
    fun `with the backend stopped the splash shows its error view, and try again succeeds once it runs`() {
        ScreenTestApp.startApp()
        val port = URI(backend.baseUrl()).port
        backend.stop()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor(stepMs = 100) { splash.binding.errorContainer.isShown }
        assertFalse(splash.binding.loader.isShown)
        assertNull(shadowOf(splash).nextStartedActivity)

        ScreenTestApp.backend = BackendStandIn(File("stubs/backend-data"), port).apply { start() }
        splash.binding.btnTryAgain.performClick()
        assertEquals(MainActivity::class.java.name, awaitMain(splash).component!!.className)
    }
}
