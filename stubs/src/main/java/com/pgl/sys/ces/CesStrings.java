// Stand-in for the Pangle SDK's ces string table: decodes nothing, hands back what it is given.
package com.pgl.sys.ces;

public final class CesStrings {
    public static String decodeString(String source) {
        return source;
    }
}
