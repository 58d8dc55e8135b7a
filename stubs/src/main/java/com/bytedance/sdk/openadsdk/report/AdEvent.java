// Stand-in for the Pangle SDK's ad event: what a report hands to the event pipeline.
package com.bytedance.sdk.openadsdk.report;

import android.content.Context;

import org.json.JSONObject;

public final class AdEvent {
    public final String tag, label, type, adId;
    public final long value, extValue;
    public final JSONObject json;

    private AdEvent(String tag, String label, String type, String adId, long value, long extValue, JSONObject json) {
        this.tag = tag;
        this.label = label;
        this.type = type;
        this.adId = adId;
        this.value = value;
        this.extValue = extValue;
        this.json = json;
    }

    public static AdEvent create(Context context, String tag, String label, String adId, JSONObject json) {
        return new AdEvent(tag, label, null, adId, 0, 0, json);
    }

    public static AdEvent createWithoutContext(String tag, String label, String type, long value, long extValue,
                                               JSONObject json) {
        return new AdEvent(tag, label, type, null, value, extValue, json);
    }
}
