// Stand-in for the Yandex Mobile Ads SDK's internal content-format check: whether an HTML ad uses MRAID.
package com.yandex.mobile.ads.impl;

public final class act {
   public static boolean a(String content) {
      return content != null && content.contains("mraid.js");
   }
}
