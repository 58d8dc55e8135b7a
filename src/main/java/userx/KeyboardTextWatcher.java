/*
 * Reports text edits as synthetic taps on a placeholder keyboard target, sent through EventSink
 * whenever the text changes while the keyboard is visible. Only afterTextChanged acts; the other
 * watcher callbacks are empty.
 */
package userx;

import android.text.Editable;
import android.text.TextWatcher;

import android.graphics.Rect;

import pro.userx.model.TouchKind;
import pro.userx.model.TouchPoint;
import pro.userx.model.TouchTarget;
import pro.userx.model.TouchTrail;

public class KeyboardTextWatcher implements TextWatcher {

    private static final String TAG = "UserXTextWatcher";

    // placeholder target used to report keyboard input as a tap
    private static final TouchTarget keyboardTarget = new TouchTarget("", "Keyboard", "", true, true, new Rect(0, 0, 0, 0), 0);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Static, so it can be called without a watcher instance. Failures are logged only in debug.
     */
    public static void sendInputKeyEvent() {
        try {
            // A trail of its own for each report: the touch writer may release a trail's points.
            TouchTrail trail = new TouchTrail(0, new TouchPoint(0, 0, Clock.now()));
            ((EventSink) EventSink.getApi()).sendTouch(trail, keyboardTarget, TouchKind.TAP);
        } catch (Exception e) {
            SdkLog.logErrorWithCauseIfDebug(TAG, "Error in sendInputKeyEvent!", e);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // The break makes the loop run at most once, so each text change sends at most one
            // tap.
            while (ScreenshotUtils.isKeyboardVisible()) {
                SdkLog.logInfoIfDebug(TAG, "looks like keyboard clicked, send CLICK event");
                sendInputKeyEvent();
                break;
            }
        } catch (Exception e) {
            SdkLog.logErrorWithCauseIfDebug(TAG, "Error in UserXTextWatcher!", e);
        }
    }
}
