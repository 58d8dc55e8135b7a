/*
 * Loads and shows one rewarded ad at a time, through either the AdMob SDK or the AppLovin MAX SDK,
 * chosen by the network passed to create. For AdMob, a remote config string picks between a plain
 * rewarded ad and a rewarded-interstitial ad. create must run first: it sets the context, the data
 * source and the MAX listener that loadAd, show and collectLogs read, and then starts the first
 * load. Load state lives in shared flags and an error counter; the load callbacks update them and
 * checkStatus reads them. Each show stores the caller's callback, which SDK callbacks later invoke
 * with LOADED, SUCCESS, CANCEL or ERROR, and a rewarded MAX view ends in collectLogs.
 */
package com.albelio.backgrounds.parallax.presentation.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.albelio.backgrounds.parallax.data.datasources.UserInfoDataSource
import com.albelio.backgrounds.parallax.data.remote.fbEventCount
import com.albelio.backgrounds.parallax.data.remote.fbEventCurrency
import com.albelio.backgrounds.parallax.data.remote.fbEventName
import com.albelio.backgrounds.parallax.data.remote.fbEventOrderId
import com.albelio.backgrounds.parallax.data.remote.fbEventPrice
import com.albelio.backgrounds.parallax.data.remote.rewardKey
import com.albelio.backgrounds.parallax.domain.models.Network
import com.albelio.backgrounds.parallax.domain.models.NetworkInfo
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.SdkUtils
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * Restarts loading after a failed load, then shows the rewarded ad
 * through [AdRewardUtil.showRewardAdScreen] with [timeoutSeconds].
 */
fun Fragment.showRewardedAd(
    callback: ((AdRewardUtil.AdRewardResponse) -> Unit)?,
    timeoutSeconds: Long = 5,
) {
    // checkStatus gives ERROR only when the counter is above MAX_ERRORS and no ad is both loaded
    // and idle, so clearing the counter first lets the new load's failures retry again.
    if (AdRewardUtil.checkStatus() == AdRewardUtil.AdRewardStatus.ERROR) {
        AdRewardUtil.resetErrors()
        AdRewardUtil.loadAd()
    }
    // The status check and any restarted load happen before the timer starts, so the timed wait
    // can cover that load.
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
    // show does not wait: if the restarted load has not finished, it reports ERROR at once (for
    // AdMob STD, when rewardedAd is null or isLoaded is false).
    return AdRewardUtil.show(requireActivity(), callback)
}

/**
 * Process-wide singleton. collectLogs before create throws, because userInfoDataSource is
 * lateinit; with the default APPLOVIN network and no MAX instance yet, show reports ERROR.
 */
object AdRewardUtil {
    /**
     * checkStatus derives this from the load flags and the error counter; OK means an ad is loaded
     * and no load is running.
     */
    enum class AdRewardStatus {
        OK, ERROR, LOADED, LOADING, NO_INIT
    }

    /**
     * A single show can deliver LOADED and then SUCCESS, or LOADED and then CANCEL or ERROR.
     */
    enum class AdRewardResponse {
        SUCCESS, LOADED, CANCEL, ERROR
    }

    enum class AdRewardType {
        STD, INTER;

        /**
         * The lowercase name ("std", "inter") is the form used as the remote config default and
         * matched by valueOfIgnoreCase.
         */
        override fun toString(): String {
            return this.name.lowercase(Locale.getDefault())
        }

        companion object {
            fun valueOfIgnoreCase(str: String): AdRewardType {
                // The match ignores case, so "INTER" gives INTER, and any string that matches no
                // entry falls back to STD.
                return values().firstOrNull { it.toString().equals(str, true) } ?: STD
            }
        }
    }

    /**
     * create overwrites this; loadAd and show treat ADMOB as one branch and send every other value
     * to MAX.
     */
    private var network: Network = Network.APPLOVIN

    private lateinit var context: Context
    private lateinit var appContext: Context
    private lateinit var attachedActivity: Activity
    private lateinit var userInfoDataSource: UserInfoDataSource

    private val ADMOB_AD_UNIT_ID_INTERSTITIAL = "YOUR_ADMOB_REWARDED_INTERSTITIAL_UNIT_ID"
    /**
     * create replaces this only when the network is not APPLOVIN; the interstitial unit above is
     * never replaced.
     */
    private var ADMOB_AD_UNIT_ID = "YOUR_ADMOB_REWARDED_UNIT_ID"
    private var APPLOVIN_AD_UNIT_ID = NetworkInfo.default().rewardId

    private var maxRewardedAd: MaxRewardedAd? = null
    /**
     * Each load failure retries while the incremented counter is at most 5. Counting from 0, the
     * failures that reach 1 through 5 each retry, and the one that reaches 6 stops, so six
     * attempts in all.
     */
    private val MAX_ERRORS = 5

    /**
     * A reward callback sets this; the MAX onAdHidden reads it to choose between CANCEL and
     * collectLogs, then resets it.
     */
    internal var isSuccess = false
    internal var isLoading = false
    internal var isLoaded = false
    internal var isShowing = false
    internal var rewardedAd: RewardedAd? = null
    internal var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Only the latest caller's callback is kept: each show replaces it, and MAX listener events go
     * to whichever was stored last.
     */
    internal var callback: ((response: AdRewardResponse) -> Unit)? = null

    /**
     * Counts load and display failures since the last successful load or resetErrors; checkStatus
     * reports ERROR once it is above MAX_ERRORS.
     */
    internal val atomicError = AtomicInteger(0)
    /**
     * create reads this from remote config; the AdMob INTER path switches it to STD after too many
     * failures.
     */
    internal var currentType: AdRewardType = AdRewardType.STD

    fun create(activity: Activity, networkInfo: NetworkInfo) {
        context = activity.applicationContext
        network = networkInfo.network
        // Only the unit id for the chosen network is replaced; the other one keeps its earlier
        // value.
        if (networkInfo.network == Network.APPLOVIN) APPLOVIN_AD_UNIT_ID =
            networkInfo.rewardId
        else ADMOB_AD_UNIT_ID = networkInfo.rewardId
        userInfoDataSource = UserInfoDataSource(context)
        appContext = context
        val ins = Firebase.remoteConfig
        // Remote config returns the activated value or the default, and currentType is set only
        // here or by the INTER fallback, so a value fetched later takes effect on the next create.
        val typeRemote = ins.getString(ins.rewardKey)
        currentType = AdRewardType.valueOfIgnoreCase(typeRemote)
        if (network == Network.APPLOVIN) {
            // The MAX instance is bound to this activity, and the listener below is the only place
            // where MAX load and display outcomes update the shared flags.
            val instance = MaxRewardedAd.getInstance(APPLOVIN_AD_UNIT_ID, activity)
            instance.setListener(object : MaxRewardedAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    isLoading = false
                    isLoaded = true
                    // A success clears the failure counter, so later failures start with a fresh
                    // retry budget.
                    atomicError.set(0)
                    sendEvent(Event.LOAD_ADS)
                    sendEvent(Event.LOAD_ADS_REWARD)
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    SdkUtils.logger.logEvent(Event.SHOW_ADS_REWARD)
                    isShowing = true
                    sendEvent(Event.SHOW_ADS)
                    sendEvent(Event.SHOW_ADS_REWARD)
                }

                override fun onAdHidden(ad: MaxAd) {
                    rewardedAd = null
                    isLoaded = false
                    isShowing = false
                    // The next ad starts loading as soon as this one closes, before the callback
                    // runs.
                    loadAd()
                    // Closing without onUserRewarded having set isSuccess counts as CANCEL. A
                    // rewarded view is instead counted and logged, since SUCCESS was already
                    // delivered in onUserRewarded.
                    if (!isSuccess) callback?.invoke(AdRewardResponse.CANCEL)
                    else {
                        collectLogs()
                    }
                    isSuccess = false
                }

                override fun onAdClicked(ad: MaxAd) {
                    sendEvent(Event.CLICK_ADS_REWARD)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
                    Log.i("123", "reward error ${error?.message}")
                    isLoading = false
                    // Retries at once while failures stay within MAX_ERRORS; beyond that, loading
                    // stops until resetErrors and a new loadAd.
                    if (atomicError.incrementAndGet() <= MAX_ERRORS) loadAd()
                    sendEvent(Event.ERROR_ADS, bundleOf("error" to error?.code))
                    sendEvent(
                        Event.ERROR_ADS_REWARD, bundleOf(
                            "error" to error?.code
                        )
                    )
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) {
                    callback?.invoke(AdRewardResponse.ERROR)
                    // Display failures use the same counter as load failures, so they also use up
                    // the retry budget.
                    if (atomicError.incrementAndGet() <= MAX_ERRORS) loadAd()
                    sendEvent(Event.ERROR_ADS, bundleOf("error" to error?.code))
                }

                override fun onRewardedVideoStarted(ad: MaxAd) {}

                override fun onRewardedVideoCompleted(ad: MaxAd) {}

                override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                    // onAdHidden reads this flag later, so closing the ad does not also report
                    // CANCEL.
                    isSuccess = true
                    callback?.invoke(AdRewardResponse.SUCCESS)
                }
            })
            maxRewardedAd = instance
        }
        loadAd()
    }

    fun attachActivity(activity: Activity) {
        this.attachedActivity = activity
    }

    /**
     * Restores the retry budget after checkStatus has reported ERROR; it does not start a load.
     */
    fun resetErrors() {
        atomicError.set(0)
    }

    private fun adRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    fun loadAd() {
        // The isLoading guard means overlapping calls start only one request, and premium users
        // never load.
        if (!isLoading && !UserBilling.isPremium) {
            if (network == Network.ADMOB) when (currentType) {
                AdRewardType.STD -> {
                    isLoading = true
                    RewardedAd.load(
                        context, ADMOB_AD_UNIT_ID,
                        AdRequest.Builder().build(),
                        object : RewardedAdLoadCallback() {
                            override fun onAdLoaded(ad: RewardedAd) {
                                // Kept until show, which for STD needs both this reference and
                                // isLoaded.
                                rewardedAd = ad
                                isLoading = false
                                isLoaded = true
                                atomicError.set(0)
                                sendEvent(Event.LOAD_ADS)
                                sendEvent(Event.LOAD_ADS_REWARD)
                            }

                            override fun onAdFailedToLoad(error: LoadAdError) {
                                isLoading = false
                                if (atomicError.incrementAndGet() <= MAX_ERRORS) loadAd()
                                sendEvent(Event.ERROR_ADS, bundleOf("error" to error.code))
                                sendEvent(
                                    Event.ERROR_ADS_REWARD, bundleOf(
                                        "error" to error.code
                                    )
                                )
                            }
                        })
                }
                AdRewardType.INTER -> {
                    // While an interstitial ad is held, no new request starts.
                    if (rewardedInterstitialAd != null) return
                    isLoading = true
                    RewardedInterstitialAd.load(appContext,
                        ADMOB_AD_UNIT_ID_INTERSTITIAL,
                        adRequest(),
                        object : RewardedInterstitialAdLoadCallback() {
                            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                                rewardedInterstitialAd = ad
                                isLoaded = true
                                isLoading = false
                                sendEvent(Event.LOAD_ADS)
                            }

                            override fun onAdFailedToLoad(error: LoadAdError) {
                                isLoading = false
                                // Unlike STD, using up the budget switches to STD and loads once
                                // more. The counter is not reset, so it is already 6, a failing
                                // STD load then makes it 7, and no retry follows.
                                if (atomicError.incrementAndGet() <= MAX_ERRORS) loadAd()
                                else {
                                    // Too many failures: fall back to the standard rewarded ad
                                    currentType = AdRewardType.STD
                                    loadAd()
                                }
                                sendEvent(Event.ERROR_ADS, bundleOf("error" to error.code))
                            }
                        })
                }
            } else {
                isLoading = true
                // MAX reports the outcome to the listener set in create, which clears isLoading.
                maxRewardedAd?.loadAd()
            }
        }
    }

    /**
     * Stores the callback and shows the held ad, reporting LOADED just before the show call.
     * Premium users get SUCCESS with no ad.
     */
    fun show(activity: Activity, callback: ((response: AdRewardResponse) -> Unit)?) {
        if (UserBilling.isPremium) {
            callback?.invoke(AdRewardResponse.SUCCESS)
            return
        }
        Log.i("123", "reward show $isShowing")
        // A second show while an ad is on screen is ignored, and its callback is never called.
        if (isShowing) return
        this.callback = callback
        if (network == Network.ADMOB) when (currentType) {
            AdRewardType.STD -> {
                if (rewardedAd == null || !isLoaded) {
                    callback?.invoke(AdRewardResponse.ERROR)
                    return
                }
                callback?.invoke(AdRewardResponse.LOADED)
                rewardedAd?.also {
                    it.fullScreenContentCallback = RewardedAdContentCallback(callback)
                    it.show(activity) { _: RewardItem ->
                        isSuccess = true
                        callback?.invoke(AdRewardResponse.SUCCESS)
                    }
                }
            }
            AdRewardType.INTER -> {
                // INTER checks only the ad reference, not isLoaded.
                if (rewardedInterstitialAd == null) {
                    callback?.invoke(AdRewardResponse.ERROR)
                    return
                }
                callback?.invoke(AdRewardResponse.LOADED)
                rewardedInterstitialAd?.fullScreenContentCallback =
                    RewardedInterstitialAdContentCallback(
                        callback
                    )
                rewardedInterstitialAd?.show(activity) { _: RewardItem ->
                    isSuccess = true
                    callback?.invoke(AdRewardResponse.SUCCESS)
                }
            }
        }
        else {
            // Here only the instance is checked, not isLoaded, and LOADED is reported before
            // showAd whatever the load state is.
            if (maxRewardedAd == null) {
                callback?.invoke(AdRewardResponse.ERROR)
                return
            }
            callback?.invoke(AdRewardResponse.LOADED)
            maxRewardedAd?.showAd()
        }
    }

    fun showRewardAdScreen(
        activity: Activity,
        callback: ((response: AdRewardResponse) -> Unit)?,
        timeoutSeconds: Long = 5
    ) {
        if (UserBilling.isPremium) {
            callback?.invoke(AdRewardResponse.SUCCESS)
            return
        }
        // Gives a fresh retry budget before waiting, so failures during the wait still retry.
        resetErrors()
        // Milliseconds passed alongside the seconds; for example, 5 s becomes 5000.
        val duration = timeoutSeconds * 1000
        RewardedAdWaitTimer(timeoutSeconds, activity, callback, duration).start()
    }

    /**
     * Increments the stored reward count. It then logs a per-count event for the first ten views,
     * and one configured event when the count equals the remote fbEventCount: either a purchase
     * with price and currency, or a named event with order id and currency.
     */
    internal fun collectLogs() {
        userInfoDataSource.increaseRewardWatched()
        val rewardTime = userInfoDataSource.getRewardWatched()
        // Counts 1 through 10 each get their own event; later views are counted but not logged
        // here.
        if (rewardTime <= 10) {
            SdkUtils.logger.logEvent(Event.showReward(rewardTime))
        }
        val ins = Firebase.remoteConfig
        val eventCount = ins.getLong(ins.fbEventCount)
        // An exact match, so with the default count of 3 the event fires once, on the third
        // rewarded view.
        if (eventCount == rewardTime) {
            val eventName = ins.getString(ins.fbEventName)
            if (eventName == "purchase") {
                // Currency.getInstance throws IllegalArgumentException for a code that is not a
                // valid ISO 4217 code.
                SdkUtils.logger.logPurchase(
                    BigDecimal.valueOf(ins.getDouble(ins.fbEventPrice)),
                    Currency.getInstance(ins.getString(ins.fbEventCurrency))
                )
            } else {
                val bundle = Bundle()
                val orderIdString: String = ins.getString(ins.fbEventOrderId)
                // "random" yields a 10-digit id, "none" omits it, anything else is parsed as the id
                val id: Long? = if (orderIdString == "random") {
                    // floor(random × 9,000,000,000) ranges from 0 to 8,999,999,999; adding
                    // 1,000,000,000 gives 1,000,000,000 to 9,999,999,999.
                    Math.floor(Math.random() * 9_000_000_000L).toLong() + 1_000_000_000L
                } else if (orderIdString == "none") {
                    null
                } else {
                    // toLong throws NumberFormatException for any other non-numeric value, and the
                    // exception reaches the caller of collectLogs.
                    orderIdString.toLong()
                }
                if (id != null) bundle.putString("fb_order_id", id.toString())
                bundle.putString("fb_currency", ins.getString(ins.fbEventCurrency))
                // Uses the same remote name and price as the purchase branch, with fb_order_id
                // left out of the bundle when the id is null.
                SdkUtils.logger.logEvent(
                    ins.getString(ins.fbEventName),
                    ins.getDouble(ins.fbEventPrice),
                    bundle
                )
            }
        }
    }

    /**
     * Order matters: an ad that is loaded and idle is OK even with a high error count. ERROR is
     * checked before LOADED and LOADING, so isLoaded false, isLoading true and 6 errors read as
     * ERROR.
     */
    fun checkStatus(): AdRewardStatus {
        return when {
            (isLoaded && !isLoading) -> AdRewardStatus.OK
            atomicError.get() > MAX_ERRORS -> AdRewardStatus.ERROR
            isLoaded -> AdRewardStatus.LOADED
            isLoading -> AdRewardStatus.LOADING
            else -> AdRewardStatus.NO_INIT
        }
    }
}
