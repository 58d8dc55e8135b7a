/*
 * Estimates whether a fragment transition animation is still running in the bound activity.
 * bindActivity stores the activity's support fragment manager, found by reflection.
 * isTransitioning asks findTopFragment for the last fragment in the manager's list, and
 * findTopFragment restarts a timer in lastFragment whenever that fragment's string form changes.
 * isTransitioning then compares the elapsed time with an animation duration, measured once per
 * fragment and cached on the tick, falling back to defaultAnimationDuration. All state is static
 * and shared, and clear() drops it.
 */
package userx;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.List;

import pro.userx.model.NamedTick;

public class FragmentTracker {
    public static long defaultAnimationDuration = 150; // milliseconds
    private static NamedTick lastFragment = null;
    private static Object fragmentManager = null;

    /**
     * Returns the duration in ms plus a 100 ms margin, or -1 when none is found. It tries the
     * animation running on the fragment's view first, then the pending animation resource. For
     * example, a 300 ms animation gives 400.
     */
    private static long getAnimationDuration(Object fragment, Activity activity) {
        long duration = -1;
        try {
            View view = (View) ReflectionUtils.getField("mView", fragment);
            if (view != null && view.getAnimation() != null)
                duration = view.getAnimation().getDuration();
        } catch (Exception ignored) {}
        if (duration != -1)
            return duration + 100;
        // Reached only when the view had no readable animation; the rest looks at the fragment's
        // pending animation info.
        if(fragment == null) return duration;

        try {
            Object mAnimationInfo = ReflectionUtils.getField("mAnimationInfo", fragment);
            if(mAnimationInfo == null) return duration;

            Object mNextAnim = ReflectionUtils.getField("mNextAnim", mAnimationInfo);
            if(mNextAnim == null) return duration;
            if(activity == null) return duration;

            // mNextAnim is used as an animation resource id and needs the activity as context to
            // load it.
            Animation animation = AnimationUtils.loadAnimation(activity, (Integer)mNextAnim);
            duration = animation.getDuration() + 100;
        }catch (Exception ignore){}

        return duration;
    }

    public static void clear() {
        lastFragment = null;
        fragmentManager = null;
        UserXLog.logInfoIfDebug("FragmentsService", "clear fragments data holder");
    }

    public static boolean isTransitioning(Activity activity) {
        // Called first because it creates or replaces lastFragment; when a new top fragment
        // appears, its start tick is the current time.
        Object fragment = findTopFragment();
        if (lastFragment == null)
            return false;
        long curTick = System.currentTimeMillis();
        long diff = curTick - lastFragment.getStartTick();
        // The value -1 is treated as not yet measured, and the measured result is cached on the tick.
        long duration = lastFragment.getDuration();

        if (duration == -1) {
            duration = getAnimationDuration(fragment, activity);
            if (duration == -1) duration = defaultAnimationDuration;
            lastFragment.setDuration(duration);
        }
        // Example: a tick started 120 ms ago with a cached duration of 250 gives true, and 300 ms
        // ago gives false.
        return diff < duration;
    }

    static Object getFragmentManager() {
        return fragmentManager;
    }

    public static void bindActivity(Activity activity) {
        // Clearing first keeps a previous activity's manager and tick from surviving, even when
        // the lookup below fails.
        clear();
        Object reflectedFM = ReflectionUtils.invokeMethod(activity, "getSupportFragmentManager");
        if (reflectedFM == null) {
            clear();
            return;
        }
        fragmentManager = reflectedFM;
    }

    private static Object findTopFragment() {
        Object fragmentManager = FragmentTracker.fragmentManager;
        if (fragmentManager == null)
            return null;

        Object reflectedFragments = ReflectionUtils.invokeMethod(fragmentManager, "getFragments");
        if (!(reflectedFragments instanceof List<?>))
            return null;

        List<?> fragments = (List<?>)reflectedFragments;
        if (fragments.isEmpty())
            return null;

        // The last element of getFragments() is taken as the top fragment.
        Object fragment = fragments.get(fragments.size() - 1);
        String fragmentName = fragment.toString();

        // Fragments are told apart by toString(); an unchanged string keeps the old start tick and
        // cached duration, so the timer is not restarted.
        boolean isNewFragment = lastFragment == null || !lastFragment.getName().equals(fragmentName);
        if (isNewFragment) {
            lastFragment = new NamedTick(fragmentName, System.currentTimeMillis());
        }
        return fragment;
    }
}
