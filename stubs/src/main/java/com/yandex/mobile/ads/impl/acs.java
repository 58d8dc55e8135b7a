// Stand-in for the Yandex Mobile Ads SDK's internal HTML ad renderer: loads the content into the ad web view and
// tells the controller when the page has loaded.
package com.yandex.mobile.ads.impl;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yandex.mobile.ads.banner.e;
import com.yandex.mobile.ads.banner.j;

import java.util.HashMap;

public class acs {
   private final e a;
   private final j b;

   acs(e adView, j listener) {
      this.a = adView;
      this.b = listener;
   }

   public void a(String content) {
      a.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
            b.a(view, new HashMap<>());
         }
      });
      a.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
   }

   public void b() {
      a.stopLoading();
      a.setWebViewClient(new WebViewClient());
   }
}
