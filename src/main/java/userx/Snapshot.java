/*
 * Immutable value pairing a URL with a timestamp; both are fixed at construction and read back
 * unchanged.
 */
package userx;

public class Snapshot {

    private final String url;
    private final long timestamp;

    public Snapshot(String url, boolean hasKeyboardFocus, long timestamp) {
        super();
        this.url = url;
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
