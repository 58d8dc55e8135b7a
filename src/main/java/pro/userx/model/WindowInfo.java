/*
 * Wraps a window's view with its bounds and WindowManager layout parameters, and classifies the
 * window by params.type.
 */
package pro.userx.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

public class WindowInfo {
    private final View view;

    private final WindowManager.LayoutParams params;

    private final Rect bounds;

    public WindowInfo(View view, Rect bounds, WindowManager.LayoutParams params) {
        this.view = view;
        this.bounds = bounds;
        this.params = params;
    }

    /**
     * Dereferences view, so a null view throws here.
     */
    public Context getContext() {
        return view.getContext();
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return params;
    }

    public View getView() {
        return view;
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * The two checks compare against different window types, so at most one is true; any other
     * type passes neither.
     */
    public boolean isBaseApplicationWindow() {
        return params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }

    public boolean isApplicationWindow() {
        return params.type == WindowManager.LayoutParams.TYPE_APPLICATION;
    }
}
