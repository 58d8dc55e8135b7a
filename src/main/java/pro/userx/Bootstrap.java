package pro.userx;

import android.content.Context;

import pro.userx.server.model.response.VideoQuality;

/**
 * The SDK's local settings: server addresses, the time host, the data folder and default configs.
 * Each setting is read from the system property "userx.NAME", else from the app's string resource
 * "userx_NAME" (see res/values/strings_userx.xml), so a run can point the SDK at another server.
 */
public class Bootstrap {

    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        }
    }

    private static String setting(String name) {
        String value = System.getProperty("userx." + name);
        if (value == null && context != null) {
            int id = context.getResources().getIdentifier("userx_" + name, "string", context.getPackageName());
            value = id == 0 ? null : context.getString(id);
        }
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * The server address always ends with "/", because the endpoints are appended to it.
     */
    public static String getServerUrl() {
        String url = setting("server_url");
        if (url == null) {
            return null;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * One UserX server serves configs, console, cloud uploads; the key does not choose another.
     */
    public static String getBaseUrl(String apiKey) {
        return getServerUrl();
    }

    public static String getCloudUrl(String apiKey) {
        return getServerUrl();
    }

    public static String getConsoleUrl(String apiKey) {
        return getServerUrl();
    }

    public static String getTimeServerHost() {
        return setting("time_host");
    }

    public static boolean isDebugEnabled() {
        return "true".equals(setting("debug"));
    }

    public static boolean hasDefaultConfigs() {
        return setting("video_quality") != null;
    }

    public static int getDefaultVideoQuality() {
        return VideoQuality.valueOf(setting("video_quality")).getValue();
    }

    public static String getDefaultOption() {
        return setting("default_option");
    }

    public static boolean shouldResetOnUpdate() {
        return !"false".equals(setting("reset_on_update"));
    }

    public static boolean usesScreenRecordingPermission() {
        return "true".equals(setting("screen_recording_permission"));
    }

    /**
     * Page (CSS) pixels to screen pixels.
     */
    public static float getScaleFactor() {
        return context == null ? 1.0f : context.getResources().getDisplayMetrics().density;
    }

    public static String getDataDir() {
        return context.getFilesDir().getAbsolutePath() + "/userx";
    }
}
