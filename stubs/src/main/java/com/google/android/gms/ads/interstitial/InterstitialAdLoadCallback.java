// Stand-in for AdMob's InterstitialAdLoadCallback (play-services-ads 20.x, not served by Maven Central).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
