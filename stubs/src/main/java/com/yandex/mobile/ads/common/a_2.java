// Stand-in for a Yandex Mobile Ads SDK internal event value that b forwards to its dispatcher (type only).
package com.yandex.mobile.ads.common;

public final class a_2 {
}
