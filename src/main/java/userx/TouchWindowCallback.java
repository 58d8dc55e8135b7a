/*
 * Wraps an activity window's callback to record touch gestures and key events, passing each call
 * on to the wrapped callback or returning false or null when there is none. A down event opens a
 * TouchTrail in touchGestures, move events extend the trails, and an up event removes one trail.
 * That trail is classified by path length and duration as a swipe, tap or long tap and sent to
 * EventSink. Trail changes happen under lock, and the list is synchronized so isGestureActive can
 * scan it through the static instance. resetCallback puts the wrapped callback back on the window.
 */
package userx;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import pro.userx.model.TouchKind;
import pro.userx.model.TouchPoint;
import pro.userx.model.TouchTarget;
import pro.userx.model.TouchTrail;
import pro.userx.model.WindowInfo;

public class TouchWindowCallback implements Window.Callback {

    private static final String TAG = "WindowCallback";
    // touch gestures that started, but not yet ended
    private final List<TouchTrail> touchGestures = Collections.synchronizedList(new ArrayList<>());
    /**
     * Held by startGesture, trackMove and finishGesture around their list updates, so these three
     * never interleave.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final Activity activity;
    private final Window.Callback wrappedCallback;
    /**
     * Time and position of the previous move, used only for the speed in trackMove. They start at
     * zero, so the first move's speed is measured across the whole epoch time and comes out near
     * zero.
     */
    private long lastEventTime = 0;
    private float lastX = 0, lastY = 0;
    /**
     * The most recently constructed callback; isGestureActive consults only this one.
     */
    private static TouchWindowCallback instance;

    /**
     * Construction replaces any earlier static instance with this one.
     */
    public TouchWindowCallback(Activity activity, Window.Callback wrappedCallback) {
        this.activity = activity;
        this.wrappedCallback = wrappedCallback;
        instance = this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event is reported before forwarding, whatever the wrapped callback then
        // returns.
        StateReporter.onSystemKey(event);
        if (wrappedCallback != null) {
            return wrappedCallback.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (wrappedCallback != null) {
            return wrappedCallback.dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    /**
     * Gesture bookkeeping runs before the event is forwarded and never changes the returned value.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                startGesture(event.getActionIndex(), event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // finishGesture removes the trail at the list position equal to the lifted
                // pointer's action index.
                finishGesture(event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                trackMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // a cancelled gesture sends no up: its trails go unreported
                touchGestures.clear();
                break;
        }
        if (wrappedCallback != null) {
            return wrappedCallback.dispatchTouchEvent(event);
        }
        return false;
    }

    private void finishGesture(int pointerIndex) {
        try {
            lock.lock();
            // An index past the list's end throws, and the catch below logs it with no gesture
            // sent.
            TouchTrail trail = touchGestures.remove(pointerIndex);
            // Marked finished before sending so isGestureActive no longer counts it.
            trail.setFinished(true);
            sendGesture(trail);
        } catch (Exception e) {
            SdkLog.logThrowableIfDebug(TAG, e);
        } finally {
            lock.unlock();
        }
    }

    private void startGesture(int pointerIndex, MotionEvent event) {
        try {
            lock.lock();
            // The position is resolved before the trail is created, so a failure here adds no
            // trail.
            TouchPoint initPoint = pointerPosition(pointerIndex, event);
            TouchTrail trail = new TouchTrail(pointerIndex);
            trail.notifyFinished(true);
            trail.addPoint(initPoint.getX(), initPoint.getY(), Clock.now());
            touchGestures.add(trail);
            // Every new pointer pushes the video timestamp 150 ms past now.
            EventSink.getInstance()
                    .setVideoTimestamp(Clock.now() + 150);
        } catch (Exception e) {
            SdkLog.logThrowableIfDebug(TAG, e);
        } finally {
            lock.unlock();
        }
    }

    private void trackMove(MotionEvent event) {

        // Speed of the pointer since the previous move event
        long currentEventTime = System.currentTimeMillis();
        float currentX = event.getX();
        float currentY = event.getY();

        float deltaX = currentX - lastX;
        float deltaY = currentY - lastY;
        long deltaTime = currentEventTime - lastEventTime;
        double distance = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
        // Units are pixels per millisecond, so 10 px in 40 ms gives 0.25. getX without an index
        // reads only the first pointer.
        double speed = distance / deltaTime;

        lastEventTime = System.currentTimeMillis();
        lastX = event.getX();
        lastY = event.getY();

        // Movement faster than 0.2 px/ms pushes the video timestamp 400 ms ahead, but only while
        // EventSink.isNetworkEnabled() returns false.
        if (!EventSink.isNetworkEnabled() && speed > 0.2) {
            EventSink.getInstance()
                    .setVideoTimestamp(Clock.now() + 400);
        }

        try {
            lock.lock();
            // Each pointer appends to the trail at the same list position. If the list is shorter
            // than the pointer count, get throws and the remaining pointers are skipped.
            for (int pi = 0, sz = event.getPointerCount(); pi < sz; ++pi) {
                TouchPoint point = pointerPosition(pi, event);
                TouchTrail trail = touchGestures.get(pi);
                trail.addPoint(point.getX(), point.getY(), Clock.now());
            }
        } catch (Exception e) {
            SdkLog.logThrowableIfDebug(TAG, e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Classifies a finished trail and sends it once through EventSink. Any throwable is logged
     * instead of reaching the touch dispatch.
     */
    private void sendGesture(TouchTrail trail) {
        try {
            int length = 0;
            int size = trail.getPoints()
                    .size();
            // The path length is a sum of truncated segment lengths: (0,0) to (3,4) to (6,8) gives
            // 5+5=10, and segments under 1 px add nothing.
            for (int i = 0; i < size; i++) {
                if (i + 1 < size) {
                    TouchPoint current = trail.getPoints()
                            .get(i);
                    TouchPoint next = trail.getPoints()
                            .get(i + 1);
                    length += DistanceUtils.pointDistance(current, next);
                }
            }
            // At 15 px or more the trail is a swipe, sent with a null target and all its points.
            // Below that, a target view is looked up at the first point.
            boolean isSwipeOrMove = length >= (
                    15);
            TouchPoint firstPoint = trail.getFirstPoint();
            TouchTarget target = isSwipeOrMove
                    ? null
                    : ViewFinder.findTarget(null, firstPoint.getX(), firstPoint.getY(), isSwipeOrMove);

            if (isSwipeOrMove) {
                SdkLog.logInfoIfDebug(TAG, "Send SWIPE");
                ((EventSink) EventSink.getApi())
                        .sendTouch(trail, target, TouchKind.SWIPE);
                EventSink.getInstance()
                        .setVideoTimestamp(Clock.now() + 150);
            } else {
                // A tap or long tap keeps only its first point, so the report carries the press
                // location and not small drift.
                trail.getPoints().clear();
                trail.getPoints()
                        .add(firstPoint);

                // The hold time runs from the first point's tick to now. With a 500 ms long-press
                // timeout, 600 ms is sent as LONG_TAP and 300 ms as TAP.
                if (Clock.now() - firstPoint.getTick() > ViewConfiguration.getLongPressTimeout()) {
                    SdkLog.logInfoIfDebug(TAG, "Send LONG_TAP");
                    ((EventSink) EventSink.getApi())
                            .sendTouch(trail, target, TouchKind.LONG_TAP);
                } else {
                    SdkLog.logInfoIfDebug(TAG, "Send CLICK");
                    ((EventSink) EventSink.getApi())
                            .sendTouch(trail, target, TouchKind.TAP);
                }
            }
        } catch (Throwable e) {
            SdkLog.logThrowableIfDebug(TAG, e);
        }
    }

    /**
     * These remaining callbacks only forward to the wrapped callback, returning false or null when
     * it is absent.
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (wrappedCallback != null) {
            return wrappedCallback.dispatchTrackballEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (wrappedCallback != null) {
            return wrappedCallback.dispatchGenericMotionEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (wrappedCallback != null) {
            return wrappedCallback.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    @Override
    public View onCreatePanelView(int featureId) {
        if (wrappedCallback != null) {
            return wrappedCallback.onCreatePanelView(featureId);
        }
        return null;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (wrappedCallback != null) {
            return wrappedCallback.onCreatePanelMenu(featureId, menu);
        }
        return false;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (wrappedCallback != null) {
            return wrappedCallback.onPreparePanel(featureId, view, menu);
        }
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (wrappedCallback != null) {
            return wrappedCallback.onMenuOpened(featureId, menu);
        }
        return false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (wrappedCallback != null) {
            return wrappedCallback.onMenuItemSelected(featureId, item);
        }
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (wrappedCallback != null) {
            wrappedCallback.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        if (wrappedCallback != null) {
            wrappedCallback.onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (wrappedCallback != null) {
            wrappedCallback.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (wrappedCallback != null) {
            wrappedCallback.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (wrappedCallback != null) {
            wrappedCallback.onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (wrappedCallback != null) {
            wrappedCallback.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        if (wrappedCallback != null) {
            return wrappedCallback.onSearchRequested();
        }
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        // The SearchEvent overload exists from API 23, so on older versions the call is not
        // forwarded and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && wrappedCallback != null) {
            return wrappedCallback.onSearchRequested(searchEvent);
        }
        return false;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        if (wrappedCallback != null) {
            return wrappedCallback.onWindowStartingActionMode(callback);
        }
        return null;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // The typed overload is forwarded only on API 23 and later; otherwise it returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && wrappedCallback != null) {
            return wrappedCallback.onWindowStartingActionMode(callback, type);
        }
        return null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (wrappedCallback != null) {
            wrappedCallback.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (wrappedCallback != null) {
            wrappedCallback.onActionModeFinished(mode);
        }
    }

    /**
     * Pointer 0 uses raw screen coordinates directly. Other pointers are window-relative here, so
     * the bounds of the last window found for the current activity, taken as the top one, are
     * added as an offset. An empty window list throws, and the calling method's catch logs it.
     */
    private TouchPoint pointerPosition(int pointerIndex, MotionEvent event) {
        if (pointerIndex == 0) {
            return new TouchPoint((int) event.getRawX(), (int) event.getRawY());
        }
        List<WindowInfo> windows = ViewFinder.findWindows(ActivityService.findCurrentActivity());

        WindowInfo topWindow = windows.get(windows.size() - 1);
        Rect bounds = topWindow.getBounds();
        return new TouchPoint((int) event.getX(pointerIndex) + bounds.left, (int) event.getY(pointerIndex) + bounds.top);
    }

    /**
     * True only when the latest instance holds a trail that is unfinished and has more than one
     * point, meaning a drag in progress rather than a fresh press.
     */
    public static boolean isGestureActive() {
        return instance != null && instance.hasUnfinishedGesture();
    }

    private boolean hasUnfinishedGesture() {
        if (touchGestures == null) {
            return false;
        }
        // Iterating a synchronized list requires holding its monitor; otherwise a concurrent add
        // or remove could throw ConcurrentModificationException.
        synchronized (touchGestures) {
            for (TouchTrail trail : touchGestures) {
                if (!trail.isFinished() && !trail.hasAtMostOnePoint()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void resetCallback() {
        try {
            String resetLog;
            // Restores the wrapped callback only if this object is still the window's callback. If
            // something wrapped it later, replacing that would drop the newer wrapper.
            if (activity.getWindow().getCallback() == this) {
                activity.getWindow().setCallback(wrappedCallback);
                resetLog = "resetCallback success for activity: " + activity.toString();
            } else {
                resetLog = "resetCallback skip, windows not equals";
            }
            SdkLog.logInfoIfDebug(TAG, resetLog);
        } catch (Exception e) {
            SdkLog.logInfoIfDebug(TAG, "Unable to resetCallback! Msg: " + e.getMessage());
        }
    }
}
