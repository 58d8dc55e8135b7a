// Stand-in for the Pangle SDK's component string table: decodes nothing, hands back what it is given.
package com.bytedance.sdk.component.common.base;

public final class ComponentStrings {
    public static String decodeString(String source) {
        return source;
    }
}
