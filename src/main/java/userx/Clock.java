package userx;

import com.instacart.library.truetime.TrueTime;

/**
 * Event time. now() is the device clock corrected by the offset to the time server, which
 * touch() takes over from the last successful TimerHelper.syncTime(); until then it is device
 * time.
 */
public class Clock {

    private static volatile long offset = 0;
    private static volatile boolean synced = false;

    public static long now() {
        return System.currentTimeMillis() + offset;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The server-synced time, or 0 while no sync has been taken over.
     */
    public static long syncedTime() {
        return synced ? now() : 0;
    }

    /**
     * Called whenever the current activity is looked up, so a finished sync is applied soon.
     */
    public static void touch() {
        if (TrueTime.isInitialized()) {
            offset = TrueTime.now().getTime() - System.currentTimeMillis();
            synced = true;
        }
    }
}
