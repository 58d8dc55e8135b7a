// Stand-in for the Pangle SDK's event-parameter key string table: decodes nothing, hands back what it is given.
package com.bytedance.sdk.openadsdk.core.model;

public final class EventParamKeys {
    public static String decodeString(String source) {
        return source;
    }
}
