// Stand-in for the Yandex Mobile Ads SDK's internal banner event dispatcher: records what it is handed.
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.a_2;
import com.yandex.mobile.ads.impl.adn;

import java.util.ArrayList;
import java.util.List;

public class d {
   public adn reporter;
   public BannerAdEventListener listener;
   /** Events in order: the a_2 values, and "a" / "b" for the calls a() and b(). */
   public final List<Object> events = new ArrayList<>();

   public void a(adn reporter) {
      this.reporter = reporter;
   }

   public void a(BannerAdEventListener listener) {
      this.listener = listener;
   }

   public void a(a_2 value) {
      events.add(value);
   }

   public void a() {
      events.add("a");
   }

   public void b() {
      events.add("b");
   }
}
