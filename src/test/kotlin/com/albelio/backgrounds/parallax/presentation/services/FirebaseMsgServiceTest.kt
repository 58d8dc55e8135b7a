/*
 * Tests how the app's messaging service handles Firebase deliveries. A new token goes to the
 * backend; a message is reported and shown as a notification whose tap opens the splash; silent
 * messages and messages to premium users are handled apart. deliver follows the delivery path: the
 * library's broadcast processor starts the service, then the test builds that service with
 * Robolectric, runs its start command and waits for it to stop itself. Results are read from the
 * server's recorded tokens, receipts and clicks and from the shadow notification manager; setUp
 * starts the app and tearDown stops it.
 */
package com.albelio.backgrounds.parallax.presentation.services

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.app
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.backend
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.waitFor
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.features.splash.SplashActivity
import com.google.firebase.messaging.FcmBroadcastProcessor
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

@RunWith(RobolectricTestRunner::class)
class FirebaseMsgServiceTest {

    @Before
    fun setUp() = ScreenTestApp.startApp()

    @After
    fun tearDown() = ScreenTestApp.stop()

    private fun notifications() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * The library's path for a high-priority message (or a new token): it starts the service that the manifest
     * names for MESSAGING_EVENT, which handles the intent on its own thread and stops itself; Android then destroys it.
     */
    private fun deliver(intent: Intent) {
        // The foreground flag marks the delivery as high-priority, which is the path the doc
        // comment above describes.
        FcmBroadcastProcessor(app).process(intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND))
        var started: Intent? = null
        // Each poll consumes one started service; one with another action is dropped, and polling
        // goes on until the messaging one appears.
        waitFor { shadowOf(app).nextStartedService?.takeIf { it.action == "com.google.firebase.MESSAGING_EVENT" }?.also { started = it } != null }
        // The class comes from the started intent's component, so the test runs whichever service
        // the manifest names.
        val service = Robolectric.buildService(Class.forName(started!!.component!!.className).asSubclass(Service::class.java), started)
            .create().startCommand(0, 1)
        // Waits at most 300 × 10 ms = 3 s for the service to stop itself, then destroys it either
        // way.
        repeat(300) { if (!shadowOf(service.get()).isStoppedBySelf) Thread.sleep(10) }
        service.destroy()
    }

    private fun receive(vararg data: Pair<String, String>) =
        deliver(Intent("com.google.android.c2dm.intent.RECEIVE").apply { data.forEach { putExtra(it.first, it.second) } })

    @Test
    fun `a new token is sent to the backend`() {
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"))
        waitFor { backend.tokens == listOf("token-1") }
    }

    @Test
    fun `a message is reported, shown with its picture, and its tap opens the splash that reports the click`() {
        // The image URL points at the local server so the service can fetch the picture.
        receive("campaignId" to "c7", "title" to "New wallpapers", "body" to "Take a look", "image" to backend.baseUrl() + "media/full.png")
        waitFor { backend.receipts == listOf("c7") }

        val notification = notifications().single()
        assertEquals("New wallpapers", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Take a look", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE))
        // Auto-cancel removes the notification when it is tapped.
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)

        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        // Starting the splash with the notification's own intent is what makes it report the click
        // for c7.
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
        // An ignored message leaves nothing to wait for, so the test sleeps and idles before
        // checking that c9 was neither reported nor shown.
        Thread.sleep(300)
        ScreenTestApp.idle()
        assertEquals(listOf("c8"), backend.receipts)
        assertTrue(notifications().isEmpty())
    }
}
