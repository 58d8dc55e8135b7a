/*
 * Finds views in the current activity's windows. It first lists the activity's shown window roots
 * with their screen bounds. For a touch at a screen point, it then searches those windows from top
 * to bottom and descends each view tree to the innermost shown view that contains the point. That
 * view is packed into a TouchTarget with its id name or text, whether it or an ancestor is
 * clickable, whether it is a leaf, its screen bounds and its depth. Separately, it collects views
 * of a given class by a depth-first walk.
 */
package userx;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pro.userx.model.TouchTarget;
import pro.userx.model.WindowInfo;
import pro.userx.model.WindowManagerState;

/**
 * Walks the current activity's windows and view trees.
 */
public class ViewFinder {

    /**
     * Depth-first and pre-order: a view is added before its children, and children in index order.
     * With cls as View.class, a LinearLayout holding two TextViews gives layout, first text,
     * second text.
     */
    public static void collectViews(View root, Class cls, List<View> out) {
        if (cls.isInstance(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), cls, out);
            }
        }
    }

    /**
     * Returns the first match of that pre-order walk, so the root itself wins when it matches; the
     * whole tree is still walked before the pick.
     */
    public static View findViewByClass(View root, Class cls) {
        List<View> views = new ArrayList<>();
        collectViews(root, cls, views);
        return views.isEmpty() ? null : views.get(0);
    }

    /**
     * The activity's windows, bottom first, with their screen bounds: the window manager's roots
     * (read by reflection) that belong to this activity, or else its own decor view once it has one.
     */
    public static List<WindowInfo> findWindows(Activity activity) {
        List<WindowInfo> windows = new ArrayList<>();
        if (activity == null) {
            return windows;
        }
        WindowManagerState state = ActivityService.getWindowManagerState();
        // Roots and params are parallel lists read by index. The instanceof checks skip the loop
        // when either is missing or not a List, and the loop bound stops at the shorter list.
        if (state != null && state.getRoots() instanceof List && state.getParams() instanceof List) {
            List<?> roots = (List<?>) state.getRoots();
            List<?> params = (List<?>) state.getParams();
            for (int i = 0; i < roots.size() && i < params.size(); i++) {
                Object view = ReflectionUtils.getField("mView", roots.get(i));
                // A root is kept only when it is shown and its context resolves to this very
                // activity instance, so windows of other activities are skipped.
                if (view instanceof View && ((View) view).isShown()
                        && ActivityService.getActivity(((View) view).getContext()) == activity) {
                    windows.add(window((View) view, (WindowManager.LayoutParams) params.get(i)));
                }
            }
        }
        // peek: the capture thread must not build the decor of an activity still being created
        View decor = activity.getWindow().peekDecorView();
        // The decor view is used only as a fallback when no window-manager root matched, so it is
        // never listed twice.
        if (windows.isEmpty() && decor != null) {
            windows.add(window(decor, activity.getWindow().getAttributes()));
        }
        return windows;
    }

    private static WindowInfo window(View view, WindowManager.LayoutParams params) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Screen bounds are the on-screen origin plus the size: a view at (0, 63) measuring 1080
        // by 2337 gives left 0, top 63, right 1080, bottom 2400.
        Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return new WindowInfo(view, bounds, params);
    }

    /**
     * The innermost shown view under the screen point (x, y) in the topmost window that holds it;
     * null when none does.
     */
    public static TouchTarget findTarget(Object root, int x, int y, boolean swipe) {
        List<WindowInfo> windows = findWindows(ActivityService.findCurrentActivity());
        // Walks from the last window down because the list is bottom first, so a window above the
        // activity claims the point before the window beneath it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = findViewAt(windows.get(i).getView(), x, y);
            if (view != null) {
                return target(view);
            }
        }
        return null;
    }

    private static View findViewAt(View view, int x, int y) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // cut off whole.
        if (!view.isShown()) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // Rect.contains includes the left and top edges but not the right and bottom ones, so for
        // the bounds above, x = 1080 misses.
        if (!rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from the highest index, which draws last and so sits on top. If
            // no child holds the point, the group itself is the answer.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = findViewAt(group.getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view;
    }

    private static TouchTarget target(View view) {
        String idName = null;
        if (view.getId() != View.NO_ID) {
            try {
                // The entry name comes from the view's resources. An id with no resource entry,
                // such as one from View.generateViewId, throws here and leaves the name null.
                idName = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
            }
        }
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
        boolean clickable = false;
        int depth = 0;
        // Climbs parents while they are Views and stops at the root, whose parent is not a View.
        // Clickable is true if any view on the way is clickable. Depth counts the view itself, so
        // a button in a layout under the decor view gives depth 3.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            clickable = clickable || v.isClickable();
            depth++;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The label prefers the id name and falls back to the text. The leaf flag is true for a
        // non-group view or for a group with no children.
        TouchTarget target = new TouchTarget(view.getClass().getName(), idName != null ? idName : text, text,
                clickable, !(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0,
                new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()), depth);
        target.setView(view);
        return target;
    }
}
