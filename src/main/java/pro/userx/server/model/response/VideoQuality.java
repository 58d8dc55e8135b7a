package pro.userx.server.model.response;

/**
 * The value is the largest divisor applied to the screen size when a frame is drawn: a LOW frame
 * is at most a quarter of the screen's width, a HIGH frame keeps it whole.
 */
public enum VideoQuality {
    LOW(4),
    MEDIUM(2),
    HIGH(1);

    private final int value;

    VideoQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown or missing values fall back to LOW.
     */
    public static VideoQuality parse(int value) {
        for (VideoQuality quality : values()) {
            if (quality.value == value) {
                return quality;
            }
        }
        return LOW;
    }
}
