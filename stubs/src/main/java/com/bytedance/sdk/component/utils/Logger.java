// Stand-in for the Pangle SDK's logger: writes to android.util.Log when enabled.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public final class Logger {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String message) {
        Log.e("Logger", message);
    }
}
