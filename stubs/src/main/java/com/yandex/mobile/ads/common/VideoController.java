// Stand-in for the Yandex Mobile Ads SDK's VideoController (constructed by b, nothing called on it).
package com.yandex.mobile.ads.common;

import com.yandex.mobile.ads.impl.gq;

public final class VideoController {
   public VideoController(gq videoEventController) {
   }
}
