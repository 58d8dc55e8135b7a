/*
 * Application entry point that registers the dependency modules by layer and starts the analytics,
 * billing, messaging, remote config, ad and recording SDKs at launch. onCreateSdk gives remote
 * config a fetch interval and the defaults that AdRewardUtil and others read. It then fetches,
 * copies every value into Apphud user properties, and syncs billing once the fetch completes.
 * Facebook is set up before SdkUtils, and MobileAds before the ad helpers.
 */
package com.albelio.backgrounds.parallax.presentation.app

import androidx.work.Configuration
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
import com.albelio.backgrounds.parallax.data.remote.bannerEnableKey
import com.albelio.backgrounds.parallax.data.remote.fbEventCount
import com.albelio.backgrounds.parallax.data.remote.fbEventCurrency
import com.albelio.backgrounds.parallax.data.remote.fbEventName
import com.albelio.backgrounds.parallax.data.remote.fbEventOrderId
import com.albelio.backgrounds.parallax.data.remote.fbEventPrice
import com.albelio.backgrounds.parallax.data.remote.navigationType
import com.albelio.backgrounds.parallax.data.remote.rewardKey
import com.albelio.backgrounds.parallax.data.remote.skuAdditional
import com.albelio.backgrounds.parallax.data.remote.skuMain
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

class WallpaperApplication : SLApplication(), Configuration.Provider {

    // WorkManager (the recording SDK's config download and uploads) starts on first use with the default
    // configuration; it runs work only in the default process, named here since Robolectric names none
    override fun getWorkManagerConfiguration() = Configuration.Builder().setDefaultProcessName(packageName).build()

    /**
     * Adds modules to the data, domain and presentation groups that SLApplication provides.
     */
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

        // Activation and auto-tracking happen before the process check, so they run in every
        // process of the app.
        YandexMetrica
            .activate(this, yandexConfig)
        YandexMetrica
            .enableActivityAutoTracking(this)

        // Everything below runs only when process equals the package name.
        if (process.equals(packageName)) {
            // Billing is set up before the remote config listener that calls syncBilling.
            UserBilling.init(this)

            // FCM
            FirebaseApp.initializeApp(this)
            FirebaseMessaging.getInstance()

            // Firebase Remote Config
            val remoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings {
                // Cached values count as fresh for 3600 s (one hour), and a fetch gives up after 5
                // s.
                minimumFetchIntervalInSeconds = 3600
                fetchTimeoutInSeconds = 5
            }
            remoteConfig.setConfigSettingsAsync(configSettings)
            // Defaults apply until a fetch activates. The reward type default is "std" from
            // AdRewardType.toString, and the fb keys feed AdRewardUtil.collectLogs: a 0.10 USD
            // purchase on the third reward.
            remoteConfig.setDefaultsAsync(
                mapOf(
                    remoteConfig.bannerEnableKey to false,
                    remoteConfig.rewardKey to AdRewardUtil.AdRewardType.STD.toString(),
                    remoteConfig.fbEventName to "purchase",
                    remoteConfig.fbEventOrderId to "random",
                    remoteConfig.fbEventCount to 3L,
                    remoteConfig.fbEventCurrency to "USD",
                    remoteConfig.fbEventPrice to 0.10,
                    remoteConfig.skuAdditional to "period_7_0_10",
                    remoteConfig.skuMain to "trial_30_3_15",
                    remoteConfig.navigationType to "default"
                ),
            )

            remoteConfig
                .fetchAndActivate()
                .addOnSuccessListener {
                    // Copy every remote config value into Apphud user properties
                    try {
                        // The returned map includes keys that only have defaults, so those are
                        // copied to Apphud too.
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
                    // Runs on success and on failure, so the billing sync does not depend on the
                    // fetch.
                    UserBilling.syncBilling()
                }

            // UserX
            UserX.init("YOUR_USERX_APP_ID")

            // Facebook (before SdkUtils, which makes its logger)
            FacebookSdk.sdkInitialize(this)
            AppEventsLogger.activateApp(this)

            // Admob
            MobileAds.initialize(this) {}
            // SdkUtils supplies the logger that AdRewardUtil uses in onAdDisplayed and
            // collectLogs, so it has to be set up before an ad is shown.
            SdkUtils.initialize(this)
            SdkUtils.initializeUser()

            // Ad Open
            AdOpenUtils.initialize(this)
        }
    }
}
