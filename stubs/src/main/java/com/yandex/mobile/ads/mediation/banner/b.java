// Stand-in for the Yandex Mobile Ads SDK's mediated banner: no mediation network here; records the response it is
// loaded with and its destruction.
package com.yandex.mobile.ads.mediation.banner;

import android.content.Context;

import com.yandex.mobile.ads.impl.s;

public final class b {
   public s<String> loaded;
   public boolean destroyed;

   public void a(Context context, s<String> adResponse) {
      loaded = adResponse;
   }

   public void a(Context context) {
      destroyed = true;
   }
}
