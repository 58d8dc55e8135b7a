package com.albelio.backgrounds.parallax.presentation.ads

import android.app.Activity
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.albelio.backgrounds.parallax.domain.models.NetworkInfo

object AdManager {

    fun create(activity: Activity, networkInfo: NetworkInfo) {
        // Initialize AppLovin SDK with MAX mediation
        AppLovinSdk.initializeSdk(activity.applicationContext)
        val sdk = AppLovinSdk.getInstance(activity.applicationContext)
        sdk.mediationProvider = AppLovinMediationProvider.MAX

        AdRewardUtil.create(activity, networkInfo)
        AdInterstitialUtil.create(activity, networkInfo)
        AdBannerUtils.init(networkInfo)
        AdNativeUtil.create(activity.applicationContext)
        AdOpenUtils.loadAd()
    }

}
