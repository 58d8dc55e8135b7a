// Stand-in for the Yandex Mobile Ads SDK's internal HTML renderer factory (one web-view renderer for both formats).
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.banner.e;
import com.yandex.mobile.ads.banner.j;

public final class acw {
   public static acw a() {
      return a(false);
   }

   public static acw a(boolean mraid) {
      return new acw();
   }

   public acs a(e adView, j listener, gq videoEventController, ez adConfiguration) {
      return new acs(adView, listener);
   }
}
