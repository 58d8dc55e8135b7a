/*
 * Lifecycle callbacks that connect the recorder to whichever activity is in the foreground. The
 * state is a few volatile flags. active gates every callback, inBackground turns the next resume
 * into a session restart, and resumed holds the foreground activity weakly. Resume and pause work
 * as a pair: a pause, or deactivate, removes the touch window callback and stops the checksum
 * timer that the resume installed.
 */
package userx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import java.lang.ref.WeakReference;

/**
 * The activity lifecycle callbacks of a recording session: each resumed activity gets the touch
 * callback on its window, an ACTIVITY event, its screen name and a redraw; each pause undoes it.
 * After the app went to the background (onTrimMemory stopped the recording), the next resume
 * starts a new session.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Cleared by deactivate and set again by reset; while it is false, every callback returns at
     * once.
     */
    private volatile boolean active = true;
    private volatile boolean inBackground = false;
    private volatile boolean sessionReplay = false;
    private volatile long pauseTime = 0;
    /**
     * A weak reference, so a finished activity can still be collected. It is null between a pause
     * and the next resume.
     */
    private WeakReference<Activity> resumed;

    /**
     * Re-arms the tracker for a new session; sessionReplay and pauseTime keep their values.
     */
    public void reset() {
        active = true;
        inBackground = false;
        resumed = null;
    }

    public boolean hasResumedActivity() {
        // Both checks are needed: the reference is null after a pause, and its target is cleared
        // once the activity has been collected.
        return resumed != null && resumed.get() != null;
    }

    /**
     * With session replay on, screen changes between frames (TimerHelper's checksum ticks) ask
     * for a redraw.
     */
    public void applySessionReplay(boolean enabled) {
        sessionReplay = enabled;
    }

    public void deactivate() {
        active = false;
        // Releases the foreground activity here, because its pause callback will return early once
        // active is false.
        Activity activity = resumed == null ? null : resumed.get();
        if (activity != null) {
            release(activity);
        }
        resumed = null;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void clearActivityPauseTime() {
        pauseTime = 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!active) {
            return;
        }
        if (inBackground) {
            // startSession() registers this tracker anew and reports this activity to it
            inBackground = false;
            // Video recording starts only when startSession reports success.
            EventSink sink = EventSink.getInstance();
            if (sink.startSession()) {
                sink.startVideoRecording();
            }
            return;
        }
        // A pauseTime of 0 means there was no pause since the last clear, so nothing is logged.
        if (pauseTime > 0) {
            UserXLog.logInfoIfDebug("ActivityTracker", "resumed " + (Clock.now() - pauseTime) + " ms after the last pause");
        }
        resumed = new WeakReference<>(activity);
        ActivityService.onActivityStarted(activity);
        ActivityService.generateActivityId();
        FragmentTracker.bindActivity(activity);
        StreamingService.pushActivityResume(activity.getClass().getName());
        ScreenRegistry.onActivityResumed(activity);
        Window window = activity.getWindow();
        // The instanceof check stops the touch wrapper from being stacked twice on the same
        // window. The window's current callback is passed in, so the wrapper can restore it later.
        if (EventSink.isTouchTrackingEnabled() && !(window.getCallback() instanceof TouchWindowCallback)) {
            window.setCallback(new TouchWindowCallback(activity, window.getCallback()));
        }
        if (sessionReplay) {
            // With session replay on, TimerHelper keeps requesting redraws; the unconditional
            // enqueueRedraw below still draws the new screen at once.
            TimerHelper.getInstance().start(EventSink::enqueueRedraw);
        }
        EventSink.enqueueRedraw();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!active) {
            return;
        }
        // Stored so the next resume can log how long the activity was paused.
        pauseTime = Clock.now();
        StreamingService.pushActivityPause();
        release(activity);
        resumed = null;
    }

    /**
     * Restores the window's own callback through the wrapper's resetCallback if a wrapper is
     * installed, then stops the timer in every case.
     */
    private void release(Activity activity) {
        Window.Callback callback = activity.getWindow().getCallback();
        if (callback instanceof TouchWindowCallback) {
            ((TouchWindowCallback) callback).resetCallback();
        }
        TimerHelper.getInstance().stop();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (active) {
            ActivityService.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!active) {
            return;
        }
        ActivityService.onActivityStopped(activity);
        // A stop with no resumed activity, and not caused by a configuration change, means the app
        // left the foreground. For example, a rotation recreates the activity with
        // isChangingConfigurations true, so nothing is reported.
        if (!hasResumedActivity() && !activity.isChangingConfigurations()) {
            StateReporter.onHomePressed();
        }
    }

    /**
     * Creation, state saving and destruction need no tracking here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
