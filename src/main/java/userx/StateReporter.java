/*
 * Turns system signals into named events pushed to the stream: key presses, battery level, network
 * type, memory trims, screenshots and manual recording and video toggles. Battery, network,
 * screenshot and skip-capture events are pushed only while an activity is current, and key and
 * home handling needs events enabled. lastBackPressTime links onSystemKey to onHomePressed.
 * skipCaptureNotified makes the skip-capture event one-shot.
 */
package userx;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import pro.userx.server.model.request.NetworkType;

public class StateReporter {
    /**
     * Set on every back key-up and read by onHomePressed.
     */
    private static final AtomicLong lastBackPressTime = new AtomicLong(0);
    public static final AtomicBoolean skipCaptureNotified = new AtomicBoolean(false);

    public static void onHomePressed() {
        if (EventSink.isEventsEnabled()
                && System.currentTimeMillis() - lastBackPressTime.get() > 1_000) {
            UserXLog.logInfoIfDebug("SystemEventsService", "onHomePressed");
        }
    }

    public static void onBatteryLevel(int percent) {
        Activity activity = ActivityService.findCurrentActivity();
        if (activity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("level", String.valueOf(percent));
            // The state is always UNKNOWN; only the level comes from the caller.
            params.put("state", "UNKNOWN");
            StreamingService.pushPropertiesEvent("BATTERY_STATUS", params);
        }
    }

    public static void onSystemKey(KeyEvent keyEvent) {
        String keyName = null;
        // Only key-up counts, so one press gives one event; keys other than back and the two
        // volume keys return without pushing.
        if (EventSink.isEventsEnabled() && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (EventSink.isEventsEnabled() && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                UserXLog.logInfoIfDebug("SystemEventsService", "onSystemKeyClicked: KEYCODE_BACK");
                lastBackPressTime.set(System.currentTimeMillis());
                keyName = "BACK";
            } else if (EventSink.isEventsEnabled() && keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                UserXLog.logInfoIfDebug("SystemEventsService", "onSystemKeyClicked: KEYCODE_VOLUME_UP");
                keyName = "VOLUME_UP";
            } else if (EventSink.isEventsEnabled() && keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                UserXLog.logInfoIfDebug("SystemEventsService", "onSystemKeyClicked: KEYCODE_VOLUME_DOWN");
                keyName = "VOLUME_DOWN";
            } else {
                return;
            }
            StreamingService.pushPropertyEvent("KEY_PRESSED", "key", keyName);
        }
    }

    public static void onNetworkType(NetworkType networkType) {
        Activity activity = ActivityService.findCurrentActivity();
        if (activity != null) {
            // The event carries the network type's string value, and is pushed only while an
            // activity is current.
            StreamingService.pushPropertyEvent("USERX_NETWORK_TYPE", "value", networkType.getValue());
        }
    }

    public static void onManualRecordingStart() {
        StreamingService.pushPropertyEvent("MANUAL_SESSION_RECORDING", "action", "START");
    }

    public static boolean onTrimMemory(int level) {
        // Pushes only when the stream already holds events; the return value tells the caller
        // whether anything was recorded.
        if (StreamingService.getEventCount() >  0) {
            StreamingService.pushPropertyEvent("ON_TRIM_MEMORY", "level", String.valueOf(level));
            return true;
        }
        return false;
    }

    public static void onManualRecordingStop() {
        StreamingService.pushPropertyEvent("MANUAL_SESSION_RECORDING", "action", "STOP");
    }

    public static void onSkipScreenCapture() {
        // One-shot: the flag is set only when an activity was found, so a call with no activity
        // can retry. Nothing here clears the public flag.
        if (skipCaptureNotified.get()) {
            return;
        }

        Activity activity = ActivityService.findCurrentActivity();
        if (activity != null) {
            skipCaptureNotified.set(true);
            StreamingService.pushPropertyEvent("SKIP_SCREEN_CAPTURE","clause", "NOT_ENOUGH_SPACE");
        }
    }

    public static void onScreenShot() {
        UserXLog.logInfoIfDebug("SystemEventsService", "onScreenShotTaken");
        Activity activity = ActivityService.findCurrentActivity();
        if (activity != null) {
            StreamingService.pushEventMarker("SCREENSHOT_TAKEN");
        }
    }

    public static void onManualVideoStart() {
        StreamingService.pushPropertyEvent("MANUAL_VIDEO_RECORDING", "action", "START");
    }

    public static void onManualVideoStop() {
        StreamingService.pushPropertyEvent("MANUAL_VIDEO_RECORDING", "action", "STOP");
    }
}
