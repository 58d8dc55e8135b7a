/*
 * Runs the screen-capture loop on a background thread. Each round it looks up the current
 * activity, collects its windows and decides whether to take a screenshot, then saves any bitmap
 * to StreamStorage and sleeps 40 ms. A round captures only when no gesture condition blocks it, a
 * queued event or the pace calls for it, stored data is under the size limit, the main thread
 * renders two frames with a gap within the pace-based threshold, and no fragment transition runs.
 * Other threads steer timing through the atomic fields via setNextCaptureTime, setSkipUntil and
 * the WebView page callbacks, while the plain fields are touched only from run.
 */
package userx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import pro.userx.CaptureEvent;
import pro.userx.CaptureEventType;
import pro.userx.model.LabeledTick;
import pro.userx.model.WindowInfo;

public class SaveImageTask implements Runnable {

  private final BlockingQueue<CaptureEvent> tasks;

  private final AtomicLong lastCaptureTime = new AtomicLong(0);
  private final AtomicLong nextCaptureTime = new AtomicLong(0);
  private final AtomicLong lastFrameMillis = new AtomicLong(0);

  private String lastImageName = null;
  private long storageSize = 0;
  private long storageSizeCheckedAt = 0;
  /**
   * -1 means no pending skip. Values above 100000 make a poll defer capture by 50 ms; lower values
   * clear nextCaptureTime when set.
   */
  private final AtomicLong skipUntil = new AtomicLong(-1);
  private final List<WindowInfo> windows = new ArrayList<WindowInfo>();

  public SaveImageTask(final BlockingQueue tasks) {
    UserXLog.logInfoIfDebug("SaveImageTask", "SaveImageTask initialized");
    this.tasks = tasks;
  }

  /**
   * Re-reads the size when none is cached or the cache is over 10 s old, so StreamStorage is not
   * queried every round. Example: 30 MB is read at t=0, and calls until t=10000 reuse it. The
   * check passes only while the size is strictly below the limit.
   */
  private boolean hasEnoughFreeSpace() {
    final long current = System.currentTimeMillis();
    if (storageSize == 0 || current - storageSizeCheckedAt > 10000) {
      storageSize = StreamStorage.getStorageSize();
      storageSizeCheckedAt = current;
    }
    return storageSize < EventSink.getMaxStorageBytes();
  }

  private boolean isFrameTooSlow(final long frameMillis) {
    // The limit is one and a half capture intervals: at 2 fps it is 1000/2 × 1.5 = 750 ms, and at
    // 10 fps it is 150 ms.
    return frameMillis > (long) (1000.0 / getCapturesPerSecond() * 1.5);
  }

  /**
   * A rate of zero or less falls back to the ApiKeyStore default. Before Android 8.0 (API 26) the
   * rate is capped at 2, so a requested 5 becomes 2.
   */
  private long getCapturesPerSecond() {
    long freq = EventSink.getFps();
    if (freq <= 0) {
      freq = ApiKeyStore.getDefaultFps();
    }
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
        && freq > 2
        ? 2 : freq;
  }

  /**
   * Checks run in order. Paused gives null; a queued event is taken at once and ignores the pace;
   * a time before nextCaptureTime gives null; a large skipUntil defers capture 50 ms and resets
   * itself. Only then is the timed REDRAW considered.
   */
  private CaptureEvent pollNextTask(final long current)
      throws InterruptedException {
    if (EventSink.isPaused()) {
      return null;
    }

    if (tasks.size() > 0) {
      return tasks.take();
    } else if (current < nextCaptureTime.get()) {
      return null;
    } else if (skipUntil.get() > 100000) {
      setNextCaptureTime(Clock.now() + 50);
      skipUntil.set(-1);
      return null;
    }

    final long freq = getCapturesPerSecond();
    final boolean isTimeToSave =
        current - lastCaptureTime.get() > 1000 / freq;
    return isTimeToSave ? new CaptureEvent(CaptureEventType.REDRAW, Clock.now()) : null;
  }

  public void setNextCaptureTime(long time) {
    nextCaptureTime.set(time);
  }

  /**
   * While a tracked WebView loads, capture is held; once it has loaded the next poll captures.
   */
  public void onPageLoading(WebView webView) {
    setNextCaptureTime(Clock.now() + 500);
  }

  public void onPageLoaded(WebView webView) {
    setSkipUntil(-1);
  }

  public void setSkipUntil(long time) {
    skipUntil.set(time);
    // Values below 100000, such as -1, also clear nextCaptureTime, lifting any pending delay so
    // the next poll may capture at once.
    if (time < 100000) {
      nextCaptureTime.set(0);
    }
  }

  @Override
  public void run() {
    UserXLog.logInfoIfDebug("SaveImageTask", "SaveImageTask started");

    try {
      do {
        if (Thread.currentThread().isInterrupted()) {
          break;
        }
        final Activity activity = ActivityService.findCurrentActivity();
        if (activity == null) {
          // This sleep lies outside the inner try, so an interrupt here ends the loop through the
          // outer catch.
          Thread.sleep(50);
          continue;
        }
        try {
          // a skipped capture leaves this block and still waits before the next round
          capture:
          {
            // Windows are gathered afresh each round; if the lookup throws, the round goes on with
            // an empty list.
            windows.clear();
            try {
              windows.addAll(ViewFinder.findWindows(activity));
            } catch (final Exception ex) {
              UserXLog.logErrorWithCauseIfDebug("SaveImageTask", "Unable to observe screens!", ex);
            }

            // A gesture alone does not skip. During one, capture is skipped when the network is
            // not enabled, or when scrolling is not idle and HighlightManager finds a WebView for
            // the activity.
            boolean skipCapture = TouchWindowCallback.isGestureActive();
            if (skipCapture) {
              skipCapture = !EventSink.isNetworkEnabled();
              if (!HighlightManager.isScrollIdle() && HighlightManager.getWebView(activity) != null) {
                skipCapture = true;
              }
            }
            if (skipCapture) {
              break capture;
            }

            final long current = Clock.now();

            final CaptureEvent task = pollNextTask(current);
            if (task == null) {
              break capture;
            }

            if (!hasEnoughFreeSpace()) {
              UserXLog.logInfoIfDebug("SaveImageTask", "Not enough free space to record session!");
              StateReporter.onSkipScreenCapture();
              break capture;
            }

            // The frame callback has to be posted from the main thread. This thread waits up to 3
            // s for it to report the gap between two frames in a row.
            final CountDownLatch frameLatch = new CountDownLatch(1);
            final AtomicInteger frameGap = new AtomicInteger(Integer.MAX_VALUE);
            // Cleared every round so that a frame time left from an earlier round is never taken
            // as the start of the gap.
            lastFrameMillis.set(0);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                  @Override
                  public void doFrame(long frameTimeNanos) {
                    final long frameMillis = TimeUnit.MILLISECONDS.convert(
                        frameTimeNanos,
                        TimeUnit.NANOSECONDS);
                    final long previousFrameMillis = lastFrameMillis.get();
                    // The round's first frame only starts the measure; the next one reports the gap.
                    frameGap.set(previousFrameMillis == 0
                        ? 0 : (int) (frameMillis - lastFrameMillis.get()));
                    if (previousFrameMillis == 0) {
                      lastFrameMillis.set(frameMillis);
                      // Example: frames at 1000 and 1016 ms set frameGap to 16 and release the
                      // waiting thread.
                      Choreographer.getInstance().postFrameCallback(this);
                      return;
                    } else {
                      lastFrameMillis.set(frameMillis);
                    }
                    frameLatch.countDown();
                  }
                });
              }
            });

            if (!frameLatch.await(3000, TimeUnit.MILLISECONDS)) {
              UserXLog.logInfoIfDebug("SaveImageTask", "Skip screen capture! Slow rendering, frame dur: " + frameGap.get());
              break capture;
            }

            if (isFrameTooSlow(frameGap.get())) {
              UserXLog.logInfoIfDebug("SaveImageTask", "Skip screen capture! Slow rendering, frame dur: " + frameGap.get());
              break capture;
            }

            if (FragmentTracker.isTransitioning(activity)) {
              break capture;
            }

            // The skip and the pace clock are reset before the screenshot, so the next interval
            // counts from this round even if no bitmap results.
            skipUntil.set(-1);
            lastCaptureTime.set(current);
            final Bitmap bitmap = ScreenshotUtils.takeScreenshot(
                windows,
                activity,
                EventSink.isVideoEnabled(),
                EventSink.isDebugEnabled(),
                EventSink.getVideoQuality(),
                EventSink.isScreenshotsEnabled(),
                EventSink.isTouchTrackingEnabled());
            if (bitmap != null) {
              final LabeledTick savedImage = StreamStorage.saveImage(bitmap, lastImageName);
              // The saved image's label becomes the name passed with the next save; a failed save
              // keeps the previous name.
              lastImageName = savedImage == null ? lastImageName : savedImage.getLabel();
              bitmap.eraseColor(Color.TRANSPARENT);
            }
          }
          Thread.sleep(40);
        } catch (final InterruptedException e) {
          UserXLog.logInfoIfDebug("SaveImageTask", "SaveImageTask interrupted");
          break;
        } catch (final Throwable ex) {
          UserXLog.logThrowableIfDebug("SaveImageTask", ex);
        }
      } while (true);
    } catch (final InterruptedException e) {
      UserXLog.logInfoIfDebug("SaveImageTask", "SaveImageTask interrupted");
    } catch (final Throwable t) {
      UserXLog.logThrowableIfDebug("SaveImageTask", t);
    }
    UserXLog.logInfoIfDebug("SaveImageTask", "SaveImageTask finished");
  }
}
