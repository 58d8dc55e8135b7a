/*
 * Rewarded-interstitial counterpart of RewardedAdContentCallback. Showing sends SHOW_ADS and sets
 * isShowing. Dismissal clears rewardedInterstitialAd, isShowing and isLoaded, starts the next
 * load, then reports CANCEL unless isSuccess is set, in which case it calls collectLogs. Finally
 * it resets isSuccess.
 */
package com.albelio.backgrounds.parallax.presentation.ads

import com.google.android.gms.ads.FullScreenContentCallback
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent

class RewardedInterstitialAdContentCallback internal constructor(
    private val callback: ((AdRewardUtil.AdRewardResponse) -> Unit)?
) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        sendEvent(Event.SHOW_ADS)
        AdRewardUtil.isShowing = true
    }

    override fun onAdDismissedFullScreenContent() {
        AdRewardUtil.rewardedInterstitialAd = null
        AdRewardUtil.isShowing = false
        AdRewardUtil.isLoaded = false
        AdRewardUtil.loadAd()

        if (!AdRewardUtil.isSuccess)
            callback?.invoke(AdRewardUtil.AdRewardResponse.CANCEL)
        else
            AdRewardUtil.collectLogs()

        AdRewardUtil.isSuccess = false
    }
}
