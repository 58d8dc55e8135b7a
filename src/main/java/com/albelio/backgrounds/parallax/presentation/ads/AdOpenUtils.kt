package com.albelio.backgrounds.parallax.presentation.ads

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.albelio.backgrounds.parallax.presentation.UserBilling

/**
 * App-open ad at the splash. This build has no app-open ad SDK (the AdMob stand-in holds no
 * appopen.AppOpenAd), so there is no ad to load or show: [showWithTimer] waits out its timeout,
 * the time the splash would wait for the ad, then calls back; premium users go on at once.
 */
object AdOpenUtils {

    private const val TIMEOUT_MILLIS = 3000L

    fun initialize(application: Application) = Unit

    fun loadAd() = Unit

    fun showWithTimer(onDone: () -> Unit) {
        if (UserBilling.isPremium) onDone()
        else Handler(Looper.getMainLooper()).postDelayed(onDone, TIMEOUT_MILLIS)
    }
}
