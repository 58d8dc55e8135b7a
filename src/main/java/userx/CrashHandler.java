/*
 * Installs a process-wide uncaught-exception hook that records a crash for the current session and
 * then passes the throwable on to the handler that was the default before. The hook is installed
 * only when init() is called. On a crash it first clears the activity tracker's pause time. If
 * recording is enabled and allowed, it then pushes a crash event with the message, stack trace and
 * session id, and finalizes the stream. It delegates to the saved handler last.
 */
package userx;

import android.app.Application;
import android.util.Log;

public class CrashHandler {
    /**
     * Generated once when the class loads, so getSessionId() and every crash event carry the same
     * value for the life of the process.
     */
    private static final String sessionId = DisplayUtils.generateId();
    /**
     * Read by installHandler just before the hook replaces it; handleException hands every
     * throwable to it.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    public static String getSessionId() {
        return sessionId;
    }

    public static void init() {
        installHandler();
    }

    /**
     * Recording sits inside one catch-all and the previous handler is called in its finally, so a
     * failure while recording can neither replace the original crash nor keep it from that handler.
     */
    private static void handleException(Thread thread, Throwable throwable) {
        try {
            EventSink sink = EventSink.getInstance();

            try {
                // Clearing the pause time is wrapped in its own try, so a failure here still lets
                // the crash event below be recorded.
                if (sink != null && sink.getActivityTracker() != null) {
                    sink.getActivityTracker().clearActivityPauseTime();
                } else {
                    UserXLog.logErrorIfDebug("ExceptionHandlerService",
                            "Unable to clearActivityPauseTime: Applog or callback is null!");
                }
            } catch (Exception e) {
                UserXLog.logErrorWithCauseIfDebug("ExceptionHandlerService",
                        "Unable to clearActivityPauseTime!", e);
            }

            // When either flag is false, nothing is recorded and the crash goes straight to the
            // previous handler.
            if (EventSink.isRecordingEnabled() && EventSink.canRecord()) {
                UserXLog.logErrorWithCauseIfDebug("ExceptionHandlerService",
                        "Handled uncaught exception!", throwable);

                UserXLog.logInfoIfDebug("ExceptionHandlerService", "has activity request");
                StreamingService.pushCrashEvent (throwable.getMessage(),Log.getStackTraceString(throwable), sessionId);
                Application application = EventSink.getApplication();
                if (application != null) {
                    // Finalizing needs the application object; the session manager's trigger-mode
                    // flag is passed along with it.
                    StreamingService.finalizeStream(application, sink.getSessionManager().isTriggerMode());
                }
            }
        } catch (Throwable ignored) {
        } finally {
            // Delegating last, even when recording failed, lets the previous handler terminate or
            // report exactly as it would without this hook.
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private static void installHandler() {
        // Captured before setDefaultUncaughtExceptionHandler, so the saved handler is the earlier
        // one and not this hook.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                UserXLog.logInfoIfDebug("ExceptionHandlerService",
                        "Detected uncaught exception: " + throwable.getMessage());

                handleException(thread, throwable);
            }
        };

        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
