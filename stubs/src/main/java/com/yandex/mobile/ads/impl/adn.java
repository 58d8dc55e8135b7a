// Stand-in for the Yandex Mobile Ads SDK's internal ad response reporter: records the response it is handed.
package com.yandex.mobile.ads.impl;

public final class adn {
   public s<String> response;

   public void a(s<String> adResponse) {
      response = adResponse;
   }
}
