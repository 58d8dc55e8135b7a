/*
 * Maps a network type name to a constant by matching it, ignoring case, against each constant's
 * value.
 */
package pro.userx.server.model.request;

/**
 * Network kind as reported by NetworkInfo.getTypeName(); no active network is NONE.
 */
public enum NetworkType {
    WIFI("WIFI"),
    MOBILE("MOBILE"),
    NONE("NONE"),
    UNKNOWN("UNKNOWN");

    private final String value;

    NetworkType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static NetworkType fromValue(String typeName) {
        // Null means no active network, so it maps to NONE rather than UNKNOWN.
        if (typeName == null) {
            return NONE;
        }
        for (NetworkType type : values()) {
            if (type.value.equalsIgnoreCase(typeName)) {
                return type;
            }
        }
        // Any other name, such as "ETHERNET", becomes UNKNOWN, while "wifi" matches WIFI because
        // case is ignored.
        return UNKNOWN;
    }
}
