// Stand-in for the Yandex Mobile Ads SDK's internal mediated-banner factory: one adapter for every response.
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.banner.b;

public final class aiq {
   public aiq a(s<String> adResponse) {
      return this;
   }

   public com.yandex.mobile.ads.mediation.banner.b a(b controller) {
      return new com.yandex.mobile.ads.mediation.banner.b();
   }
}
