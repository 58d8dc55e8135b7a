// Stand-in for the Yandex Mobile Ads SDK's delayed task of the banner controller b (b$2 there): once a flexible
// banner has had time to draw, gives the container the ad's background colour if the ad has reported it by then.
package com.yandex.mobile.ads.banner;

final class b$2 implements Runnable {
   private final g container;
   private final e adView;

   b$2(b controller, g container, e adView) {
      this.container = container;
      this.adView = adView;
   }

   @Override
   public void run() {
      if (adView.d != null) {
         container.setBackgroundColor(adView.d);
      }
   }
}
