// Stand-in for AppLovin MAX's MaxAdView banner (com.applovin:applovin-sdk 11.x, not served by Maven Central): a real
// view that sits in a container. There is no ad server: loadAd gives it a banner's 50 dp height and reports
// onAdLoaded on the main looper; a click on it is reported as an ad click. It does not refresh: stopAutoRefresh
// and startAutoRefresh have nothing to stop or restart.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final MaxAd ad;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        ad = () -> adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
        setOnClickListener(listener == null ? null : v -> listener.onAdClicked(ad));
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            setMinimumHeight(Math.round(50 * getResources().getDisplayMetrics().density));
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        setListener(null);
    }
}
