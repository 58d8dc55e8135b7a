/*
 * Immutable snapshot of a view's width, height, fullscreen flag and top and bottom margins. Values
 * are stored exactly as passed, with no range checks, so callers decide the units and whether
 * negatives are allowed.
 */
package pro.userx.model;

public class ViewMetrics {

    private final int width;

    private final int height;

    private final boolean fullscreen;

    private final int marginTop;

    private final int marginBottom;

    public ViewMetrics(int width, int height, boolean fullscreen, int marginTop, int marginBottom) {
        this.width = width;
        this.height = height;
        this.fullscreen = fullscreen;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    public int getHeight() {
        return height;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getWidth() {
        return width;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
