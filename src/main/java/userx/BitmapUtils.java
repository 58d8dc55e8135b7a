/*
 * Bitmap helpers: one captures a frame of the current screen through the recorder's screenshot
 * code, the other draws any Drawable into a Bitmap.
 */
package userx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class BitmapUtils {

    /**
     * A frame of the current activity as the recorder draws it, or null without one.
     */
    public static Bitmap capture() {
        Bitmap frame = ScreenshotUtils.takeScreenshot(new ArrayList<>(), null, false, false,
                EventSink.getVideoQuality(), true, false);
        // The ARGB_8888 copy is a separate, immutable bitmap, so the caller does not hold the
        // frame the screenshot code returned.
        return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as it is, without a copy, so the caller shares
        // it with the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1. Taking the max with 1 keeps createBitmap
        // from failing on a zero or negative size, so such a drawable gives a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
