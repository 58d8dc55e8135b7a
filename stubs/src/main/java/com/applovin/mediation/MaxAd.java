// Stand-in for AppLovin MAX's MaxAd (com.applovin:applovin-sdk 11.x, not served by Maven Central).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
