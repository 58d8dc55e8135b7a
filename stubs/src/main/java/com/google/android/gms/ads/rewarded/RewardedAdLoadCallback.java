// Stand-in for AdMob's RewardedAdLoadCallback (play-services-ads 20.x, not served by Maven Central).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
