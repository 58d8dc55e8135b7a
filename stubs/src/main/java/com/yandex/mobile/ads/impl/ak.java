// Stand-in for the Yandex Mobile Ads SDK's internal ad size: width and height in dp (negative: match parent) and type.
package com.yandex.mobile.ads.impl;

import android.content.Context;

public final class ak {
   public enum a_2 { FIXED, FLEXIBLE }

   private final int widthDp;
   private final int heightDp;
   private final a_2 type;

   public ak(int widthDp, int heightDp, a_2 type) {
      this.widthDp = widthDp;
      this.heightDp = heightDp;
      this.type = type;
   }

   /** Height in pixels. */
   public int a(Context context) {
      return px(heightDp, context);
   }

   /** Width in pixels. */
   public int b(Context context) {
      return px(widthDp, context);
   }

   public a_2 c() {
      return type;
   }

   private static int px(int dp, Context context) {
      return dp < 0 ? dp : Math.round(dp * context.getResources().getDisplayMetrics().density);
   }
}
