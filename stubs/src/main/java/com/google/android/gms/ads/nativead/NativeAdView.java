// Stand-in for AdMob's NativeAdView (play-services-ads 20.x, not served by Maven Central): the container of
// a native ad's asset views; a click on a registered asset view is reported to the ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    /**
     * In this stub only asset views set before this call get the click listener, and no impression
     * is recorded, unlike AdMob, which also tracks impressions for a registered ad.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        OnClickListener click = ad == null ? null : v -> ad.performClick(new Bundle());
        for (View asset : new View[] {headlineView, bodyView, callToActionView, iconView, mediaView}) {
            if (asset != null) asset.setOnClickListener(click);
        }
    }

    public void destroy() {
        setNativeAd(null);
    }
}
