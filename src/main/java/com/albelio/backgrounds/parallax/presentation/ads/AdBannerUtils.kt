/*
 * Holds the ad mediation settings given to init and places a banner for them; until init runs,
 * NetworkInfo.default() is used.
 */
package com.albelio.backgrounds.parallax.presentation.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.albelio.backgrounds.parallax.domain.models.Network
import com.albelio.backgrounds.parallax.domain.models.NetworkInfo

object AdBannerUtils {

    private var networkInfo: NetworkInfo = NetworkInfo.default()

    fun init(networkInfo: NetworkInfo) {
        this.networkInfo = networkInfo
    }

    /**
     * Puts the banner of the mediation's network into [container] and loads it:
     * an AdMob [AdView] or a MAX [MaxAdView].
     */
    fun loadBannerAd(activity: Activity, container: ViewGroup): View? {
        // ADMOB gets an AdMob AdView at the standard banner size; any other network gets a MAX
        // banner with the same unit id.
        val adView = if (networkInfo.network == Network.ADMOB) AdView(activity).apply {
            adUnitId = networkInfo.bannerId
            adSize = AdSize.BANNER
            loadAd(AdRequest.Builder().build())
        } else MaxAdView(networkInfo.bannerId, activity).apply { loadAd() }
        // Emptying the container first keeps repeated calls from stacking banners.
        container.removeAllViews()
        container.addView(adView)
        return adView
    }
}
