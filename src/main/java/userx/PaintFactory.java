/*
 * Lazily creates and caches four shared Paint objects, each built on its first request and
 * returned as the same instance afterwards. A change made to a returned paint by one caller is
 * seen by every later caller.
 */
package userx;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class PaintFactory {
    private static Paint blackPaint;
    private static Paint shadowPaint;
    private static Paint textPaint;
    private static Paint clearPaint;

    public static Paint getBlackPaint() {
        if (blackPaint == null) {
            blackPaint = new Paint();
            blackPaint.setStyle(Paint.Style.FILL);
            blackPaint.setColor(Color.BLACK);
        }
        return blackPaint;
    }

    public static Paint getShadowPaint() {
        if (shadowPaint == null) {
            shadowPaint = new Paint();
            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setColor(Color.BLACK);
        }
        return shadowPaint;
    }

    public static Paint getTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            // Text size is in pixels, as Paint.setTextSize takes it.
            textPaint.setTextSize(50);
        }
        return textPaint;
    }


    public static Paint getClearPaint() {
        if (null == clearPaint) {
            clearPaint = new Paint();
            clearPaint.setStyle(Paint.Style.FILL);
            // CLEAR sets the destination pixels to transparent whatever the paint color;
            // OverlayDrawer uses it to cut overlapping views out of the cached map bitmap.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return clearPaint;
    }
}
