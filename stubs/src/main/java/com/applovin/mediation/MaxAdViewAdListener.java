// Stand-in for AppLovin MAX's MaxAdViewAdListener (com.applovin:applovin-sdk 11.x, not served by Maven Central).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
