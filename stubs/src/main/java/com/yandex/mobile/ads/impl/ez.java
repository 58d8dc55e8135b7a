// Stand-in for the Yandex Mobile Ads SDK's internal ad configuration: the requested ad size.
package com.yandex.mobile.ads.impl;

public final class ez {
   private final ak adSize;

   public ez(ak adSize) {
      this.adSize = adSize;
   }

   public ak b() {
      return adSize;
   }
}
