// Stand-in for the Yandex Mobile Ads SDK's internal ad response: its content and ad size.
package com.yandex.mobile.ads.impl;

public final class s<T> {
   private final T a;
   private final ak b;

   public s(T content, ak adSize) {
      this.a = content;
      this.b = adSize;
   }

   public T a() {
      return a;
   }

   public ak e() {
      return b;
   }
}
