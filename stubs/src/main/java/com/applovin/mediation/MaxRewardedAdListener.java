// Stand-in for AppLovin MAX's MaxRewardedAdListener (com.applovin:applovin-sdk 11.x, not served by Maven Central).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
