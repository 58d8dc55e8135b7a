/*
 * Exercises the rewarded, interstitial and banner helpers directly, without the app's screens.
 * Each test uses a bare FragmentActivity with one headless Fragment, calls the fragment's ad
 * extension functions, and loops over every Network value. Loads and shows finish on the main
 * looper, so results are checked after idling it. Analytics events logged by the ads are read back
 * from FirebaseAnalytics. After each test, ScreenTestApp.reset clears Koin, the remote-config
 * defaults and any cached app-open ad.
 */
package com.albelio.backgrounds.parallax.presentation.ads

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.albelio.backgrounds.parallax.data.datasources.UserInfoDataSource
import com.albelio.backgrounds.parallax.domain.models.Network
import com.albelio.backgrounds.parallax.domain.models.NetworkInfo
import com.albelio.backgrounds.parallax.presentation.ScreenTestApp
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.ads.AdInterstitialUtil.AdInterstitialResponse
import com.albelio.backgrounds.parallax.presentation.ads.AdRewardUtil.AdRewardResponse
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: Fragment

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = Fragment()
        // commitNow attaches the fragment synchronously, so the ad calls can use it at once. It is
        // added by tag with no container view.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
    }

    @After
    fun tearDown() = ScreenTestApp.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun events() = FirebaseAnalytics.getInstance(activity).loggedEvents.map { it.first }

    @Test
    fun `rewarded ad rewards when shown on either network and reloads, premium succeeds at once`() {
        // On each network, create loads an ad that reports OK after idling. Showing it reports
        // LOADED and then SUCCESS, and the status is OK again afterwards.
        for (network in Network.values()) {
            AdRewardUtil.create(activity, NetworkInfo(network, "inter", "banner", "reward"))
            idle()
            assertEquals(AdRewardUtil.AdRewardStatus.OK, AdRewardUtil.checkStatus())
            val responses = mutableListOf<AdRewardResponse>()
            fragment.showFastRewardedAd { responses += it }
            idle()
            assertEquals(listOf(AdRewardResponse.LOADED, AdRewardResponse.SUCCESS), responses)
            assertEquals(AdRewardUtil.AdRewardStatus.OK, AdRewardUtil.checkStatus())
        }
        // Each loop pass ends in one rewarded show, and the stored count is expected to be 2 after
        // the loop.
        assertEquals(2L, UserInfoDataSource(activity).getRewardWatched())
        assertTrue(events().contains("SHOW_ADS_REWARD"))

        // With premium set, showRewardedAd answers SUCCESS synchronously, before any idling and
        // with no LOADED first.
        UserBilling.isPremium = true
        val responses = mutableListOf<AdRewardResponse>()
        fragment.showRewardedAd({ responses += it })
        assertEquals(listOf(AdRewardResponse.SUCCESS), responses)
    }

    @Test
    fun `interstitial calls back after its dismissal, at once with ERROR while none is loaded`() {
        for (network in Network.values()) {
            AdInterstitialUtil.create(activity, NetworkInfo(network, "inter", "banner", "reward"))
            val responses = mutableListOf<AdInterstitialResponse>()
            // No interstitial is loaded yet, so the fast call answers ERROR at once, without
            // idling.
            fragment.showFastInterstitialAd { responses += it }
            assertEquals(listOf(AdInterstitialResponse.ERROR), responses)

            // After one second of looper time the ad has loaded, been shown and been dismissed, so
            // the latest answer is SUCCESS.
            fragment.showInterstitialAd({ responses += it }, 5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(AdInterstitialResponse.SUCCESS, responses.last())

            // Now that an ad is loaded, the fast call does not answer synchronously; the count
            // stays at 2. Its SUCCESS arrives only after idling.
            fragment.showFastInterstitialAd { responses += it }
            assertEquals(2, responses.size)
            idle()
            assertEquals(3, responses.size)
            assertEquals(AdInterstitialResponse.SUCCESS, responses.last())
        }
        assertTrue(events().containsAll(listOf("LOAD_ADS_INTER", "SHOW_ADS_INTER")))
    }

    @Test
    fun `banner of the mediation's network goes into the container`() {
        val container = FrameLayout(activity)
        AdBannerUtils.init(NetworkInfo(Network.ADMOB, "inter", "banner", "reward"))
        val adView = AdBannerUtils.loadBannerAd(activity, container)
        assertTrue(adView is AdView)
        // Calling init again switches the network that loadBannerAd builds for. The container then
        // holds only the MaxAdView, so the second load replaces the AdMob view instead of adding
        // beside it.
        AdBannerUtils.init(NetworkInfo(Network.APPLOVIN, "inter", "banner", "reward"))
        val maxView = AdBannerUtils.loadBannerAd(activity, container)
        assertTrue(maxView is MaxAdView)
        assertEquals(1, container.childCount)
        assertSame(maxView, container.getChildAt(0))
    }
}
