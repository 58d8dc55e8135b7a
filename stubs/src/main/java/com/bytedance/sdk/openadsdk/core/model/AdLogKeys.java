// Stand-in for the Pangle SDK's ad-log key string table: decodes nothing, hands back what it is given.
package com.bytedance.sdk.openadsdk.core.model;

public final class AdLogKeys {
    public static String decodeString(String source) {
        return source;
    }
}
