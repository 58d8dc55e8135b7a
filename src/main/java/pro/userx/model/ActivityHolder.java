/*
 * Mutable record pairing an Activity with its tag, an opaque activity record object and an enabled
 * flag. Its timestamp can be replaced later, and window-manager details are attached after
 * construction.
 */
package pro.userx.model;

import android.app.Activity;

public class ActivityHolder {

    // Timestamp
    private long timestamp;

    /**
     * A strong reference, so the Activity stays reachable for as long as this holder does.
     */
    private Activity activity;

    private String tag;

    /**
     * Held as Object, so callers cast it back to whatever type they stored.
     */
    private Object activityRecord;

    private boolean enabled;

    /**
     * Null until setDetails is called, since the constructor does not set it.
     */
    private WindowManagerState details;

    public ActivityHolder(long timestamp, Object activityRecord, Activity activity, String tag, boolean enabled) {
        this.timestamp = timestamp;
        this.activityRecord = activityRecord;
        this.activity = activity;
        this.tag = tag;
        this.enabled = enabled;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDetails(WindowManagerState details) {
        this.details = details;
    }

    public String getTag() {
        return tag;
    }

    public Object getActivityRecord() {
        return activityRecord;
    }

    public WindowManagerState getDetails() {
        return details;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
