/*
 * Consumes the touch queue on its own thread, blocking until an event arrives. Each TOUCH event
 * becomes one StreamingService.pushTouchEvent call carrying timestamp, kind, points, target
 * details and the screen orientation. Long swipe paths are thinned first, and outside an active
 * session the event's view and point references are dropped. Other event types are taken and
 * ignored.
 */
package userx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import pro.userx.CaptureEvent;
import pro.userx.CaptureEventType;
import pro.userx.model.TouchKind;
import pro.userx.model.TouchPoint;
import pro.userx.model.TouchTarget;

public class SaveTouchesTask implements Runnable {

  private final BlockingQueue<CaptureEvent> touches;

  public SaveTouchesTask(final BlockingQueue touches) {
    UserXLog.logInfoIfDebug("SaveTask", "SaveTouchesTask initialized");
    this.touches = touches;
  }

  /**
   * Acts only when no session is active. The caller has already copied the point list reference,
   * so clearing it here does not empty what is pushed.
   */
  private void releaseTouchResources(CaptureEvent t) {
    if (!EventSink.isSessionActive()) {
      if (t.getTarget() != null) {
        t.getTarget().setView(null);
      }
      if (t.getPath() != null) {
        t.getPath().setPoints(null);
      }
    }
  }

  /**
   * Prefers the first point's tick, so a path's timestamp marks where the gesture began.
   */
  private long getTouchTimestamp(CaptureEvent t) {
    if (t.getPath() != null && t.getPath().hasPoints()) {
      return t.getPath().getPoints().get(0).getTick();
    }
    return t.getTimestamp();
  }

  /**
   * Keeps 40 evenly spaced points plus the last one. Example: 100 points give a stride of 100/40 =
   * 2, so indexes 0, 2, …, 78 and then 99 are kept, 41 points in all.
   */
  private void sampleSwipePoints(CaptureEvent t) {
    if (TouchKind.SWIPE == t.getTouchKind()
        && t.getPath().hasPoints()
        && t.getPath().getPoints().size() > 40) {
      final int total = t.getPath().getPoints().size();
      final List<Integer> indexes = new ArrayList<Integer>();
      for (int i = 0, stage = total / 40; indexes.size() < 40; i += stage) {
        indexes.add(i);
      }
      indexes.add(total - 1);

      final List<TouchPoint> points = new ArrayList<TouchPoint>();
      for (final Integer idx : indexes) {
        points.add(t.getPath().getPoints().get(idx));
      }
      t.getPath().setPoints(points);
    }
  }

  @Override
  public void run() {
    UserXLog.logInfoIfDebug("SaveTask", "SaveTouchesTask started");
    try {
      do {
        final CaptureEvent t = touches.take();
        try {
          if (t.getType() == CaptureEventType.TOUCH) {
            // The timestamp and points are read before resources are released, because the
            // release clears the points.
            final long timestamp = getTouchTimestamp(t);
            sampleSwipePoints(t);
            final List<TouchPoint> points = t.getPath().getPoints();
            releaseTouchResources(t);
            final TouchTarget target = t.getTarget();
            final TouchKind kind = t.getTouchKind();
            final String name = target == null ? null : target.getName();
            final String id = target == null ? null : target.getId();
            // A null target counts as neither unresponsive nor a leaf.
            final boolean unresponsive = target != null && !target.isClickable();
            final boolean leaf = target != null && target.isLeaf();
            StreamingService.pushTouchEvent(
                timestamp,
                kind,
                points,
                name,
                id,
                unresponsive,
                leaf,
                DisplayUtils.getScreenOrientation(EventSink.getApplication()));
          }
        } catch (final Throwable ex) {
          // A failure on one event is logged and the loop takes the next; an interrupt while
          // waiting in take ends the loop through the outer catch.
          UserXLog.logThrowableIfDebug("SaveTask", ex);
        }
      } while (true);
    } catch (final InterruptedException e) {
      UserXLog.logInfoIfDebug("SaveTask", "SaveTouchesTask interrupted");
    } catch (final Throwable t) {
      UserXLog.logThrowableIfDebug("SaveTask", t);
    }
    UserXLog.logInfoIfDebug("SaveTask", "SaveTouchesTask finished");
  }
}
