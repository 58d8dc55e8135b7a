// Stand-in for AppLovin MAX's MaxError (com.applovin:applovin-sdk 11.x, not served by Maven Central).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
