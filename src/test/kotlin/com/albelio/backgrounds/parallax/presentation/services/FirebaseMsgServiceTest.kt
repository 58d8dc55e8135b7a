package com.albelio.backgrounds.parallax.presentation.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.app
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.backend
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.waitFor
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.features.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FirebaseMsgServiceTest {

    private lateinit var service: FirebaseMsgService

    @Before
    fun setUp() {
        ScreenTestApp.start()
        service = Robolectric.buildService(FirebaseMsgService::class.java).create().get()
    }

    @After
    fun tearDown() = ScreenTestApp.stop()

    private fun notifications() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** FCM hands messages over on a background thread, where Glide may block for the picture. */
    private fun receive(vararg data: Pair<String, String>) {
        val done = thread { service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(*data)).build()) }
        waitFor { !done.isAlive }
    }

    @Test
    fun `a new token is sent to the backend`() {
        service.onNewToken("token-1")
        waitFor { backend.tokens == listOf("token-1") }
    }

    @Test
    fun `a message is reported, shown with its picture, and its tap opens the splash that reports the click`() {
        receive("campaignId" to "c7", "title" to "New wallpapers", "body" to "Take a look", "image" to backend.baseUrl() + "media/full.png")
        waitFor { backend.receipts == listOf("c7") }

        val notification = notifications().single()
        assertEquals("New wallpapers", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Take a look", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE))
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)

        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        waitFor { backend.clicks == listOf("c7") }
    }

    @Test
    fun `a silent message is only reported, and a premium user's message is ignored`() {
        receive("campaignId" to "c8", "title" to "Quiet", "silent" to "true")
        waitFor { backend.receipts == listOf("c8") }
        assertTrue(notifications().isEmpty())

        UserBilling.isPremium = true
        receive("campaignId" to "c9", "title" to "Premium", "body" to "x", "image" to backend.baseUrl() + "media/full.png")
        Thread.sleep(300)
        ScreenTestApp.idle()
        assertEquals(listOf("c8"), backend.receipts)
        assertTrue(notifications().isEmpty())
    }
}
