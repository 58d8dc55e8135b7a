package pro.userx.model;

/**
 * The soft keyboard as seen from the window: its height (bar height) inside a screen of the given
 * height and width.
 */
public class KeyboardInfo {

    private static final KeyboardInfo EMPTY = new KeyboardInfo(false, 0, 0, 0);

    private final boolean visible;
    private final int barHeight;
    private final int height;
    private final int width;

    private KeyboardInfo(boolean visible, int barHeight, int height, int width) {
        this.visible = visible;
        this.barHeight = barHeight;
        this.height = height;
        this.width = width;
    }

    public static KeyboardInfo empty() {
        return EMPTY;
    }

    public static KeyboardInfo of(int keypadHeight, int screenHeight, int width) {
        return new KeyboardInfo(true, keypadHeight, screenHeight, width);
    }

    public boolean isVisible() {
        return visible;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBarHeight() {
        return barHeight;
    }
}
