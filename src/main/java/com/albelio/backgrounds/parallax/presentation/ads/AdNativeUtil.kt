package com.albelio.backgrounds.parallax.presentation.ads

import android.content.Context
import androidx.core.os.bundleOf
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.Delegates

object AdNativeUtil {

    private const val AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID"

    fun interface AdNativeListener {
        fun onReadyAd(nativeAd: NativeAd?)
    }

    private var context: Context? = null
    private var isLoading = false
    private val errorCounter = AtomicInteger(0)
    private val listeners: MutableList<AdNativeListener> = mutableListOf()
    private var observableAd: NativeAd? by Delegates.observable(null) { _, _, new ->
        listeners.forEach { it.onReadyAd(new) }
    }

    fun create(context: Context) {
        this.context = context
    }

    fun addListener(adNativeListener: AdNativeListener) {
        listeners += adNativeListener
        adNativeListener.onReadyAd(observableAd)
    }

    fun removeListener(adNativeListener: AdNativeListener) {
        listeners -= adNativeListener
    }

    fun loadAd() {
        val context = context ?: return
        if (isLoading) return
        isLoading = true
        val videoOptions =
            VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        val adLoader = AdLoader.Builder(context, AD_UNIT_ID)
            .withNativeAdOptions(adOptions)
            .forNativeAd {
                observableAd = it
            }
            .withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    isLoading = false
                    Event.LOAD_ADS_NATIVE.sendEvent()
                }

                override fun onAdClicked() {
                    Event.CLICK_ADS_NATIVE.sendEvent()
                }

                override fun onAdFailedToLoad(adError: LoadAdError?) {
                    isLoading = false
                    if (errorCounter.getAndIncrement() < 5) {
                        loadAd()
                    } else {
                        errorCounter.set(0)
                    }
                    Event.ERROR_ADS_NATIVE.sendEvent(
                        bundleOf("error" to adError?.code)
                    )
                }
            })
            .build()

        // Load the AdMob Ad.
        adLoader.loadAd(AdRequest.Builder().build())
    }

}
