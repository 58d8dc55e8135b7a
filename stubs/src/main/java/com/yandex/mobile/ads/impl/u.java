// Stand-in for the Yandex Mobile Ads SDK's internal ad type.
package com.yandex.mobile.ads.impl;

public enum u { BANNER }
