package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yandex.mobile.ads.common.VideoController;
import com.yandex.mobile.ads.impl.acj;
import com.yandex.mobile.ads.impl.acs;
import com.yandex.mobile.ads.impl.act;
import com.yandex.mobile.ads.impl.acw;
import com.yandex.mobile.ads.impl.adn;
import com.yandex.mobile.ads.impl.aiq;
import com.yandex.mobile.ads.impl.ak;
import com.yandex.mobile.ads.impl.ez;
import com.yandex.mobile.ads.impl.gl;
import com.yandex.mobile.ads.impl.gq;
import com.yandex.mobile.ads.impl.s;
import com.yandex.mobile.ads.impl.u;
import com.yandex.mobile.ads.impl.y;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class b extends j {
   private final aiq m;
   private g o;
   private final d j;
   private acs r;
   private final VideoController k;
   private final gq l;
   private final adn n;
   private com.yandex.mobile.ads.mediation.banner.b q;
   private com.yandex.mobile.ads.mediation.banner.b p;
   final ViewTreeObserver.OnPreDrawListener s = new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public final boolean onPreDraw() {
         b.this.E();
         b.this.a.postDelayed(new Runnable() {
            @Override
            public final void run() {
               // Removes the previous ad views, keeping the newest one
               b.this.b(false);
            }
         }, 50L);
         return true;
      }
   };

   public b(Context context, g container, d eventDispatcher, ez adConfiguration) {
      super(context, new c(container), u.BANNER, adConfiguration);
      this.j = eventDispatcher;
      container.setHorizontalScrollBarEnabled(false);
      container.setVerticalScrollBarEnabled(false);
      container.setVisibility(8);
      container.setBackgroundColor(0);
      this.o = container;
      this.l = new gq();
      this.k = new VideoController(this.l);
      this.m = new aiq();
      this.n = new adn();
      this.j.a(this.n);
   }

   public final g a() {
      return this.o;
   }

   private void b(boolean removeAll) {
      g container = this.o;
      if (container != null && container.getChildCount() > 0) {
         int position = container.getChildCount();
         int keptCount = removeAll ? 0 : 1;
         int removeCount = position - keptCount;
         if (removeCount > 0) {
            ArrayList removedAds = new ArrayList(removeCount);

            for(position = 0; position < removeCount; ++position) {
               View child = container.getChildAt(position);
               if (child instanceof y) {
                  removedAds.add((y)child);
               }
            }

            container.removeViews(0, removeCount);
            position = 0;

            while(position < removedAds.size()) {
               ((y)removedAds.get(position)).g();
               ++position;
            }

            removedAds.clear();
         }
      }

   }

   @Override
   public final void a(WebView webView, Map<String, String> map) {
      if (webView != null) {
         final e adView = (e)webView;
         if (this.o != null) {
            if (this.c(adView.c())) {
               this.o.setVisibility(0);
               this.a.post(new Runnable() {
                  @Override
                  public final void run() {
                     g container = b.this.a();
                     if (container != null && container.indexOfChild(adView) == -1) {
                        ak adSize = adView.c();
                        RelativeLayout.LayoutParams params = acj.d.a(b.this.b_3, adSize);
                        b.access$29200(b.this, container, adView);
                        container.addView(adView, params);
                        gl.a((View)adView, b.this.s);
                     }
                  }
               });
               this.a(map);
            }
         }
      }

   }

   private boolean c(ak adSize) {
      boolean defaultResult = false;
      boolean compatible = defaultResult;
      if (adSize != null) {
         ak expectedSize = this.d_3.b();
         compatible = defaultResult;
         if (expectedSize != null) {
            compatible = this.a(adSize, expectedSize);
         }
      }

      return compatible;
   }

   @Override
   protected final boolean b() {
      g container = this.o;
      if (container != null) {
         return gl.b(container.findViewById(2));
      } else {
         return false;
      }
   }

   @Override
   protected final boolean a(int value) {
      g container = this.o;
      if (container != null) {
         return gl.b(container.findViewById(2), value);
      } else {
         return false;
      }
   }

   final boolean c() {
      s adResponse = this.x();
      boolean compatible = false;
      ak adSize;
      if (adResponse != null) {
         adSize = (ak)adResponse.e();
      } else {
         adSize = null;
      }

      if (adSize != null && this.c(adSize)) {
         compatible = true;
      }

      return compatible;
   }

   @Override
   protected final void a(String content, s<String> adResponse, ak adSize) {
      e adView = new e(this.b_3, adResponse, adSize);
      new act();
      boolean matchesFormat = act.a(content);
      acw.a();
      this.r = acw.a(matchesFormat).a(adView, this, this.l, this.D());
      this.r.a(content);
   }

   @Override
   public final void d() {
      super.d();
      this.j.a((BannerAdEventListener)null);
      if (this.r != null) {
         this.r.b();
      }

      this.r = null;
      if (this.o != null) {
         this.b(true);
         this.o.setVisibility(8);
         gl.a(this.o);
         this.o = null;
      }

   }

   @Override
   public final void e() {
      a(this.b_3, this.q, this.p);
      super.e();
   }

   @Override
   protected final boolean a(ak adSize) {
      int width = adSize.b(this.b_3);
      int height = adSize.a(this.b_3);
      return width >= 0 && height >= 0;
   }

   @Override
   public final void f() {
      super.f();
      if (this.q != this.p) {
         a(this.b_3, this.q);
         this.q = this.p;
      }

   }

   private static void a(Context context, com.yandex.mobile.ads.mediation.banner.b... banners) {
      HashSet uniqueBanners = new HashSet(Arrays.asList(banners));
      Iterator iterator = uniqueBanners.iterator();

      while(iterator.hasNext()) {
         com.yandex.mobile.ads.mediation.banner.b banner = (com.yandex.mobile.ads.mediation.banner.b)iterator.next();
         if (banner != null) {
            banner.a(context);
         }
      }

   }

   @Override
   public final void a(s<String> adResponse) {
      super.a(adResponse);
      this.n.a(adResponse);
      this.p = this.m.a(adResponse).a(this);
      this.p.a(this.b_3, adResponse);
   }

   @Override
   public final void a(com.yandex.mobile.ads.common.a_2 value) {
      this.j.a(value);
   }

   public final VideoController g() {
      return this.k;
   }

   public final void a(BannerAdEventListener listener) {
      super.a(this.j);
      this.j.a(listener);
   }

   @Override
   public final void h() {
      this.j.b();
   }

   @Override
   public final void i() {
      this.j.a();
   }

   static void access$29200(b controller, g container, e adView) {
      ak adSize = adView.c();
      if (adSize != null && adSize.c() != ak.a_2.FIXED) {
         if (adView.d != null) {
            container.setBackgroundColor(adView.d);
         } else {
            controller.a.postDelayed(new b$2(controller, container, adView), 200L);
         }
      } else {
         adView.setVisibility(0);
      }

   }
}
