/*
 * Tracks which Activity is in the foreground so capture code can find it. onActivityStarted and
 * onActivityStopped set and clear currentActivityHolder, and also record the last stopped
 * activity. findCurrentActivity first relies on that holder. Failing that, it scans
 * ActivityThread's activity records through reflection for an unpaused one, skipping an activity
 * stopped less than 300 ms earlier. getWindowManagerState reads the window manager's root and
 * param lists through reflection and caches them on the holder until clearActivityHolder drops
 * them. All state lives in static fields shared by every caller.
 */
package userx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import pro.userx.model.ActivityHolder;
import pro.userx.model.WindowManagerState;

public class ActivityService {

    /**
     * Holder for the activity taken as current; it comes from onActivityStarted (enabled) or from
     * a reflective scan (not enabled, with its activity record).
     */
    private static ActivityHolder currentActivityHolder;
    /**
     * Tag and stop time of the most recently stopped activity, with no reference to the activity
     * itself.
     */
    private static ActivityHolder stoppedActivityHolder;

    private static String activityId;

    /**
     * Unwraps ContextWrapper base contexts until an Activity appears. It returns null at an
     * Application, a non-wrapper Context or a null base. For example, a ContextThemeWrapper around
     * an Activity yields that Activity after one step.
     */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper && !(context instanceof Application)) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    public static View getContentView(Activity activity) {
        // Gives the first child of the android.R.id.content frame, which is the root of the layout
        // the activity set.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static void generateActivityId() {
        // Stored for getActivityId; it stays null until the first call.
        activityId = DisplayUtils.generateId();
        UserXLog.logInfoIfDebug("ActivityService", "new activityId generated: " + activityId);
    }

    public static void onActivityStarted(Activity activity) {
        try {
            // The timestamp is set 30 ms ahead. Combined with the 50 ms check in
            // findCurrentActivity, the holder counts as fresh from about 20 ms before to 80 ms
            // after this call. Because it is enabled, it is returned even after that window.
            currentActivityHolder = new ActivityHolder(
                    System.currentTimeMillis() + 30,
                    null,
                    activity,
                    activity.toString(),
                    true
            );
        } catch(Throwable ignore) {}
    }

    public static void onActivityStopped(Activity activity) {
        // The activity must be non-null here, since toString is called outside any try. Only the
        // tag and time are kept, for the 300 ms skip in findCurrentActivity.
        stoppedActivityHolder = new ActivityHolder(
                System.currentTimeMillis(),
                null,
                null,
                activity.toString(),
                false
        );
        // The holder is cleared only when it refers to this very instance. A late stop of an
        // earlier activity therefore leaves a newer activity's holder in place.
        if (currentActivityHolder != null && currentActivityHolder.getActivity() != null &&
                activity == currentActivityHolder.getActivity()) {
            currentActivityHolder = null;
            UserXLog.logInfoIfDebug("ActivityService", "activityHolder cleared");
        }
    }

    public static boolean isIgnoredContext(Context context) {
        return false;
    }

    public static WindowManagerState getWindowManagerState() {
        // Without a current activity there is no window manager to inspect.
        if (currentActivityHolder == null || currentActivityHolder.getActivity() == null) {
            return null;
        }
        WindowManagerState windowManagerState = currentActivityHolder.getDetails();
        // A missing or incomplete cached state is rebuilt; otherwise the cached one is reused
        // until clearActivityHolder.
        if (windowManagerState == null || windowManagerState.isIncomplete()) {
            Object globalSingle;
            // On API 16 and below the delegate field is named mWindowManager; later releases use
            // mGlobal.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                globalSingle = ReflectionUtils.getField("mWindowManager", currentActivityHolder.getActivity().getWindowManager());
            } else {
                globalSingle = ReflectionUtils.getField("mGlobal", currentActivityHolder.getActivity().getWindowManager());

            }
            Object mRoots = ReflectionUtils.getField("mRoots", globalSingle);
            Object mParams = ReflectionUtils.getField("mParams", globalSingle);
            windowManagerState = new WindowManagerState(globalSingle, mRoots, mParams);
            currentActivityHolder.setDetails(windowManagerState);
        }
        return windowManagerState;
    }

    /**
     * First trusts the cached holder, then falls back to scanning ActivityThread's activity map.
     * Every failure in either stage is swallowed, and the method ends with null.
     */
    public static Activity findCurrentActivity() {
        try {
            if (currentActivityHolder != null) {
                Object activityRecord = currentActivityHolder.getActivityRecord();
                // The holder is usable only if it came from onActivityStarted or carries an
                // activity record from an earlier scan.
                if (currentActivityHolder.isEnabled() || activityRecord != null) {
                    // A holder checked within the last 50 ms is returned without any reflection.
                    if (Math.abs(System.currentTimeMillis() - currentActivityHolder.getTimestamp()) < 50) {
                        Clock.touch();
                        return currentActivityHolder.getActivity();
                    } else if (currentActivityHolder.isEnabled() || !(Boolean) ReflectionUtils.getField("paused", activityRecord)) {
                        currentActivityHolder.setTimestamp(System.currentTimeMillis());
                        Clock.touch();
                        return currentActivityHolder.getActivity();
                    }
                }
                // The holder is stale, so it is dropped and the scan below runs.
                currentActivityHolder = null;
            }
        } catch (Throwable t) {}

        try {
            // Reaches the hidden ActivityThread singleton and its mActivities map of activity
            // records.
            Class activityThreadClass = ReflectionUtils.loadClass("android.app.ActivityThread");
            Object activityThread = ReflectionUtils.getMethod("currentActivityThread", activityThreadClass).invoke(null);
            Map<?,?> activities = (Map<?,?>) ReflectionUtils.getField("mActivities", activityThread);

            if (activities == null || activities.isEmpty()) {
                return null;
            }
            // The first unpaused record with an activity wins, so the map's iteration order
            // decides between several candidates.
            for (Object activityRecord : activities.values()) {
                if (!(Boolean) ReflectionUtils.getField("paused", activityRecord)) {
                    Activity activity = (Activity) ReflectionUtils.getField("activity", activityRecord);
                    if (activity != null) {
                        // Skips an activity that has just stopped. For example, if it stopped at
                        // t=1000 ms, a scan at 1200 skips it, while a scan at 1300 accepts it.
                        if (stoppedActivityHolder == null ||
                                !TextUtils.equals(stoppedActivityHolder.getTag(), activity.toString()) ||
                                System.currentTimeMillis() - stoppedActivityHolder.getTimestamp() >= 300) {
                            Clock.touch();
                            // The new holder is not enabled, so calls after 50 ms recheck the
                            // record's paused field.
                            currentActivityHolder = new ActivityHolder(
                                    System.currentTimeMillis(),
                                    activityRecord,
                                    activity,
                                    activity.toString(),
                                    false
                            );
                            UserXLog.logInfoIfDebug("ActivityService", "activity found " + activity);
                            return activity;
                        }
                    }
                }
            }
        } catch (Throwable t) {}
        return null;
    }

    public static String getActivityId() {
        return activityId;
    }

    public static void clearActivityHolder() {
        // Only the cached window manager state is dropped; the activity stays, and the next
        // getWindowManagerState re-reads it.
        if (currentActivityHolder == null) {
            return;
        }
        currentActivityHolder.setDetails(null);
    }
}
