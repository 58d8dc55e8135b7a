package com.albelio.backgrounds.parallax.presentation.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.UserBilling
import com.albelio.backgrounds.parallax.presentation.common.visibleIfNeed
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class AdNativeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val coroutineContext = Dispatchers.Main + SupervisorJob()
    private val coroutineScope = CoroutineScope(coroutineContext)

    private lateinit var container: NativeAdView
    val nativeAd = AtomicReference<NativeAd?>(null)

    private val adNativeListener = AdNativeUtil.AdNativeListener {
        nativeAd.set(it)

        it?.let { nativeAd ->
            Event.SHOW_ADS_NATIVE.sendEvent()
            container.visibleIfNeed()
            (container.headlineView as TextView).text = nativeAd.headline
            container.mediaView.setMediaContent(nativeAd.mediaContent)
            container.mediaView.visibleIfNeed()

            if (nativeAd.body == null) {
                container.bodyView.visibility = View.GONE
            } else {
                container.bodyView.visibility = View.VISIBLE
                (container.bodyView as TextView).text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                container.callToActionView.visibility = View.GONE
            } else {
                container.callToActionView.visibility = View.VISIBLE
                (container.callToActionView as Button).text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                container.iconView.visibility = View.GONE
            } else {
                container.iconView.visibility = View.VISIBLE
                (container.iconView as ImageView).setImageDrawable(
                    nativeAd.icon.drawable
                )
            }

            container.setNativeAd(nativeAd)
        } ?: run {
            container.visibility = View.GONE
        }
    }

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.view_native_ad, this)
        container = findViewById(R.id.container_native)
        container.mediaView = findViewById(R.id.mediaView)
        container.iconView = findViewById(R.id.icon)
        container.bodyView = findViewById(R.id.tvTitleBody)
        container.headlineView = findViewById(R.id.tvName)
        container.callToActionView = findViewById(R.id.btnSite)
    }

    override fun onAttachedToWindow() {
        coroutineScope.launch {
            UserBilling.run {
                isPremiumFlow.collect { isPremium ->
                    if (nativeAd.get() != null) {
                        if (!isPremium) {
                            container.visibility = View.VISIBLE
                        } else {
                            container.visibility = View.GONE
                        }
                    }
                }
            }
        }
        AdNativeUtil.addListener(adNativeListener)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        coroutineContext.cancelChildren()
        AdNativeUtil.removeListener(adNativeListener)
        super.onDetachedFromWindow()
    }
}
