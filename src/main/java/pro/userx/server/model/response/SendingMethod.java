package pro.userx.server.model.response;

/**
 * How recorded data may be sent: over any network, or over Wi-Fi only.
 */
public enum SendingMethod {
    ANY,
    WIFI;

    /**
     * Unknown or missing names fall back to ANY, the server's default.
     */
    public static SendingMethod parse(String name) {
        for (SendingMethod method : values()) {
            if (method.name().equalsIgnoreCase(name)) {
                return method;
            }
        }
        return ANY;
    }
}
