// Stand-in for AppLovin MAX's MaxReward (com.applovin:applovin-sdk 11.x, not served by Maven Central).
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
