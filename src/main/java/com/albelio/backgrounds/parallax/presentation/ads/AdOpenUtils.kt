/*
 * Tracks the resumed activity through lifecycle callbacks, so an app-open ad can be shown on
 * whatever screen is in front. loadAd starts at most one AdMob load at a time and keeps the loaded
 * ad. showWithTimer polls for that ad, shows it once, and calls the completion callback when the
 * ad closes, fails to show or never arrives. initialize must run first, since loadAd reads the
 * lateinit application.
 */
package com.albelio.backgrounds.parallax.presentation.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.CountDownTimer
import androidx.core.os.bundleOf
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent

/**
 * App-open ad (AdMob) at the splash: [loadAd] loads one, [showWithTimer] shows it on the current activity,
 * waiting up to its timeout for the load; premium users get none.
 */
object AdOpenUtils {

    private const val AD_UNIT_ID = "YOUR_ADMOB_APP_OPEN_UNIT_ID"
    private const val TIMEOUT_MILLIS = 3000L

    private lateinit var application: Application
    /**
     * Set on resume and cleared only when that same activity is destroyed, so a pause alone leaves
     * it set.
     */
    private var currentActivity: Activity? = null
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false

    fun initialize(application: Application) {
        this.application = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity == activity) currentActivity = null
            }
        })
    }

    fun loadAd() {
        // Skips while a load is in flight, while an unshown ad is held, and for premium users.
        if (isLoading || appOpenAd != null || UserBilling.isPremium) return
        isLoading = true
        AppOpenAd.load(
            application, AD_UNIT_ID, AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoading = false
                    // Both the general and the app-open event are reported, mirroring the error
                    // path below.
                    sendEvent(Event.LOAD_ADS)
                    sendEvent(Event.LOAD_ADS_OPEN)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // Resetting the flag lets a later loadAd call try again; nothing retries here.
                    isLoading = false
                    sendEvent(Event.ERROR_ADS, bundleOf("error" to error.code))
                    sendEvent(Event.ERROR_ADS_OPEN, bundleOf("error" to error.code))
                }
            })
    }

    /** Shows the ad once it has loaded, then [onDone] once it is dismissed or fails to show; [onDone] at the timeout when none has loaded. */
    fun showWithTimer(onDone: () -> Unit) {
        if (UserBilling.isPremium) return onDone()
        // Checks every 250 ms for up to 3000 ms: an ad that loads after 1.1 s is shown at the 1.25
        // s tick.
        object : CountDownTimer(TIMEOUT_MILLIS, 250) {
            override fun onTick(millisUntilFinished: Long) {
                if (appOpenAd != null) {
                    // Cancelling first stops later ticks and onFinish, so show and onDone run only
                    // once.
                    cancel()
                    show(onDone)
                }
            }

            // show still displays an ad that arrived after the last tick; otherwise it calls
            // onDone.
            override fun onFinish() = show(onDone)
        }.start()
    }

    private fun show(onDone: () -> Unit) {
        val ad = appOpenAd
        val activity = currentActivity
        // Without an ad or a resumed activity, the flow goes on at once.
        if (ad == null || activity == null) return onDone()
        // Clearing the field before showing means each ad is shown once, and loadAd may then fetch
        // another.
        appOpenAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                sendEvent(Event.SHOW_ADS)
                sendEvent(Event.SHOW_ADS_OPEN)
            }

            override fun onAdDismissedFullScreenContent() = onDone()

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                sendEvent(Event.ERROR_ADS, bundleOf("error" to error.code))
                onDone()
            }
        }
        ad.show(activity)
    }
}
