/*
 * Drives a banner ad inside a container view group. A response passed to a(s) is reported and
 * turned into a mediated banner, and a(String, s, ak) builds a new WebView subclass e plus a
 * renderer for the content. When loading finishes, a(WebView, Map) checks the size, shows the
 * container and posts adding the view; listener s then trims older children. d() tears down and
 * nulls the container, and f() and e() call a(Context) on the mediated banners they release.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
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
   private final aiq mediatedBannerFactory;
   /**
    * Null after d(), so a() may return null.
    */
   private g container;
   private final d eventDispatcher;
   private acs renderer;
   private final VideoController videoController;
   private final gq videoEventController;
   private final adn responseReporter;
   /**
    * latest is replaced in a(s); current catches up in f().
    */
   private com.yandex.mobile.ads.mediation.banner.b currentMediatedBanner;
   private com.yandex.mobile.ads.mediation.banner.b latestMediatedBanner;
   /**
    * Returning true lets the draw pass continue. Repeated posts are harmless: once one child
    * remains, b(false) removes nothing.
    */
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

   /**
    * The container starts GONE and is made visible here only when a compatible ad loads. The one
    * gq instance backs the VideoController and every renderer.
    */
   public b(Context context, g container, d eventDispatcher, ez adConfiguration) {
      super(context, new c(container), u.BANNER, adConfiguration);
      this.eventDispatcher = eventDispatcher;
      container.setHorizontalScrollBarEnabled(false);
      container.setVerticalScrollBarEnabled(false);
      container.setVisibility(View.GONE);
      container.setBackgroundColor(Color.TRANSPARENT);
      this.container = container;
      this.videoEventController = new gq();
      this.videoController = new VideoController(this.videoEventController);
      this.mediatedBannerFactory = new aiq();
      this.responseReporter = new adn();
      this.eventDispatcher.a(this.responseReporter);
   }

   public final g a() {
      return this.container;
   }

   /**
    * addView appends, so lower indices hold older ads: with 3 children and removeAll false,
    * removeCount is 2 and only the newest stays. y views are collected before removeViews shifts
    * indices and get g() only once detached.
    */
   private void b(boolean removeAll) {
      g container = this.container;
      if (container != null && container.getChildCount() > 0) {
         int position = container.getChildCount();
         int keptCount = removeAll ? 0 : 1;
         int removeCount = position - keptCount;
         if (removeCount > 0) {
            List<y> removedAds = new ArrayList<>(removeCount);

            for(position = 0; position < removeCount; ++position) {
               View child = container.getChildAt(position);
               if (child instanceof y) {
                  removedAds.add((y)child);
               }
            }

            container.removeViews(0, removeCount);
            position = 0;

            while(position < removedAds.size()) {
               removedAds.get(position).g();
               ++position;
            }

            removedAds.clear();
         }
      }

   }

   /**
    * A view that is not an e fails the cast. The posted task re-reads the container because d()
    * may null it first, and skips a view already present.
    */
   @Override
   public final void a(WebView webView, Map<String, String> map) {
      if (webView != null) {
         final e adView = (e)webView;
         if (this.container != null) {
            if (this.c(adView.c())) {
               this.container.setVisibility(View.VISIBLE);
               this.a.post(new Runnable() {
                  @Override
                  public final void run() {
                     g container = b.this.a();
                     if (container != null && container.indexOfChild(adView) == -1) {
                        ak adSize = adView.c();
                        RelativeLayout.LayoutParams params = acj.d.a(b.this.b_3, adSize);
                        b.prepareAdView(b.this, container, adView);
                        container.addView(adView, params);
                        gl.a(adView, b.this.s);
                     }
                  }
               });
               this.a(map);
            }
         }
      }

   }

   /**
    * False when either size is null; otherwise the inherited two-size check decides.
    */
   private boolean c(ak adSize) {
      boolean compatible = false;
      if (adSize != null) {
         ak expectedSize = this.d_3.b();
         if (expectedSize != null) {
            compatible = this.a(adSize, expectedSize);
         }
      }

      return compatible;
   }

   /**
    * Both lookups target the child with id 2 and return false after d().
    */
   @Override
   protected final boolean b() {
      g container = this.container;
      if (container != null) {
         return gl.b(container.findViewById(2));
      } else {
         return false;
      }
   }

   @Override
   protected final boolean a(int value) {
      g container = this.container;
      if (container != null) {
         return gl.b(container.findViewById(2), value);
      } else {
         return false;
      }
   }

   /**
    * True only if the current response from x() has a size passing c(ak).
    */
   final boolean c() {
      s adResponse = this.x();
      boolean compatible = false;
      ak adSize;
      if (adResponse != null) {
         adSize = adResponse.e();
      } else {
         adSize = null;
      }

      if (adSize != null && this.c(adSize)) {
         compatible = true;
      }

      return compatible;
   }

   /**
    * act.a(content) selects the renderer acw supplies; it is kept so d() can call b() on it.
    */
   @Override
   protected final void a(String content, s<String> adResponse, ak adSize) {
      e adView = new e(this.b_3, adResponse, adSize);
      boolean matchesFormat = act.a(content);
      this.renderer = acw.a(matchesFormat).a(adView, this, this.videoEventController, this.D());
      this.renderer.a(content);
   }

   /**
    * b(true) runs before the container is dropped, so removed y views still get g(); afterwards
    * posted tasks and id-2 checks become no-ops.
    */
   @Override
   public final void d() {
      super.d();
      this.eventDispatcher.a((BannerAdEventListener)null);
      if (this.renderer != null) {
         this.renderer.b();
      }

      this.renderer = null;
      if (this.container != null) {
         this.b(true);
         this.container.setVisibility(View.GONE);
         gl.a(this.container);
         this.container = null;
      }

   }

   /**
    * If both fields hold the same banner, the set reduces it to one call.
    */
   @Override
   public final void e() {
      a(this.b_3, this.currentMediatedBanner, this.latestMediatedBanner);
      super.e();
   }

   /**
    * Only negative dimensions fail: a width of 0 passes, -1 fails.
    */
   @Override
   protected final boolean a(ak adSize) {
      int width = adSize.b(this.b_3);
      int height = adSize.a(this.b_3);
      return width >= 0 && height >= 0;
   }

   /**
    * A replaced current banner gets a(Context) before latest is promoted; equal fields mean
    * nothing happens.
    */
   @Override
   public final void f() {
      super.f();
      if (this.currentMediatedBanner != this.latestMediatedBanner) {
         a(this.b_3, this.currentMediatedBanner);
         this.currentMediatedBanner = this.latestMediatedBanner;
      }

   }

   /**
    * Nulls are skipped and duplicates collapse, so each distinct banner gets one call, in no fixed
    * order.
    */
   private static void a(Context context, com.yandex.mobile.ads.mediation.banner.b... banners) {
      HashSet<com.yandex.mobile.ads.mediation.banner.b> uniqueBanners = new HashSet<>(Arrays.asList(banners));
      Iterator<com.yandex.mobile.ads.mediation.banner.b> iterator = uniqueBanners.iterator();

      while(iterator.hasNext()) {
         com.yandex.mobile.ads.mediation.banner.b banner = iterator.next();
         if (banner != null) {
            banner.a(context);
         }
      }

   }

   @Override
   public final void a(s<String> adResponse) {
      super.a(adResponse);
      this.responseReporter.a(adResponse);
      this.latestMediatedBanner = this.mediatedBannerFactory.a(adResponse).a(this);
      this.latestMediatedBanner.a(this.b_3, adResponse);
   }

   @Override
   public final void a(com.yandex.mobile.ads.common.a_2 value) {
      this.eventDispatcher.a(value);
   }

   public final VideoController g() {
      return this.videoController;
   }

   /**
    * The dispatcher is registered with the superclass before the listener is set; d() sets it back
    * to null.
    */
   public final void a(BannerAdEventListener listener) {
      super.a(this.eventDispatcher);
      this.eventDispatcher.a(listener);
   }

   @Override
   public final void h() {
      this.eventDispatcher.b();
   }

   @Override
   public final void i() {
      this.eventDispatcher.a();
   }

   /**
    * For a non-null size other than FIXED, the container takes adView.d as background when set,
    * otherwise b$2 runs after 200 ms; a null or FIXED size makes the ad view visible at once.
    */
   static void prepareAdView(b controller, g container, e adView) {
      ak adSize = adView.c();
      if (adSize != null && adSize.c() != ak.a_2.FIXED) {
         if (adView.d != null) {
            container.setBackgroundColor(adView.d);
         } else {
            controller.a.postDelayed(new b$2(controller, container, adView), 200L);
         }
      } else {
         adView.setVisibility(View.VISIBLE);
      }

   }
}
