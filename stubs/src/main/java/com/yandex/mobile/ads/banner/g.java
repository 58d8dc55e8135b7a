// Stand-in for the Yandex Mobile Ads SDK's internal banner container view (a RelativeLayout).
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.RelativeLayout;

public class g extends RelativeLayout {
   public g(Context context) {
      super(context);
   }
}
