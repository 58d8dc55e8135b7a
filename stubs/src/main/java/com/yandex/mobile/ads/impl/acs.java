// Stand-in for the Yandex Mobile Ads SDK's internal HTML ad renderer: loads the content into the ad web view and
// tells the controller when the page has loaded.
package com.yandex.mobile.ads.impl;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yandex.mobile.ads.banner.e;
import com.yandex.mobile.ads.banner.j;

import java.util.HashMap;

public class acs {
   private final e adView;
   private final j listener;

   acs(e adView, j listener) {
      this.adView = adView;
      this.listener = listener;
   }

   public void a(String content) {
      adView.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
            listener.a(view, new HashMap<>());
         }
      });
      adView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
   }

   public void b() {
      adView.stopLoading();
      adView.setWebViewClient(new WebViewClient());
   }
}
