// Stand-in for AdMob's RewardedInterstitialAdLoadCallback (play-services-ads 20.x, not served by Maven Central).
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
