// Stand-in (no MAX counterpart; com.applovin:applovin-sdk 11.x is not served by Maven Central): the shared part of
// MaxRewardedAd and MaxInterstitialAd. There is no ad server: loadAd makes the ad ready and reports onAdLoaded on
// the main looper; showAd reports displayed, the reward (rewarded ads), then hidden, and uses the ad up; showing an
// ad that is not ready reports onAdDisplayFailed (MAX's code -24).
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public abstract class StandInFullscreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    protected StandInFullscreenAd(String adUnitId) {
        ad = () -> adUnitId;
    }

    protected void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        MAIN.post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        MAIN.post(() -> {
            MaxAdListener l = listener;
            if (!ready) {
                if (l != null) l.onAdDisplayFailed(ad, error(-24, "Attempting to show ad that is not ready"));
                return;
            }
            ready = false;
            if (l == null) return;
            l.onAdDisplayed(ad);
            onDisplayed(l, ad);
            l.onAdHidden(ad);
        });
    }

    /** What the ad does between displayed and hidden. */
    protected void onDisplayed(MaxAdListener listener, MaxAd ad) {
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
