// Stand-in for the Yandex Mobile Ads SDK's internal banner ad web view: knows its ad size and, once the ad reports
// it, its background colour; carries the view id 2 that b looks the shown ad up by.
package com.yandex.mobile.ads.banner;

import android.content.Context;

import com.yandex.mobile.ads.impl.ak;
import com.yandex.mobile.ads.impl.s;
import com.yandex.mobile.ads.impl.y;

public class e extends y {
   private final ak adSize;
   public Integer d;

   public e(Context context, s<String> adResponse, ak adSize) {
      super(context);
      this.adSize = adSize;
      setId(2);
   }

   public ak c() {
      return adSize;
   }
}
