// Stand-in for the Yandex Mobile Ads SDK's internal base ad controller (superclass of the banner controller b):
// holds the context, a main-thread handler, the ad configuration and the ad response, and renders an HTML response
// through the subclass. Only the members b calls or overrides.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.yandex.mobile.ads.impl.ak;
import com.yandex.mobile.ads.impl.ez;
import com.yandex.mobile.ads.impl.s;
import com.yandex.mobile.ads.impl.u;

import java.util.Map;

public abstract class j {
   protected final Handler a = new Handler(Looper.getMainLooper());
   protected final Context b_3;
   protected final ez d_3;
   private s<String> response;
   /** What the stand-in was handed: the event dispatcher, the rendered ad's info, the number of draws of a shown ad. */
   public d dispatcher;
   public Map<String, String> renderInfo;
   public int shownCount;

   protected j(Context context, c container, u adType, ez adConfiguration) {
      this.b_3 = context;
      this.d_3 = adConfiguration;
   }

   /** Called by the renderer when an ad web view has loaded. */
   public abstract void a(WebView webView, Map<String, String> info);

   protected abstract boolean b();

   protected abstract boolean a(int value);

   protected abstract void a(String content, s<String> adResponse, ak adSize);

   protected abstract boolean a(ak adSize);

   public abstract void a(com.yandex.mobile.ads.common.a_2 value);

   public abstract void h();

   public abstract void i();

   /** Destroy: drops the pending posts and the response. */
   public void d() {
      a.removeCallbacksAndMessages(null);
      response = null;
   }

   public void e() {
   }

   public void f() {
   }

   /** The ad response: kept, and its HTML rendered. */
   public void a(s<String> adResponse) {
      response = adResponse;
      if (adResponse.a() != null) {
         a(adResponse.a(), adResponse, adResponse.e());
      }
   }

   protected void a(Map<String, String> info) {
      renderInfo = info;
   }

   /** An ad size fits when it is valid and no larger than the expected one. */
   protected boolean a(ak adSize, ak expected) {
      return a(adSize) && adSize.b(b_3) <= expected.b(b_3) && adSize.a(b_3) <= expected.a(b_3);
   }

   protected s<String> x() {
      return response;
   }

   protected ez D() {
      return d_3;
   }

   public void a(d eventDispatcher) {
      dispatcher = eventDispatcher;
   }

   protected void E() {
      shownCount++;
   }
}
