// Stand-in for the Pangle SDK's base string table: decodes nothing, hands back what it is given.
package com.bytedance.sdk.component.common.base;

public final class BaseStrings {
    public static String decodeString(String source) {
        return source;
    }
}
