// Stand-in for the Pangle SDK's utilities: the app id the SDK was set up with (null until set).
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

public final class SdkUtils {
    public static String appId;

    public static String getAppId(Context context) {
        return appId;
    }
}
