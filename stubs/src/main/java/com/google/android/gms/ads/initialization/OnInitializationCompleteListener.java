// Stand-in for AdMob's OnInitializationCompleteListener (play-services-ads 20.x, not served by Maven Central).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
