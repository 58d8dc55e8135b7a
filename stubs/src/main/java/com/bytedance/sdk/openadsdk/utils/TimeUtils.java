// Stand-in for the Pangle SDK's time parser: the send time in epoch seconds a log extra holds, 0 when none.
package com.bytedance.sdk.openadsdk.utils;

public final class TimeUtils {
    public static long parseSeconds(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
