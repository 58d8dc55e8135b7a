// Stand-in for the Yandex Mobile Ads SDK's internal video event controller (type only).
package com.yandex.mobile.ads.impl;

public final class gq {
}
