/*
 * Drives the paywall screen end to end under Robolectric. Each test starts the app through
 * ScreenTestApp, taps the first category card, opens the paywall from the wallpaper list's toolbar
 * menu, then checks the product rows, toasts, recorded events and which fragment the host shows.
 * Apphud's payment switch and purchase list are static fields reached by reflection, so their
 * state outlives a test unless tearDown resets it. Steps that start asynchronous work are followed
 * by idle or waitFor before any state is read.
 */
package com.albelio.backgrounds.parallax.presentation.features.premium

import android.view.View
import com.albelio.backgrounds.databinding.FragmentPremiumBinding
import com.albelio.backgrounds.databinding.ItemSubBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.events
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.idle
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.waitFor
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.base.fragment.ProgressDialog
import com.albelio.backgrounds.parallax.presentation.features.category.tab_vertical.CategoryVerticalFragment
import com.albelio.backgrounds.parallax.presentation.features.main.MainActivity
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperFragment
import com.apphud.sdk.Apphud
import com.mikepenz.fastadapter.binding.BindingViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PremiumFragmentTest {
    /**
     * Set by openPaywall, so openPaywall must run first in each test: host() and the asserts read
     * through this field.
     */
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        // Turning payment off also empties the static purchase list, so a paying test cannot leave
        // the user premium for the next one; it runs before stop.
        storeTakesPayment(false)
        ScreenTestApp.stop()
    }

    /** Billing stand-in: only tests switch payment on; off again, its purchases are gone. */
    private fun storeTakesPayment(on: Boolean) {
        // The field is static, hence the null receiver, and it keeps its value for the whole JVM
        // until it is set again.
        Apphud::class.java.getDeclaredField("storeTakesPayment").apply { isAccessible = true }.setBoolean(null, on)
        if (!on) (Apphud::class.java.getDeclaredField("subscriptions").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }

    /**
     * The result is null until a fragment is attached. Callers cast it to the screen they expect,
     * so being on the wrong screen fails at the cast.
     */
    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.hostFragment)

    /** From the category cards to a list, then its paywall menu. */
    private fun openPaywall(config: Map<String, Any> = emptyMap()): FragmentPremiumBinding {
        activity = ScreenTestApp.start(config)
        (host() as CategoryVerticalFragment).binding.rvCategories.getChildAt(0).performClick()
        idle()
        (host() as WallpaperFragment).binding.toolbar.menu.performIdentifierAction(R.id.premium, 0)
        idle()
        return (host() as PremiumFragment).binding
    }

    /**
     * Only rows that are laid out have a view holder; an off-screen row gives null and the cast
     * fails. The two-row list here fits on screen.
     */
    private fun FragmentPremiumBinding.rows() = (0 until rvSubs.adapter!!.itemCount).map {
        @Suppress("UNCHECKED_CAST")
        (rvSubs.findViewHolderForAdapterPosition(it) as BindingViewHolder<ItemSubBinding>).binding
    }

    @Test
    fun `paywall shows the configured products with the famous one chosen, resume ends unpaid, restore finds nothing, close leaves`() {
        val paywall = openPaywall()
        val rows = paywall.rows()
        // The main product comes first and the additional one second; the second starts checked
        // and is the only one whose badge is visible.
        assertEquals(listOf("\$1.99 per week", "3 days free"), rows.map { it.tvDesc.text.toString() })
        assertEquals(listOf(false, true), rows.map { it.checkbox.isChecked })
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.tvMost.visibility })

        paywall.btnResume.performClick()
        // With payment off the purchase fails; waitFor polls until the BUY_ERROR event is
        // recorded, and the paywall stays on screen.
        waitFor { "BUY_ERROR" in events() }
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast())
        assertFalse(UserBilling.isPremium)
        assertTrue(host() is PremiumFragment)

        // Tapping the first row moves the choice, so exactly one row stays checked.
        rows[0].container.performClick()
        idle()
        assertEquals(listOf(true, false), paywall.rows().map { it.checkbox.isChecked })

        paywall.btnRestore.performClick()
        // The progress dialog lives in the paywall's own child manager. It is present right after
        // the click and gone once idle has let the restore finish.
        val manager = host()!!.childFragmentManager
        assertTrue(manager.fragments.any { it is ProgressDialog })
        idle()
        assertTrue(manager.fragments.none { it is ProgressDialog })
        assertEquals(activity.getString(R.string.restore_empty), ShadowToast.getTextOfLatestToast())

        paywall.btnClose.performClick()
        idle()
        // Closing records an interstitial event and returns to the wallpaper list.
        assertTrue("SHOW_ADS_INTER" in events())
        assertTrue(host() is WallpaperFragment)
    }

    @Test
    fun `a paid purchase makes the user premium and leaves the paywall`() {
        val paywall = openPaywall()
        // Payment is switched on only after the paywall is open, so the rows load as in the unpaid
        // test and only the purchase outcome differs.
        storeTakesPayment(true)
        paywall.btnResume.performClick()
        waitFor { UserBilling.isPremium }
        assertEquals(activity.getString(R.string.success_buy), ShadowToast.getTextOfLatestToast())
        assertTrue(host() is WallpaperFragment)
        assertTrue("BUY_SUCCESS" in events())
    }

    @Test
    fun `without the configured products nothing is chosen and resume buys nothing`() {
        // With both product keys set to none, no row is built, nothing can be chosen, and resume
        // records no BUY_ event and stays on the paywall.
        val paywall = openPaywall(mapOf("SKU_MAIN" to "none", "SKU_ADDITIONAL" to "none"))
        assertEquals(0, paywall.rvSubs.adapter!!.itemCount)
        paywall.btnResume.performClick()
        idle()
        assertTrue(events().none { it.startsWith("BUY_") })
        assertTrue(host() is PremiumFragment)
    }
}

