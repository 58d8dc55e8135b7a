package pro.userx;

import userx.EventSink;

/**
 * The SDK's entry point for the app.
 */
public class UserX {

    /**
     * Starts recording in the normal (not manual, not trigger) mode. getApi() creates the
     * instance and installs the crash hook before initSdk reads it.
     */
    public static void init(String apiKey) {
        EventSink.getApi().initSdk(null, apiKey, false);
    }
}
