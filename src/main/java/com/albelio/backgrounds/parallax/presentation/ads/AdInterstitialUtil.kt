package com.albelio.backgrounds.parallax.presentation.ads

import androidx.fragment.app.Fragment

fun Fragment.showInterstitialAd(callback: (AdInterstitialUtil.AdInterstitialResponse) -> Unit, timeoutSec: Long = 5) {
    AdInterstitialUtil.showTimeout(callback, timeoutSec)
}

fun Fragment.showFastInterstitialAd(callback: ((AdInterstitialUtil.AdInterstitialResponse) -> Unit)? = null) {
    if (AdInterstitialUtil.checkStatus() == AdInterstitialUtil.AdInterstitialStatus.ERROR) {
        AdInterstitialUtil.resetErrors()
        AdInterstitialUtil.loadAd()
    }
    AdInterstitialUtil.showFast(callback)
}
