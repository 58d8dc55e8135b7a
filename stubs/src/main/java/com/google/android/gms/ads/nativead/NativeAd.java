// Stand-in for AdMob's NativeAd (play-services-ads 20.x, not served by Maven Central).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    /** Reports a click on one of the ad's views (NativeAdView wires its asset views here). */
    public abstract void performClick(Bundle clickData);

    public abstract void destroy();
}
