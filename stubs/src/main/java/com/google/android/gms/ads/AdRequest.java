// Stand-in for AdMob's AdRequest (play-services-ads 20.x, not served by Maven Central): the app sets no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
