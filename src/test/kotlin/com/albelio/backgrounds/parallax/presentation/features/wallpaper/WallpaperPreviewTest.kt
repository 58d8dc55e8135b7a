/*
 * Tests the wallpaper preview opened from the Nature list. Each of the first four items downloads
 * its layers and opens locked, the rewarded ad unlocks it, and set either opens the live wallpaper
 * picker or puts a static wallpaper, with the server counting the download. open waits for the
 * preview's progress bar to be gone, and unlockAndSet builds on open, so both need the list on
 * screen first. The preview's set-up writes a "sample" string to the parallax preferences, which
 * the first test parses for layer file paths.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.view.View
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.waitFor
import com.albelio.backgrounds.parallax.presentation.base.fragment.ProgressDialog
import com.albelio.backgrounds.parallax.presentation.features.main.MainActivity
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.WallpaperPreviewFragment
import com.prisanex.parallax.glrenderer.walpaper.LiveWallpaperService
import com.prisanex.parallax.preferences.ParallaxPreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WallpaperPreviewTest {

    @After
    fun tearDown() = ScreenTestApp.stop()

    /** Opens the list's item at [position] and waits until its preview has set up its layers. */
    private fun MainActivity.open(position: Int): View {
        // The row's view holder exists only once the list has laid it out.
        waitFor { item(position) != null }
        item(position)!!.performClick()
        // The preview's progress bar going away is the sign that its layers are ready; preview()
        // is null until the fragment is added.
        waitFor { preview()?.findViewById<View>(R.id.progressBar)?.visibility == View.GONE }
        return preview()!!
    }

    /** Opens the item, unlocks it with the rewarded ad and taps "set". */
    private fun MainActivity.unlockAndSet(position: Int) {
        open(position).tap(R.id.btnShowAd)
        // The set button appears only once the ad has been watched.
        waitFor { preview()!!.shows(R.id.btnSetupWallpaper) }
        preview()!!.tap(R.id.btnSetupWallpaper)
    }

    @Test
    fun eachTypeDownloadsItsLayersAndARewardedAdUnlocksItForTheList() {
        val activity = ScreenTestApp.start().openNature()
        val prefs = ParallaxPreferenceManager.get(ScreenTestApp.app)
        // SIMPLE, LAYOUTS, LIVE, LIVE_LAYOUTS with 1, 2, 1, 2 layers
        listOf("sample" to 1, "sample" to 2, "video" to 1, "video" to 2).forEachIndexed { position, (kind, layers) ->
            val preview = activity.open(position)
            // Read right after open, so it describes the preview just shown.
            val sample = prefs.getString("sample", "")!!
            assertTrue(sample, sample.startsWith("$kind: "))
            // Each run of characters after a slash, up to a space, comma or colon, is taken as a
            // file path; a two-layer sample gives two files.
            val files = Regex("/[^ ,:]+").findAll(sample).map { File(it.value) }.toList()
            assertEquals(sample, layers, files.size)
            // Every layer file exists with content; a missing file has length 0.
            assertTrue(sample, files.all { it.length() > 0 })
            assertTrue("locked: the ad button instead of set", preview.shows(R.id.btnShowAd) && !preview.shows(R.id.btnSetupWallpaper))
            preview.tap(R.id.btnBack)
            waitFor { activity.preview() == null }
        }

        // Item 1 is unlocked. After back its list row drops the lock, and reopening it shows set
        // straight away.
        activity.open(1).tap(R.id.btnShowAd)
        waitFor { activity.preview()!!.shows(R.id.btnSetupWallpaper) }
        assertTrue(!activity.preview()!!.shows(R.id.btnShowAd))
        activity.preview()!!.tap(R.id.btnBack)
        waitFor { activity.preview() == null && !activity.item(1)!!.shows(R.id.imgLock) }
        assertTrue("it opens unlocked", activity.open(1).shows(R.id.btnSetupWallpaper))
    }

    @Test
    fun setOpensTheLiveWallpaperPickerAndCountsTheDownload() {
        val activity = ScreenTestApp.start().openNature()
        // With this feature reported, set goes to the picker; the static test leaves it off.
        shadowOf(ScreenTestApp.app.packageManager).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true)
        activity.unlockAndSet(2)

        // The picker is started for a result, and its component extra names the app's own
        // wallpaper service.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        assertEquals(
            ComponentName(ScreenTestApp.app, LiveWallpaperService::class.java),
            picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        )
        // Position 2 is counted on the server as nature-3, just as position 0 is counted as
        // nature-1 below; the preview also closes.
        waitFor { ScreenTestApp.backend.downloadCount("nature-3") == 1 && activity.preview() == null }
    }

    @Test
    fun withoutLiveWallpapersSetPutsTheFullImageAsStaticWallpaper() {
        val activity = ScreenTestApp.start().openNature()
        activity.unlockAndSet(0)

        waitFor { ScreenTestApp.backend.downloadCount("nature-1") == 1 && activity.preview() == null }
        // The static path leaves a system bitmap in the shadow wallpaper manager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(ScreenTestApp.app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertEquals(ScreenTestApp.app.getString(R.string.success_set_wallpaper), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aStaticSetThatFailsShowsTheErrorAndEndsTheProgress() {
        val activity = ScreenTestApp.start().openNature()
        activity.open(0).tap(R.id.btnShowAd)
        waitFor { activity.preview()!!.shows(R.id.btnSetupWallpaper) }
        // The server stops after the unlock, so the download that set starts fails.
        ScreenTestApp.backend.stop()
        activity.preview()!!.tap(R.id.btnSetupWallpaper)
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Application error") == true }
        val preview = activity.supportFragmentManager.findFragmentByTag(WallpaperPreviewFragment.TAG)!!
        // The progress dialog is dismissed on the failure path too.
        assertTrue(preview.childFragmentManager.fragments.none { it is ProgressDialog })
    }
}
