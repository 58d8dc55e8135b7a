// Stand-in for the Pangle SDK's device state: the screen orientation of the given context.
package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class DeviceInfo {
    public static JSONObject getState(Context context) {
        Map<String, Object> state = new HashMap<>();
        if (context != null) {
            state.put("orientation", context.getResources().getConfiguration().orientation);
        }
        return new JSONObject(state);
    }
}
