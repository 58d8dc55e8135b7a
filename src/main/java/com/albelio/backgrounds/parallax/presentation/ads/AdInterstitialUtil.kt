package com.albelio.backgrounds.parallax.presentation.ads

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.albelio.backgrounds.parallax.domain.models.Network
import com.albelio.backgrounds.parallax.domain.models.NetworkInfo
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import java.util.concurrent.atomic.AtomicInteger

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

object AdInterstitialUtil {
    enum class AdInterstitialStatus {
        OK, ERROR, LOADED, LOADING, NO_INIT
    }

    enum class AdInterstitialResponse {
        SUCCESS, ERROR
    }

    private var network: Network = Network.APPLOVIN
    private var adUnitId = NetworkInfo.default().interstitialId

    private lateinit var context: Context
    private var attachedActivity: Activity? = null

    private var maxInterstitialAd: MaxInterstitialAd? = null
    private var interstitialAd: InterstitialAd? = null
    private val MAX_ERRORS = 5

    private var isLoading = false
    private var isLoaded = false
    private var isShowing = false
    private var callback: ((response: AdInterstitialResponse) -> Unit)? = null
    private val atomicError = AtomicInteger(0)

    fun create(activity: Activity, networkInfo: NetworkInfo) {
        context = activity.applicationContext
        attachedActivity = activity
        network = networkInfo.network
        adUnitId = networkInfo.interstitialId
        isLoading = false
        isLoaded = false
        if (network == Network.APPLOVIN) {
            val instance = MaxInterstitialAd(adUnitId, activity)
            instance.setListener(object : MaxAdListener {
                override fun onAdLoaded(ad: MaxAd) = onLoaded()

                override fun onAdDisplayed(ad: MaxAd) = onShowed()

                override fun onAdHidden(ad: MaxAd) = onClosed(AdInterstitialResponse.SUCCESS)

                override fun onAdClicked(ad: MaxAd) = sendEvent(Event.CLICK_ADS_INTER)

                override fun onAdLoadFailed(adUnitId: String, error: MaxError?) =
                    onLoadFailed(error?.code)

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) = onShowFailed(error?.code)
            })
            maxInterstitialAd = instance
        }
        loadAd()
    }

    fun attachActivity(activity: Activity) {
        this.attachedActivity = activity
    }

    fun resetErrors() {
        atomicError.set(0)
    }

    fun loadAd() {
        if (isLoading || UserBilling.isPremium) return
        isLoading = true
        if (network == Network.ADMOB) InterstitialAd.load(
            context, adUnitId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    onLoaded()
                }

                override fun onAdFailedToLoad(error: LoadAdError) = onLoadFailed(error.code)
            })
        else maxInterstitialAd?.loadAd()
    }

    /** Shows a loaded ad; [callback] gets SUCCESS once it is closed (or at once for premium users), else ERROR. */
    fun showFast(callback: ((response: AdInterstitialResponse) -> Unit)?) {
        if (UserBilling.isPremium) {
            callback?.invoke(AdInterstitialResponse.SUCCESS)
            return
        }
        val activity = attachedActivity
        if (isShowing || !isLoaded || activity == null || activity.isFinishing) {
            callback?.invoke(AdInterstitialResponse.ERROR)
            return
        }
        this.callback = callback
        isShowing = true
        if (network == Network.ADMOB) interstitialAd?.also {
            it.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() = onShowed()

                override fun onAdDismissedFullScreenContent() = onClosed(AdInterstitialResponse.SUCCESS)

                override fun onAdFailedToShowFullScreenContent(error: AdError) = onShowFailed(error.code)
            }
            it.show(activity)
        }
        else maxInterstitialAd?.showAd()
    }

    /** Waits up to [timeoutSec] for the ad to load, then shows it through [showFast]. */
    fun showTimeout(callback: (AdInterstitialResponse) -> Unit, timeoutSec: Long) {
        if (UserBilling.isPremium) {
            callback(AdInterstitialResponse.SUCCESS)
            return
        }
        resetErrors()
        if (!isLoaded) loadAd()
        object : CountDownTimer(timeoutSec * 1000, 250) {
            override fun onTick(millisUntilFinished: Long) {
                if (checkStatus() == AdInterstitialStatus.OK) {
                    cancel()
                    showFast(callback)
                }
            }

            override fun onFinish() = showFast(callback)
        }.start()
    }

    fun checkStatus(): AdInterstitialStatus {
        return when {
            (isLoaded && !isLoading) -> AdInterstitialStatus.OK
            atomicError.get() > MAX_ERRORS -> AdInterstitialStatus.ERROR
            isLoaded -> AdInterstitialStatus.LOADED
            isLoading -> AdInterstitialStatus.LOADING
            else -> AdInterstitialStatus.NO_INIT
        }
    }

    private fun onLoaded() {
        isLoading = false
        isLoaded = true
        atomicError.set(0)
        sendEvent(Event.LOAD_ADS)
        sendEvent(Event.LOAD_ADS_INTER)
    }

    private fun onLoadFailed(code: Int?) {
        isLoading = false
        if (atomicError.incrementAndGet() <= MAX_ERRORS) loadAd()
        sendEvent(Event.ERROR_ADS, bundleOf("error" to code))
        sendEvent(Event.ERROR_ADS_INTER, bundleOf("error" to code))
    }

    private fun onShowed() {
        sendEvent(Event.SHOW_ADS)
        sendEvent(Event.SHOW_ADS_INTER)
    }

    private fun onShowFailed(code: Int?) {
        sendEvent(Event.ERROR_ADS, bundleOf("error" to code))
        onClosed(AdInterstitialResponse.ERROR)
    }

    private fun onClosed(response: AdInterstitialResponse) {
        interstitialAd = null
        isLoaded = false
        isShowing = false
        loadAd()
        val callback = callback
        this.callback = null
        callback?.invoke(response)
    }
}
