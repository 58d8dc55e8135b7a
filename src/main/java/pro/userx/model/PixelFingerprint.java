package pro.userx.model;

import java.util.Arrays;

public class PixelFingerprint {

    public int[] pixels;

    public float brightness;

    public int width;

    public int height;

    public PixelFingerprint(int[] pixels, float brightness, int width, int height) {
        this.pixels = pixels;
        this.brightness = brightness;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PixelFingerprint.class != o.getClass()) return false;

        PixelFingerprint rgb = (PixelFingerprint) o;

        if (Float.compare(rgb.brightness, brightness) != 0) return false;
        if (width != rgb.width) return false;
        if (height != rgb.height) return false;
        return Arrays.equals(pixels, rgb.pixels);
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(pixels);
        result = 31 * result + (brightness != +0.0f ? Float.floatToIntBits(brightness) : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
