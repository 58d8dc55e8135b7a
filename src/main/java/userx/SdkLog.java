/*
 * Wraps Android logging. The IfDebug methods and debug log only when the flag read at class load
 * is set, and they prefix the caller's tag with a fixed tag. The Always methods and error use the
 * caller's tag as given and ignore the flag. logError, logInfo, info and warn also ignore the flag
 * and use the fixed tag alone.
 */
package userx;

import android.util.Log;

public class SdkLog {

    /**
     * Read once when the class loads, so later changes to the bootstrap setting are not seen.
     */
    private static final boolean debugEnabled = pro.userx.Bootstrap.isDebugEnabled();

    public static void logError(String message) {
        Log.e("UserX", message);
    }

    public static void logErrorIfDebug(String tag, String message) {
        if (debugEnabled) {
            Log.e("UserX:" + tag, message);
        }
    }

    public static void logErrorWithCauseIfDebug(String tag, String message, Throwable throwable) {
        if (debugEnabled) {
            Log.e("UserX:" + tag, message, throwable);
        }
    }

    public static void logThrowableIfDebug(String tag, Throwable throwable) {
        if (debugEnabled) {
            Log.e("UserX:" + tag, "", throwable);
        }
    }

    public static void logInfo(String messages) {
        Log.i("UserX", messages);
    }

    public static void logErrorAlways(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logErrorAlwaysWithCause(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logInfoIfDebug(String tag, String message) {
        if (debugEnabled) {
            Log.i("UserX:" + tag, message);
        }
    }

    public static void logWarnIfDebug(String tag, String message) {
        if (debugEnabled) {
            Log.w("UserX:" + tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d("UserX:" + tag, message);
        }
    }

    public static void info(String message) {
        Log.i("UserX", message);
    }

    public static void warn(String message) {
        Log.w("UserX", message);
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }
}
