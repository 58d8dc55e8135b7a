/*
 * Hosts the app's fragments and, for non-premium users, the banner ad, and attaches the reward and
 * interstitial helpers when it is created. As the BannerManager, stop and resume act on the banner
 * according to its concrete type, MaxAdView or AdView, and also switch its visibility. The start
 * fragment is picked from the remote config navigation type on first creation only. Back presses
 * go first to dispatcher callbacks, then to the fragment back stack, and otherwise finish the
 * activity.
 */
package com.albelio.backgrounds.parallax.presentation.features.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.data.remote.navigationType
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.ads.AdBannerUtils
import com.albelio.backgrounds.parallax.presentation.ads.AdInterstitialUtil
import com.albelio.backgrounds.parallax.presentation.ads.AdRewardUtil
import com.albelio.backgrounds.parallax.presentation.common.NavigationType
import com.albelio.backgrounds.parallax.presentation.features.category.old.adapter.CategoryFragment
import com.albelio.backgrounds.parallax.presentation.features.category.tab_vertical.CategoryVerticalFragment

class MainActivity : AppCompatActivity(R.layout.activity_main), BannerManager {

    /**
     * Stays null for premium users, so stop and resume then do nothing to any ad.
     */
    override var adView: View? = null

    /**
     * Explicit casts are needed because adView is a mutable property and cannot be smart-cast. Any
     * other view type is silently ignored.
     */
    private fun resolveAdView(
        maxAdViewCallback: (MaxAdView) -> Unit,
        adViewCallback: (AdView) -> Unit
    ) {
        when {
            adView is MaxAdView -> maxAdViewCallback.invoke(adView as MaxAdView)
            adView is AdView -> adViewCallback.invoke(adView as AdView)
            else -> Unit
        }
    }


    override fun stop() {
        resolveAdView(
            maxAdViewCallback = { it.stopAutoRefresh() },
            adViewCallback = { it.pause() }
        )
        adView?.visibility = View.GONE
    }

    override fun resume() {
        // A premium user never gets the banner back, even if adView was set before the purchase.
        if (UserBilling.isPremium.not()) {
            resolveAdView(
                maxAdViewCallback = { it.startAutoRefresh() },
                adViewCallback = { it.resume() }
            )
            adView?.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (UserBilling.isPremium.not()) {
            AdRewardUtil.attachActivity(this)
            AdInterstitialUtil.attachActivity(this)
            adView = AdBannerUtils.loadBannerAd(
                this@MainActivity,
                this.findViewById(com.albelio.backgrounds.R.id.containerAd)
            )
        }
        // On recreation the FragmentManager restores the current fragment itself, and replacing it
        // again would throw away its state.
        if (savedInstanceState == null) initStartFragment()
    }

    private fun initStartFragment() {
        val config = Firebase.remoteConfig
        // Because the when below is an expression over the enum, it must cover every
        // NavigationType value.
        val type = NavigationType.parse(config.getString(config.navigationType))

        val fragment = when (type) {
            NavigationType.OLD -> CategoryFragment.create()
            NavigationType.TABLE -> CategoryVerticalFragment.create()
        }

        supportFragmentManager.beginTransaction().replace(R.id.hostFragment, fragment).commit()
    }

    override fun onBackPressed() {
        // super dispatches to the enabled callbacks, so fragments that register their own back
        // handling take priority.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) return super.onBackPressed()
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    companion object {

        /**
         * Builds the explicit Intent that callers use to launch this activity.
         */
        fun intent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }
}
