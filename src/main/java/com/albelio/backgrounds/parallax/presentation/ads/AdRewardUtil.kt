package com.albelio.backgrounds.parallax.presentation.ads

import androidx.fragment.app.Fragment

/**
 * Restarts loading after a failed load, then shows the rewarded ad
 * through [AdRewardUtil.showRewardAdScreen] with [timeoutSeconds].
 */
fun Fragment.showRewardedAd(
    callback: ((AdRewardUtil.AdRewardResponse) -> Unit)?,
    timeoutSeconds: Long = 5,
) {
    if (AdRewardUtil.checkStatus() == AdRewardUtil.AdRewardStatus.ERROR) {
        AdRewardUtil.resetErrors()
        AdRewardUtil.loadAd()
    }
    return AdRewardUtil.showRewardAdScreen(requireActivity(), callback, timeoutSeconds)
}

/**
 * Restarts loading after a failed load, then shows the rewarded ad right away.
 */
fun Fragment.showFastRewardedAd(
    callback: ((AdRewardUtil.AdRewardResponse) -> Unit)?,
) {
    if (AdRewardUtil.checkStatus() == AdRewardUtil.AdRewardStatus.ERROR) {
        AdRewardUtil.resetErrors()
        AdRewardUtil.loadAd()
    }
    return AdRewardUtil.show(requireActivity(), callback)
}
