/*
 * Runs a shared screen-change poller and an NTP time sync. start schedules a timer task that,
 * while EventSink allows recording, checksums the current activity's screen and calls the listener
 * when the checksum changes; stop cancels it. syncTime initializes TrueTime on a background pool.
 * setRunning starts a sync on each switch from not running to running.
 */
package userx;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;

import com.instacart.library.truetime.TrueTime;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import pro.userx.Bootstrap;

public class TimerHelper {

  private Timer timer;
  private long lastTickMillis = 0;
  private long lastValue = 0;
  private TimerTask timerTask;

  private static TimerHelper instance;
  private static final AtomicBoolean running = new AtomicBoolean(false);

  public static boolean isRunning() {
    return running.get();
  }

  /**
   * Set once the SDK is initialised; the first start also syncs the clock with the time server.
   */
  public static void setRunning(boolean value) {
    // getAndSet lets only the call that flips false to true start a sync, so repeated true calls
    // do not.
    if (value && !running.getAndSet(true)) {
      syncTime(false);
    }
    running.set(value);
  }

  public static TimerHelper getInstance() {
    if (instance == null) {
      synchronized (TimerHelper.class) {
        if (instance == null) {
          instance = new TimerHelper();
        }
      }
    }
    return instance;
  }

  public static void syncTime(final boolean clear) {
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
      public void run() {
        try {
          UserXLog.logInfoIfDebug("TimerHelper", "syncTime start");
          final long start = System.currentTimeMillis();
          final Application application = EventSink.getApplication();
          final TrueTime trueTime = TrueTime.build()
              .withNtpHost(Bootstrap.getTimeServerHost())
              .withConnectionTimeout(4000)
              .withSharedPreferencesCache(application)
              .withServerResponseDelayMax(3000);
          if (clear) {
            // With clear, the cached result is dropped before initialize, forcing a fresh query
            // instead of the SharedPreferences copy.
            TrueTime.clearCachedInfo();
          }
          trueTime.initialize();
          final long processingTime = System.currentTimeMillis() - start;
          UserXLog.logInfoIfDebug("TimerHelper", "syncTime finished, processingTime: " + processingTime);
        } catch (final Exception e) {
          UserXLog.logErrorIfDebug("TimerHelper", "syncTime error, msg: " + e.getMessage());
        }
      }
    });
  }

  public void start(final TickListener tickListener) {
    // Cancelling first means a repeated start replaces the poller rather than adding a second one.
    stop();

    timerTask = new TimerTask() {
      @Override
      public void run() {
        try {
          if (EventSink.canRecord()) {
            final long currentTime = System.currentTimeMillis();
            if (currentTime - lastTickMillis > 100) {
              final Activity activity = ActivityService.findCurrentActivity();
              final long sum = ScreenChecksum.calculate(activity);
              // lastValue starts at 0, so the first nonzero checksum also counts as a change.
              if (lastValue != sum) {
                tickListener.onTick();
              }
              lastValue = sum;
            }
            lastTickMillis = currentTime;
          }
        } catch (final Throwable ignored) {
        }
      }
    };
    // A cancelled Timer cannot schedule again, so a new one is made. The first tick runs after 700
    // ms, then every 300 ms.
    timer = new Timer();
    timer.schedule(timerTask,
        700,
        300);
  }

  public void stop() {
    if (timerTask != null) {
      timerTask.cancel();
    }
    if (timer != null) {
      timer.cancel();
    }
  }

  public interface TickListener {
    void onTick();
  }
}
