/*
 * Drives the main screen as reached from the splash, with ScreenTestApp.start laying remote-config
 * values over the defaults and stop tearing down after each test. The default navigation hosts
 * CategoryVerticalFragment with cards, a banner, a premium card and a bottom link. The "old"
 * navigation hosts CategoryFragment with one tab and page per category. closeTwoPreviews calls the
 * card fragment's preview callbacks directly to reach the rate dialog. The rating tests then
 * follow that dialog either to the store or out of the flow.
 */
package com.albelio.backgrounds.parallax.presentation.features.main

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.events
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.idle
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.waitFor
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.presentation.utils.BundleConverter
import com.albelio.backgrounds.parallax.presentation.features.category.old.adapter.CategoryFragment
import com.albelio.backgrounds.parallax.presentation.features.category.tab_vertical.CategoryVerticalFragment
import com.albelio.backgrounds.parallax.presentation.features.category.tab_vertical.item.CategoryItem
import com.albelio.backgrounds.parallax.presentation.features.rate.FineRateDialog
import com.albelio.backgrounds.parallax.presentation.features.rate.RateDialog
import com.albelio.backgrounds.parallax.presentation.features.premium.PremiumFragment
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list.WallpaperFragment
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.openNature
import com.google.android.gms.ads.AdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @After
    fun tearDown() = ScreenTestApp.stop()

    private fun launch(config: Map<String, Any> = emptyMap()) = ScreenTestApp.start(config)

    /**
     * Names are read from the FastAdapter's items, so rows that are not laid out count too. Any
     * item that is not a CategoryItem makes the cast throw.
     */
    private fun RecyclerView.titles() =
        (0 until adapter!!.itemCount).map { (adapter as FastAdapter<*>).getItem(it) as CategoryItem }.map { it.model.name }

    @Test
    fun `default navigation shows category cards with banner, premium card and bottom link, a card opens its list`() {
        val activity = launch()
        val banner = activity.findViewById<View>(R.id.containerAd).let { (it as android.view.ViewGroup).getChildAt(0) }
        assertTrue(banner is AdView)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.hostFragment) as CategoryVerticalFragment
        // The banner stays hidden on the cards and becomes visible once a list opens.
        assertEquals(View.GONE, banner.visibility)
        assertEquals(listOf("Nature", "Space", "Abstract"), fragment.binding.rvCategories.titles())

        val premium = fragment.binding.premium
        assertEquals(View.VISIBLE, premium.root.visibility)
        assertEquals("3 days free\nthen \$4.99 per month", premium.subtitle.text.toString())
        // The purchase fails in this setup and logs BUY_ERROR. The user stays unpaid and the
        // premium card remains visible.
        premium.root.performClick()
        waitFor { "BUY_ERROR" in events() }
        assertFalse(UserBilling.isPremium)
        assertEquals(View.VISIBLE, premium.root.visibility)

        fragment.binding.btnBottomLink.performClick()
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(activity.getString(R.string.bottom_link_url), link.dataString)

        // Child 1 is the second card, "Space". Opening it logs an interstitial show and makes the
        // banner visible.
        fragment.binding.rvCategories.getChildAt(1).performClick()
        idle()
        val list = activity.supportFragmentManager.findFragmentById(R.id.hostFragment) as WallpaperFragment
        assertEquals("Space", list.category())
        assertTrue("SHOW_ADS_INTER" in events())
        assertEquals(View.VISIBLE, banner.visibility)

        activity.onBackPressed()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.hostFragment) is CategoryVerticalFragment)
    }

    @Test
    fun `old navigation shows a tab per category with its list, the first unpaid sync opens the paywall`() {
        val activity = launch(mapOf("navigation_type" to "old"))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.hostFragment) as CategoryFragment
        val tabs = fragment.binding.tabLayout
        assertEquals(listOf("Nature", "Space", "Abstract"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        tabs.getTabAt(2)!!.select()
        idle()
        val page = fragment.childFragmentManager.findFragmentByTag("f2") as WallpaperFragment
        assertEquals("Abstract", page.category())

        // Because the first billing sync comes back unpaid, the old navigation opens the paywall
        // in the category fragment's own container.
        waitFor { fragment.childFragmentManager.findFragmentById(R.id.fragmentContainerView) is PremiumFragment }
    }

    @Test
    fun `a recreated main screen keeps the list that a card opened`() {
        launch().openNature()
        // recreate destroys and rebuilds the activity. The host must still hold the list
        // afterwards, so the fragment has to come back from saved state.
        val activity = ScreenTestApp.main.recreate().get()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.hostFragment) is WallpaperFragment)
    }

    /** Opens and closes two previews of a backend wallpaper from the category cards; the rate dialog, if shown. */
    private fun closeTwoPreviews(activity: MainActivity): RateDialog? {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.hostFragment) as CategoryVerticalFragment
        // The preview is opened from a bundle built from this locally made model.
        val wallpaper = WallpaperItem.WallpaperModel("nature-1", "", "", "SIMPLE", emptyList(), "Nature", false)
        repeat(2) {
            // Checked before each pass, this assertion means the dialog may appear only after the
            // second close.
            assertTrue(activity.supportFragmentManager.fragments.none { it is RateDialog })
            fragment.onOpenPreviewWallpaper(BundleConverter.wallpaperBundleOf(wallpaper))
            idle()
            fragment.onClosePreview()
            idle()
        }
        // singleOrNull returns null both when no RateDialog shows and when more than one does.
        return activity.supportFragmentManager.fragments.filterIsInstance<RateDialog>().singleOrNull()
    }

    @Test
    fun `rate dialog after the second closed preview, a fine rating leads to the store`() {
        val activity = launch()
        val rate = closeTwoPreviews(activity)!!
        // A 5-star rating leads to FineRateDialog. Its OK opens the store's market URI for this
        // package and logs RATE_APP then POST_REVIEW, leaving neither dialog showing.
        rate.binding().ratingBar.rating = 5f
        rate.binding().bOk.performClick()
        idle()
        val fine = activity.supportFragmentManager.fragments.filterIsInstance<FineRateDialog>().single()
        fine.binding().bOk.performClick()
        idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("market://details?id=${activity.packageName}", store.dataString)
        assertEquals(listOf("RATE_APP", "POST_REVIEW"), events().filter { it == "RATE_APP" || it == "POST_REVIEW" })
        assertTrue(activity.supportFragmentManager.fragments.none { it is FineRateDialog || it is RateDialog })
    }

    @Test
    fun `a lower rating ends the rating, the dialog is not shown again`() {
        val activity = launch()
        val rate = closeTwoPreviews(activity)!!
        // A 4-star rating closes the flow without FineRateDialog. Two more closed previews then
        // bring no dialog, so the test expects the rating to be remembered.
        rate.binding().ratingBar.rating = 4f
        rate.binding().bOk.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is FineRateDialog || it is RateDialog })
        assertEquals(null, closeTwoPreviews(activity))
    }
}
