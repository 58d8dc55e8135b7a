// Stand-in for the Pangle SDK's ad extra info: its values as JSON.
package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONObject;

import java.util.Map;

public class AdExtraInfo {
    private final Map<String, Object> values;

    public AdExtraInfo(Map<String, Object> values) {
        this.values = values;
    }

    public JSONObject toJson() {
        return new JSONObject(values);
    }
}
