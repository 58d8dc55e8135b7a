package pro.userx.model;

public class GestureSnapshot {

    private long timestamp;

    private PageMarker signature;

    private int[] samples;

    public GestureSnapshot() {
    }

    public GestureSnapshot(int[] samples, long timestamp, PageMarker signature) {
        this.samples = samples;
        this.timestamp = timestamp;
        this.signature = signature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public PageMarker getSignature() {
        return signature;
    }

    public int[] getSamples() {
        return samples;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GestureSnapshot.class != o.getClass()) return false;

        GestureSnapshot that = (GestureSnapshot) o;

        return signature != null ? signature.equals(that.signature) : that.signature == null;
    }

    @Override
    public int hashCode() {
        return signature != null ? signature.hashCode() : 0;
    }
}
