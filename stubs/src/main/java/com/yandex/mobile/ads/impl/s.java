// Stand-in for the Yandex Mobile Ads SDK's internal ad response: its content and ad size.
package com.yandex.mobile.ads.impl;

public final class s<T> {
   private final T content;
   private final ak adSize;

   public s(T content, ak adSize) {
      this.content = content;
      this.adSize = adSize;
   }

   public T a() {
      return content;
   }

   public ak e() {
      return adSize;
   }
}
