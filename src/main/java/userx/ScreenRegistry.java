package userx;

import android.app.Activity;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import pro.userx.server.model.request.DeviceScreenType;

/**
 * Screen names: set by the app (registerScreen, held until an activity is current), or taken from
 * the activity class when the class was registered or name tracking is on.
 */
public class ScreenRegistry {

    private static final Set<Class> screens = new CopyOnWriteArraySet<>();
    private static volatile String heldTitle;
    private static volatile boolean nameTracking = false;
    private static volatile boolean trackingEnabled = true;

    public static void holdScreen(String title) {
        heldTitle = title;
    }

    public static void registerScreen(String title) {
        Activity activity = ActivityService.findCurrentActivity();
        if (activity == null) {
            holdScreen(title);
        } else {
            push(title, activity, true);
        }
    }

    public static void registerScreens(Class[] classes) {
        for (Class cls : classes) {
            screens.add(cls);
        }
    }

    public static void setNameTracking(boolean enabled) {
        nameTracking = enabled;
    }

    public static void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public static void clear() {
        heldTitle = null;
    }

    /**
     * Called by the activity tracker for each resumed activity.
     */
    static void onActivityResumed(Activity activity) {
        String held = heldTitle;
        if (held != null) {
            heldTitle = null;
            push(held, activity, true);
        } else if (nameTracking || screens.contains(activity.getClass())) {
            push(activity.getClass().getSimpleName(), activity, false);
        }
    }

    private static void push(String title, Activity activity, boolean manual) {
        if (trackingEnabled) {
            StreamingService.pushScreenEvent(title, activity.getClass().getName(), DeviceScreenType.ACTIVITY, manual);
        }
    }
}
