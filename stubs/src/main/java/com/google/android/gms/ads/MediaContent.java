// Stand-in for AdMob's MediaContent (play-services-ads 20.x, not served by Maven Central):
// what a MediaView shows; the app only hands it on.
package com.google.android.gms.ads;

public interface MediaContent {
}
