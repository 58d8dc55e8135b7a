package pro.userx.model;

import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The view a tap landed on: its class name, its id name (or text), whether it is clickable and
 * whether it has no children. Text, bounds and depth are what the finder saw; they are not sent.
 */
public class TouchTarget {

    private final String name;
    private final String id;
    private final boolean clickable;
    private final boolean leaf;
    private WeakReference<View> view;

    public TouchTarget(String name, String id, String text, boolean clickable, boolean leaf, Rect bounds, int depth) {
        this.name = name;
        this.id = id;
        this.clickable = clickable;
        this.leaf = leaf;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setView(View view) {
        this.view = view == null ? null : new WeakReference<>(view);
    }
}
