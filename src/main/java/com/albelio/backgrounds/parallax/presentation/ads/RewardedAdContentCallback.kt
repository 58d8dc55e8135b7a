/*
 * Handles the full-screen events of a rewarded ad, reporting to an optional caller callback and
 * keeping the shared flags in AdRewardUtil in step. A failure to show reports ERROR. Showing sets
 * isShowing and sends the show events. Dismissal drops the used ad, clears isLoaded and isShowing,
 * and starts loading the next ad. It then reads isSuccess to choose between reporting CANCEL and
 * calling collectLogs.
 */
package com.albelio.backgrounds.parallax.presentation.ads

import androidx.core.os.bundleOf
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.SdkUtils
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent

class RewardedAdContentCallback internal constructor(
    private val callback: ((AdRewardUtil.AdRewardResponse) -> Unit)?
) : FullScreenContentCallback() {
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        callback?.invoke(AdRewardUtil.AdRewardResponse.ERROR)
        sendEvent(Event.ERROR_ADS, bundleOf("error" to error.code))
    }

    override fun onAdShowedFullScreenContent() {
        SdkUtils.logger.logEvent(Event.SHOW_ADS_REWARD)
        AdRewardUtil.isShowing = true
        sendEvent(Event.SHOW_ADS)
        sendEvent(Event.SHOW_ADS_REWARD)
    }

    override fun onAdDismissedFullScreenContent() {
        AdRewardUtil.rewardedAd = null
        AdRewardUtil.isLoaded = false
        AdRewardUtil.isShowing = false
        AdRewardUtil.loadAd()

        if (!AdRewardUtil.isSuccess)
            callback?.invoke(AdRewardUtil.AdRewardResponse.CANCEL)
        else
            AdRewardUtil.collectLogs()

        // The reset must follow the check; a success left set would make the next dismissal skip
        // CANCEL.
        AdRewardUtil.isSuccess = false
    }
}
