package com.albelio.backgrounds.parallax.presentation.app

import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudUserPropertyKey
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.albelio.backgrounds.parallax.data.remote.getBannerEnableKey
import com.albelio.backgrounds.parallax.data.remote.getFbEventCount
import com.albelio.backgrounds.parallax.data.remote.getFbEventCurrency
import com.albelio.backgrounds.parallax.data.remote.getFbEventName
import com.albelio.backgrounds.parallax.data.remote.getFbEventOrderId
import com.albelio.backgrounds.parallax.data.remote.getFbEventPrice
import com.albelio.backgrounds.parallax.data.remote.getNavigationType
import com.albelio.backgrounds.parallax.data.remote.getRewardKey
import com.albelio.backgrounds.parallax.data.remote.getSkuAdditional
import com.albelio.backgrounds.parallax.data.remote.getSkuMain
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.ads.AdOpenUtils
import com.albelio.backgrounds.parallax.presentation.ads.AdRewardUtil
import com.albelio.backgrounds.parallax.presentation.base.app.SLApplication
import com.albelio.backgrounds.parallax.presentation.utils.SdkUtils
import com.albelio.backgrounds.parallax.sl.dataSourcesModule
import com.albelio.backgrounds.parallax.sl.networkModule
import com.albelio.backgrounds.parallax.sl.networkServicesModule
import com.albelio.backgrounds.parallax.sl.repositoriesModule
import com.albelio.backgrounds.parallax.sl.servicesModule
import com.albelio.backgrounds.parallax.sl.useCaseModule
import com.albelio.backgrounds.parallax.sl.viewModelModule
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import pro.userx.UserX

class WallpaperApplication : SLApplication() {

    override fun onCreateModules() {
        dataModules {
            add(dataSourcesModule)
            add(networkModule)
            add(networkServicesModule)
            add(repositoriesModule)
        }

        domainModules {
            add(useCaseModule)
        }

        presentationModules {
            add(viewModelModule)
            add(servicesModule)
        }
    }

    override fun onCreateSdk() {
        // Yandex metrica
        val yandexConfig = YandexMetricaConfig
            .newConfigBuilder("YOUR_APPMETRICA_API_KEY")
            .build()

        YandexMetrica
            .activate(this, yandexConfig)
        YandexMetrica
            .enableActivityAutoTracking(this)

        val myProcessName = getProcess()
        if (myProcessName.equals(packageName)) {
            UserBilling.init(this)

            // FCM
            FirebaseApp.initializeApp(this)
            FirebaseMessaging.getInstance()

            // Firebase Remote Config
            val remoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings {
                minimumFetchIntervalInSeconds = 3600
                fetchTimeoutInSeconds = 5
            }
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(
                mapOf(
                    getBannerEnableKey(remoteConfig) to false,
                    getRewardKey(remoteConfig) to AdRewardUtil.AdRewardType.STD.toString(),
                    getFbEventName(remoteConfig) to "purchase",
                    getFbEventOrderId(remoteConfig) to "random",
                    getFbEventCount(remoteConfig) to 3L,
                    getFbEventCurrency(remoteConfig) to "USD",
                    getFbEventPrice(remoteConfig) to 0.10,
                    getSkuAdditional(remoteConfig) to "period_7_0_10",
                    getSkuMain(remoteConfig) to "trial_30_3_15",
                    getNavigationType(remoteConfig) to "default"
                ),
            )

            remoteConfig
                .fetchAndActivate()
                .addOnSuccessListener {
                    // Copy every remote config value into Apphud user properties
                    try {
                        val remoteConfigMap = remoteConfig.all
                        remoteConfigMap.forEach { entry ->
                            Apphud.setUserProperty(
                                ApphudUserPropertyKey.CustomProperty(entry.key),
                                entry.value.asString(),
                                true
                            )
                        }
                    } catch (e: Throwable) {
                    }
                }
                .addOnCompleteListener {
                    UserBilling.syncBilling()
                }

            // UserX
            UserX.init("YOUR_USERX_APP_ID")

            // Admob
            MobileAds.initialize(this) {}
            SdkUtils.initialize(this)
            SdkUtils.initializeUser()

            // Facebook
            FacebookSdk.sdkInitialize(this)
            AppEventsLogger.activateApp(this)

            // Ad Open
            AdOpenUtils.initialize(this)
        }
    }
}
