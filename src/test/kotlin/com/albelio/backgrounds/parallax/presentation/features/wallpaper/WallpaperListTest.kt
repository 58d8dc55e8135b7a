/*
 * Tests one category's wallpaper list against the local backend: paging, ad rows, item locks and
 * the error view, plus the fetch use case's page sequence on its own. The UI tests open the list
 * with openNature and the helpers in this package, poll with waitFor, and count the server's page
 * requests to see how many pages were asked for. pages takes WallpaperFetchUseCase straight from
 * Koin and collects what it emits, so the paging rule is checked on item lists without a screen.
 * tearDown stops the app after each test.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper

import android.view.View
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.data.datasources.UserInfoDataSource
import com.albelio.backgrounds.parallax.domain.features.wallpaper.FetchParams
import com.albelio.backgrounds.parallax.domain.features.wallpaper.NoDataAvailable
import com.albelio.backgrounds.parallax.domain.features.wallpaper.Page
import com.albelio.backgrounds.parallax.domain.features.wallpaper.WallpaperFetchUseCase
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.idle
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.waitFor
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.features.premium.PremiumFragment
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn
import java.io.File
import java.net.URI
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WallpaperListTest {

    @After
    fun tearDown() = ScreenTestApp.stop()

    /**
     * Counts page fetches only; other requests to the server are not counted.
     */
    private fun pageRequests() = ScreenTestApp.backend.requests.count { it.startsWith("/get?") }

    @Test
    fun categoryShowsPagesWithAdRowsAndLocksUntilTheBackendRunsOut() {
        // installed two days ago: the pages are asked for with day=2
        ScreenTestApp.app.getSharedPreferences(UserInfoDataSource.PREF_FILE_NAME, 0).edit()
            .putLong(UserInfoDataSource.PREF_KEY_FIRST_LAUNCH, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit()
        // The first-launch time is committed before the app starts; the first page request then
        // ends with day=2.
        val activity = ScreenTestApp.start().openNature()
        // 27 rows: the first page's 25 wallpapers plus ad rows at 9 and 19.
        waitFor { activity.adapter().itemCount == 27 }
        assertTrue(ScreenTestApp.backend.requests.first { it.startsWith("/get?") }.endsWith("&day=2"))
        assertEquals(listOf(9, 19), (0 until 27).filter { activity.adapter().itemIsBanner(it) })
        assertFalse(activity.findViewById<View>(R.id.circularProgressBar).isShown)
        // For an unpaid user the first wallpaper shows its lock.
        waitFor { activity.item(0)?.shows(R.id.imgLock) == true }
        activity.list().scrollToPosition(9)
        waitFor { activity.item(9)?.findViewById<View>(R.id.container_native)?.isShown == true }

        // A large scroll reaches the end and asks for the next page. 33 rows means 30 wallpapers
        // plus ad rows at 9, 19 and 29, so the second page brought 5 wallpapers.
        activity.list().scrollBy(0, 100_000)
        waitFor { activity.adapter().itemCount == 33 }
        activity.list().scrollBy(0, 100_000)
        // The third request gets the empty page.
        waitFor { pageRequests() == 3 }
        // Scrolling up and back down reaches the end of the list again; the request count staying
        // at 3 shows that no fourth page is asked for.
        activity.list().scrollBy(0, -100_000)
        activity.list().scrollBy(0, 100_000)
        idle()
        assertEquals("paging stops after the empty page", 3, pageRequests())
        assertEquals(33, activity.adapter().itemCount)

        // The last row opens the preview, and back closes it before the toolbar's premium item is
        // used.
        activity.item(activity.adapter().itemCount - 1)!!.performClick()
        waitFor { activity.preview() != null }
        activity.preview()!!.tap(R.id.btnBack)
        waitFor { activity.preview() == null }
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.premium, 0)
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.hostFragment) is PremiumFragment)
    }

    @Test
    fun stoppedBackendShowsTheErrorViewAndTryAgainRecovers() {
        val activity = ScreenTestApp.start()
        // The port is kept so the replacement server listens where the app already points.
        val port = URI(ScreenTestApp.backend.baseUrl()).port
        ScreenTestApp.backend.stop()
        activity.openNature()
        val error = activity.findViewById<View>(R.id.errorContainer)
        waitFor { error.isShown }

        ScreenTestApp.backend = BackendStandIn(File("stubs/backend-data"), port).apply { start() }
        activity.findViewById<View>(R.id.btnTryAgain).performClick()
        waitFor { activity.adapter().itemCount == 27 }
        assertFalse(error.isShown)
    }

    /** The use case's answers for these pages, in order: Init, then Loading and the result of each page. */
    private fun pages(vararg pages: Int): List<Page> = runBlocking {
        // The page numbers are emitted before collection starts, and a replay equal to their count
        // keeps every one for the use case, which subscribes later. The page size is 25 and the
        // category is Nature.
        val params = FetchParams(MutableSharedFlow<Int>(replay = pages.size).apply { pages.forEach { tryEmit(it) } }, 25, "Nature")
        val out = mutableListOf<Page>()
        launch {
            GlobalContext.get().get<WallpaperFetchUseCase>()(params).collect {
                out += it
                // Init, then Loading and a result per page: for three pages that is 1 + 2 × 3 = 7
                // answers. cancel ends a collection that would otherwise keep waiting on the flow.
                if (out.size == 1 + 2 * pages.size) cancel()
            }
        }.join()
        // join makes runBlocking return only after the collector is cancelled, so the list is
        // complete.
        out
    }

    @Test
    fun pagingRule() {
        ScreenTestApp.startApp()
        val answers = pages(0, 1, 2)
        assertEquals(listOf(Page.Init, Page.Loading), answers.take(2))
        val first = answers[2] as Page.Data
        // With a page size of 25, the first result holds 25 wallpapers and ad rows at indices 9
        // and 19.
        assertEquals(listOf(9, 19), first.items.indices.filter { first.items[it] is WallpaperItem.BannerModel })
        assertEquals(27, first.items.size)
        val second = answers[4] as Page.Data
        assertEquals("all items so far, an ad row before every 9th", 33, second.items.size)
        assertEquals(listOf(9, 19, 29), second.items.indices.filter { second.items[it] is WallpaperItem.BannerModel })
        // Page 2 comes back empty, and its result at index 6 is a failure carrying
        // NoDataAvailable.
        assertTrue((answers[6] as Page.Failure).error is NoDataAvailable)

        // The flag is set before the second run, so that run builds no ad rows and marks every
        // wallpaper unlocked.
        UserBilling.isPremium = true
        val premium = pages(0)[2] as Page.Data
        assertEquals("no ad rows for premium users", 25, premium.items.size)
        assertTrue(premium.items.all { it is WallpaperItem.WallpaperModel && it.activated })
    }
}
