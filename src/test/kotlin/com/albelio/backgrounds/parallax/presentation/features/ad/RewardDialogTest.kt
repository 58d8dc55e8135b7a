/*
 * Runs RewardDialog inside the real main screen started through ScreenTestApp.start. The dialog's
 * three callbacks append to one list, so their order is checked along with their presence. The
 * accept path runs on the main looper's clock, and the cancel button is found by its text.
 * ScreenTestApp.stop tears down the backend and app state after the test.
 */
package com.albelio.backgrounds.parallax.presentation.features.ad

import android.os.Looper
import android.view.View
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.events
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.idle
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardDialogTest {

    @After
    fun tearDown() = ScreenTestApp.stop()

    @Test
    fun `accepting shows the rewarded ad and reports its success, dismissing unrewarded shows an interstitial`() {
        val activity = ScreenTestApp.start()
        val calls = mutableListOf<String>()
        fun show() = RewardDialog.create(activity.supportFragmentManager, { calls += "success" }, { calls += "loaded" }, { calls += "cancel" })
            .also { idle() }

        val rewarded = show()
        rewarded.binding().bOk.performClick()
        // The progress bar shows while the ad loads. Two seconds of looper time let it load, show
        // and reward, so "loaded" comes before "success", and the dialog is removed.
        assertEquals(View.VISIBLE, rewarded.binding().dialogProgressBar.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("loaded", "success"), calls)
        assertFalse(rewarded.isAdded)
        assertTrue("SHOW_ADS_REWARD" in events())
        assertFalse("SHOW_ADS_INTER" in events())

        val cancelled = show()
        // The cancel button is found by the platform's cancel string; single() fails if none or
        // several views carry it.
        val cancel = ArrayList<View>().also {
            cancelled.binding().root.findViewsWithText(it, activity.getString(android.R.string.cancel), View.FIND_VIEWS_WITH_TEXT)
        }.single()
        cancel.performClick()
        idle()
        assertEquals("cancel", calls.last())
        assertFalse(cancelled.isAdded)
        // Dismissing without a reward logs an interstitial show instead of a rewarded one.
        assertTrue("SHOW_ADS_INTER" in events())
    }
}
