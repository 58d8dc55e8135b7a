// Stand-in for the Yandex Mobile Ads SDK's BannerAdEventListener (type only: b just hands it to its dispatcher).
package com.yandex.mobile.ads.banner;

public interface BannerAdEventListener {
}
