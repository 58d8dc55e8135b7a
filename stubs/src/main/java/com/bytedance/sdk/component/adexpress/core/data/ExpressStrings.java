// Stand-in for the Pangle SDK's express-ad string table: decodes nothing, hands back what it is given.
package com.bytedance.sdk.component.adexpress.core.data;

public final class ExpressStrings {
    public static String decodeString(String source) {
        return source;
    }
}
