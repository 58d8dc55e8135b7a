/*
 * Walks the view tree from the window's decor view and folds each shown view's class, position,
 * size, scroll and text into one long. Two calls therefore give different numbers when what is on
 * screen changed. Overflow wraps around, as long arithmetic does in Java.
 */
package userx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A sum over the shown views of an activity (class, place, size, text) that changes when the
 * screen does.
 */
public class ScreenChecksum {

    public static long calculate(Activity activity) {
        // peekDecorView does not create a decor view, so a null activity or a window without one
        // gives 0.
        View decor = activity == null ? null : activity.getWindow().peekDecorView();
        return decor == null ? 0 : sum(decor);
    }

    private static long sum(View view) {
        // Hidden views and their whole subtrees add nothing, so changes inside an invisible view
        // do not alter the sum.
        if (!view.isShown()) {
            return 0;
        }
        long sum = 31L * view.getClass().getName().hashCode() + view.getLeft() * 7L + view.getTop() * 13L
                + view.getWidth() * 17L + view.getHeight() * 19L + view.getScrollX() * 23L + view.getScrollY() * 29L;
        if (view instanceof TextView) {
            sum += String.valueOf(((TextView) view).getText()).hashCode();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Multiplying by 31 before adding each child makes the sum depend on child order,
                // so swapping two children changes it.
                sum = sum * 31 + sum(group.getChildAt(i));
            }
        }
        return sum;
    }
}
