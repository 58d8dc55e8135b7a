/*
 * Value object for a marker on a page: a position array, a brightness and a size. Equality covers
 * all four fields, so markers can be compared and used as hash keys.
 */
package pro.userx.model;

import java.util.Arrays;

public class PageMarker {

    /**
     * Public, mutable and compared by contents, so changing it while the marker sits in a hash set
     * changes its hash.
     */
    public int[] position;

    public float brightness;

    public int width;

    public int height;

    public PageMarker(int[] position, float brightness, int width, int height) {
        this.position = position;
        this.brightness = brightness;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PageMarker.class != o.getClass()) return false;

        PageMarker marker = (PageMarker) o;

        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Float.compare(marker.brightness, brightness) != 0) return false;
        if (width != marker.width) return false;
        if (height != marker.height) return false;
        return Arrays.equals(position, marker.position);
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(position);
        // Both +0.0f and -0.0f fail the != test, so either hashes to 0. Other values use their bit
        // pattern, which stays consistent with the Float.compare test in equals.
        result = 31 * result + (brightness != +0.0f ? Float.floatToIntBits(brightness) : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
