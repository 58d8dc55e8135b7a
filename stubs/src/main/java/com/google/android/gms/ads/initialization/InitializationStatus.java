// Stand-in for AdMob's InitializationStatus (play-services-ads 20.x, not served by Maven Central);
// the app reads none of its members.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
