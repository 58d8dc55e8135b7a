/*
 * Pairs a PageMarker with the time it was seen and the on-screen location of its web view.
 * Equality and hash depend only on the marker, so two sightings of one marker at different times
 * or places count as equal.
 */
package pro.userx.model;

public class VisibleMarker {

    private long timestamp;

    private PageMarker marker;

    private int[] webViewLocation;

    /**
     * Leaves every field at its default: marker null, timestamp 0 and location null.
     */
    public VisibleMarker() {
    }

    public VisibleMarker(int[] webViewLocation, long timestamp, PageMarker marker) {
        this.webViewLocation = webViewLocation;
        this.timestamp = timestamp;
        this.marker = marker;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public PageMarker getMarker() {
        return marker;
    }

    public int[] getWebViewLocation() {
        return webViewLocation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || VisibleMarker.class != o.getClass()) return false;

        VisibleMarker that = (VisibleMarker) o;

        // Two null markers are equal; the timestamp and web view location are ignored.
        return marker != null ? marker.equals(that.marker) : that.marker == null;
    }

    @Override
    public int hashCode() {
        return marker != null ? marker.hashCode() : 0;
    }
}
