// Stand-in for the Yandex Mobile Ads SDK's internal holder of the banner container (type only, holds the view).
package com.yandex.mobile.ads.banner;

public final class c {
   public final g a;

   public c(g container) {
      this.a = container;
   }
}
