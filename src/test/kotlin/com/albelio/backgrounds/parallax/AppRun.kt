/*
 * Runs the whole app once under Robolectric and prints what each screen shows, without asserting
 * anything. Before the class runs, the recording SDK's server is started. The test then starts the
 * backend, publishes its URL as a system property, and walks through the splash, main screen,
 * list, preview, paywall and rate dialog in that order. Each step acts on a view or menu and then
 * blocks in waitFor, which turns the main looper until the next screen's condition holds, or
 * throws after 500 turns. The show and dump helpers print the visible text of a view tree.
 */
package com.albelio.backgrounds.parallax

import android.animation.ValueAnimator
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.albelio.backgrounds.parallax.data.network.RetrofitProvider
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp.waitFor
import com.albelio.backgrounds.parallax.presentation.features.main.MainActivity
import com.albelio.backgrounds.parallax.presentation.features.premium.PremiumFragment
import com.albelio.backgrounds.parallax.presentation.features.splash.SplashActivity
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.adapter
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.item
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.list
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.shows
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.tap
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.backend.BackendStandIn
import standin.userx.UserXServerStandIn
import userx.ApiKeyStore
import java.io.File

/**
 * The README's start command (run by name, not part of the suite): starts the backend and recording-SDK server
 * stand-ins, then the app from its launcher activity through WallpaperApplication, and prints the recording SDK's
 * refused config request at start-up and what each screen shows on the way from
 * the splash (its app-open ad shown and dismissed) to the main screen, a category's list, and the preview of a locked wallpaper that a rewarded ad
 * unlocks and "set" installs, the paywall from the list's menu with its resume, restore and
 * close, and the rate dialog back on the cards after two closed previews (-Drun.live=true: a device with live wallpapers). -Drun.backend=late starts the stand-in only after the splash shows its error view.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {

    companion object {
        private val userx = UserXServerStandIn(0, null)

        /** The recording SDK's server, before the app starts the SDK. */
        @BeforeClass @JvmStatic
        fun startUserXServer() {
            userx.start()
            System.setProperty("userx.server_url", userx.baseUrl())
        }
    }

    @Test
    fun run() {
        // the list's progress bar spins forever: with animations on, the main looper would never be idle
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale",
            ReflectionHelpers.ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        // The data directory and port come from -Drun.data and -Drun.port, defaulting to
        // stubs/backend-data and 8080. A port that is not a number makes toInt throw before
        // anything starts.
        val backend = BackendStandIn(File(System.getProperty("run.data", "stubs/backend-data")), System.getProperty("run.port", "8080").toInt())
        // This must be set before the splash is built so that the app's Retrofit client targets
        // this backend, even if the backend itself starts later.
        System.setProperty(RetrofitProvider.API_URL_PROPERTY, backend.baseUrl())
        val late = System.getProperty("run.backend") == "late"
        // In late mode the backend exists but is not started, so the splash's first request fails
        // and its error view appears.
        if (!late) backend.start()
        if (System.getProperty("run.live") == "true") {
            // With the live-wallpaper feature declared, "set" later starts a picker for a result,
            // and the run prints that intent's action instead of a static-wallpaper toast.
            shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true)
        }
        try {
            // This wait ends only once the SDK's refused config answer has stored an expiry. By
            // then exactly one getConfigs request is expected; single() throws on none or several.
            waitFor { ApiKeyStore.getLicenseExpiry() > 0 }
            val asked = userx.received("api/getConfigs").single()
            println("== recording SDK at start-up")
            // The request body is parsed as JSON, and getString throws if appPackage is absent.
            println("  config request: ${asked.path}, key ${asked.apiKey}, app ${JSONObject(String(asked.body)).getString("appPackage")}")
            // The expiry is divided by 3_600_000 ms per hour, so 7_200_000 prints "2 h". Integer
            // division drops any remainder.
            println("  answer: refused, locked out for ${ApiKeyStore.getLicenseExpiry() / 3_600_000} h")
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            show("splash", splash)
            if (late) {
                // There are up to 12 attempts, each running waitFor for up to 500 turns of 100 ms
                // of looper time. runCatching swallows a timed-out attempt's AssertionError, so
                // the run goes on even if the error view never shows.
                repeat(12) { if (!splash.findViewById<View>(R.id.errorContainer).isShown) runCatching { waitFor(100) { splash.findViewById<View>(R.id.errorContainer).isShown } } }
                show("splash, backend not running", splash)
                // The backend starts before retry is tapped, so the splash's second attempt can
                // reach it.
                backend.start()
                splash.findViewById<View>(R.id.btnTryAgain).performClick()
            }
            var main: MainActivity? = null
            // Each turn advances the looper by 100 ms until the splash starts an activity.
            // MainActivity is then built from that same intent so its extras carry over. The
            // lambda is true exactly when an intent was found and assigned.
            waitFor(100) { shadowOf(splash).nextStartedActivity?.let { main = Robolectric.buildActivity(MainActivity::class.java, it).setup().get() } != null }
            val events = FirebaseAnalytics.getInstance(splash).loggedEvents.map { it.first }
            // The app-open ad counts as shown only when SHOW_ADS_OPEN was logged and ERROR_ADS was
            // not.
            println("  app-open ad: ${if ("SHOW_ADS_OPEN" in events && "ERROR_ADS" !in events) "shown and dismissed" else "none"}, then the main screen")
            val activity = main!!
            show("main screen", activity)

            // This taps the first category row. Its view holder must already be laid out, or !!
            // throws.
            activity.findViewById<RecyclerView>(R.id.rvCategories).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            waitFor { activity.adapter().itemCount > 0 }
            show("wallpaper list", activity)
            // These are the adapter positions that itemIsBanner reports as ad rows.
            println("  ad rows at ${(0 until activity.adapter().itemCount).filter { activity.adapter().itemIsBanner(it) }}")
            // A large scroll reaches the end of the list. The run then waits until more than 27
            // rows are present.
            activity.list().scrollBy(0, 100_000)
            waitFor { activity.adapter().itemCount > 27 }
            println("== wallpaper list after scrolling: ${activity.adapter().itemCount} rows")

            // Position 1 is scrolled into view before the tap because item looks up an attached
            // view. Its preview must offer the rewarded-ad button, or the wait fails.
            activity.list().scrollToPosition(1)
            waitFor { activity.item(1) != null }
            activity.item(1)!!.performClick()
            waitFor { activity.preview()?.shows(R.id.btnShowAd) == true }
            show("preview (locked)", activity.preview()!!)
            activity.preview()!!.tap(R.id.btnShowAd)
            // Watching the rewarded ad replaces the ad button with the set button.
            waitFor { activity.preview()!!.shows(R.id.btnSetupWallpaper) }
            show("preview (unlocked by the rewarded ad)", activity.preview()!!)
            activity.preview()!!.tap(R.id.btnSetupWallpaper)
            // Setting the wallpaper counts as done once the backend has seen a request under
            // /downloads and the preview has closed.
            waitFor { backend.requests.any { it.startsWith("/downloads") } }
            waitFor { activity.preview() == null }
            val picker = shadowOf(activity).nextStartedActivityForResult?.intent?.action
            // A picker started for a result means live wallpapers are enabled; otherwise the
            // latest toast describes the static case. The backend's last request is printed
            // alongside.
            println("== set: ${picker ?: "static wallpaper, \"" + ShadowToast.getTextOfLatestToast() + "\""}; backend: ${backend.requests.last()}")

            activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.premium, 0)
            // This parses as (count ?: 0) > 0 because Elvis binds tighter than >. A missing
            // fragment, binding or adapter therefore counts as zero rows.
            waitFor { (activity.supportFragmentManager.findFragmentById(R.id.hostFragment) as? PremiumFragment)?.binding?.rvSubs?.adapter?.itemCount ?: 0 > 0 }
            show("paywall", activity)
            val paywall = (activity.supportFragmentManager.findFragmentById(R.id.hostFragment) as PremiumFragment).binding
            paywall.btnResume.performClick()
            waitFor { ShadowToast.shownToastCount() > 0 }
            println("  resume: ${ShadowToast.getTextOfLatestToast()}")
            paywall.btnRestore.performClick()
            waitFor { ShadowToast.shownToastCount() > 1 }
            println("  restore: ${ShadowToast.getTextOfLatestToast()}")
            paywall.btnClose.performClick()
            // Close must replace PremiumFragment in the host. The class name of whatever takes its
            // place is printed next.
            waitFor { activity.supportFragmentManager.findFragmentById(R.id.hostFragment) !is PremiumFragment }
            println("  close: back to ${activity.supportFragmentManager.findFragmentById(R.id.hostFragment)!!.javaClass.simpleName}")

            // Opening and closing a second preview gives the two closed previews that trigger the
            // rate dialog.
            activity.list().scrollToPosition(0)
            waitFor { activity.item(0) != null }
            activity.item(0)!!.performClick()
            waitFor { activity.preview() != null }
            activity.preview()!!.tap(R.id.btnBack)
            waitFor { activity.preview() == null }
            // Back from the list returns to the category cards, where the dialog appears.
            activity.onBackPressed()
            waitFor { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach {
                // A DialogFragment draws in its own window, so that window's decor view is dumped
                // rather than the activity's.
                show("back on the cards after two closed previews: ${it.javaClass.simpleName}", it.requireDialog().window!!.decorView)
            }
        } finally {
            // Koin's global context is stopped so a later Robolectric test can start it again.
            // Both servers stop even when a wait has thrown.
            stopKoin()
            backend.stop()
            userx.stop()
        }
    }

    private fun show(title: String, activity: Activity) = show(title, activity.window.decorView)

    private fun show(title: String, root: View) {
        println("== $title")
        dump(root, "  ")
    }

    /**
     * The tree is printed depth-first, and hidden views are skipped along with their children.
     * TextViews, including buttons as TextView subclasses, print non-blank text on one line. A
     * RecyclerView prints its adapter's row count, then only its attached children one level
     * deeper. Other groups recurse at the same indent.
     */
    private fun dump(view: View, indent: String) {
        if (!view.isShown) return
        when (view) {
            is TextView -> if (view.text.isNotBlank()) println("$indent${view.text.toString().replace('\n', ' ')}")
            is RecyclerView -> {
                println("$indent[list of ${view.adapter?.itemCount ?: 0} rows]")
                for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
            }
            is ViewGroup -> for (i in 0 until view.childCount) dump(view.getChildAt(i), indent)
        }
    }
}
