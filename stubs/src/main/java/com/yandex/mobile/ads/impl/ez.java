// Stand-in for the Yandex Mobile Ads SDK's internal ad configuration: the requested ad size.
package com.yandex.mobile.ads.impl;

public final class ez {
   private final ak a;

   public ez(ak adSize) {
      this.a = adSize;
   }

   public ak b() {
      return a;
   }
}
