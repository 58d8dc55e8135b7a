// Stand-in for AppLovinMediationProvider (com.applovin:applovin-sdk 11.x, not served by Maven Central).
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
