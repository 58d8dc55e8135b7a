// Stand-in for the Pangle SDK's timer recorder: keeps the last time recorded under each name.
package com.bytedance.sdk.openadsdk.core.stats;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdTimerRecorder {
    public static final Map<String, Long> recorded = new LinkedHashMap<>();

    public static void record(Context context, String name, long time) {
        recorded.put(name, time);
    }
}
