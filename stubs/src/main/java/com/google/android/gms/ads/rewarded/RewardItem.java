// Stand-in for AdMob's RewardItem (play-services-ads 20.x, not served by Maven Central).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
