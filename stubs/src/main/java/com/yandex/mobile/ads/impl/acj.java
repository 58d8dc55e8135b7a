// Stand-in for the Yandex Mobile Ads SDK's internal layout helper: layout params for an ad view of a given size.
package com.yandex.mobile.ads.impl;

import android.content.Context;
import android.widget.RelativeLayout;

public final class acj {
   public static final class d {
      public static RelativeLayout.LayoutParams a(Context context, ak adSize) {
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.b(context), adSize.a(context));
         params.addRule(RelativeLayout.CENTER_IN_PARENT);
         return params;
      }
   }
}
