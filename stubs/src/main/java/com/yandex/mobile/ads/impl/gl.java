// Stand-in for the Yandex Mobile Ads SDK's internal view utilities used by the banner controller.
package com.yandex.mobile.ads.impl;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class gl {
   public static void a(View view, ViewTreeObserver.OnPreDrawListener listener) {
      view.getViewTreeObserver().addOnPreDrawListener(listener);
   }

   /** Detaches the view from its parent. */
   public static void a(View view) {
      if (view.getParent() instanceof ViewGroup) {
         ((ViewGroup) view.getParent()).removeView(view);
      }
   }

   public static boolean b(View view) {
      return view != null && view.isShown();
   }

   /** Whether at least percent % of the view is on screen. */
   public static boolean b(View view, int percent) {
      Rect visible = new Rect();
      return b(view) && view.getGlobalVisibleRect(visible)
            && 100L * visible.width() * visible.height() >= (long) percent * view.getWidth() * view.getHeight();
   }
}
