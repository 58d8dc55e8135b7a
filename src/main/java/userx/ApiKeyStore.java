/*
 * Wraps one private SharedPreferences file, userx_store, behind static typed accessors. init must
 * run before anything is stored. Until prefs is set, writes are dropped without notice and reads
 * return their defaults. Every write goes through put, which chooses the preference type from the
 * value's runtime class and saves with apply. Keys for the server's config answer use the same
 * names as the answer's fields.
 */
package userx;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Map;

import pro.userx.server.model.request.ThirdPartyId;
import pro.userx.server.model.response.SendingMethod;
import pro.userx.server.model.response.VideoQuality;

/**
 * The SDK's persistent store: the API key and ids, the last config answer from the server, the
 * licence block and local options. Before init() every getter returns its default.
 */
public class ApiKeyStore {

    /**
     * Null until init receives a non-null context; every accessor checks it before use.
     */
    private static SharedPreferences prefs;

    /**
     * A null context leaves any earlier prefs in place, so calling init again does no harm.
     */
    public static synchronized void init(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences("userx_store", Context.MODE_PRIVATE);
        }
    }

    public static void load(Context context) {
        // Has the same effect as init.
        init(context);
    }

    public static void clear() {
        if (prefs != null) {
            // Removes every key, including externalId, so the next getExternalId call makes a new
            // id.
            prefs.edit().clear().apply();
        }
    }

    /**
     * Boolean, Integer and Long values are stored with their typed putters. Anything else, enums
     * included, is stored as its String.valueOf text. A null value goes to putString, which
     * SharedPreferences treats as removing the key. A key must always be written with the same
     * type, because reading it with a different typed getter throws ClassCastException.
     */
    private static void put(String key, Object value) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    private static boolean bool(String key, boolean def) {
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    /**
     * Uses getLong, so keys read here must have been written as Long; a value stored as Integer
     * would throw.
     */
    private static long number(String key, long def) {
        return prefs == null ? def : prefs.getLong(key, def);
    }

    private static String text(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    // key and ids

    public static String getApiKey() {
        return text("apiKey");
    }

    public static void setApiKey(String apiKey) {
        put("apiKey", apiKey);
    }

    public static boolean hasApiKey() {
        // Checks only that a key is stored; the key is not validated here.
        return getApiKey() != null;
    }

    public static String getUserId() {
        return text("userId");
    }

    public static void setUserId(String userId) {
        put("userId", userId);
    }

    /**
     * A random id made once per install, which the console links use to find this device.
     */
    public static synchronized String getExternalId() {
        String id = text("externalId");
        // Without prefs it returns null and makes nothing, because the id could not be kept. The
        // method is synchronized, so two first calls cannot each create and store a different id.
        if (id == null && prefs != null) {
            id = DisplayUtils.generateId();
            put("externalId", id);
        }
        return id;
    }

    public static Map<ThirdPartyId, String> getThirdPartyIds() {
        // The stored JSON text, which may be null, is parsed by AnalyticsHelper.
        return AnalyticsHelper.parseThirdPartyIds(text("thirdPartyIds"));
    }

    public static void setThirdPartyId(ThirdPartyId key, String value) {
        try {
            // Reads every stored id, adds or replaces this one under its enum name, and writes the
            // whole object back. Any failure is only logged, and the stored ids stay as they were.
            JSONObject ids = AnalyticsHelper.thirdPartyIdsJson(getThirdPartyIds());
            ids.put(key.name(), value);
            put("thirdPartyIds", ids.toString());
        } catch (Exception e) {
            UserXLog.logThrowableIfDebug("ApiKeyStore", e);
        }
    }

    // licence block: how long (blockingDuration) from when (blockedAt)

    /**
     * True once the server has answered getConfigs with OK.
     */
    public static boolean isLicenseLoaded() {
        return prefs != null && prefs.contains("allowRecordSession");
    }

    public static long getLicenseExpiry() {
        // Returns the stored blockingDuration, or 0 when none is stored.
        return number("blockingDuration", 0);
    }

    public static void setBlockingDuration(long duration) {
        put("blockingDuration", duration);
    }

    public static long getLicenseCheckTime() {
        // Returns the stored blockedAt time, or 0 when none is stored.
        return number("blockedAt", 0);
    }

    public static void setBlockedAt(long time) {
        put("blockedAt", time);
    }

    public static void setBlockMarker(String marker) {
        put("blockMarker", marker);
    }

    public static int getVersionCode() {
        // -1 means no version code was saved, the same value DisplayUtils.getVersionCode returns
        // when it cannot read one.
        return prefs == null ? -1 : prefs.getInt("versionCode", -1);
    }

    public static void saveVersionCode(int versionCode) {
        put("versionCode", versionCode);
    }

    // modes

    public static void setManualMode(boolean manualMode) {
        put("manualMode", manualMode);
    }

    public static boolean isTriggerMode() {
        return bool("triggerMode", false);
    }

    public static void setTriggerMode(boolean triggerMode) {
        put("triggerMode", triggerMode);
    }

    // the server's config answer

    public static boolean isRecordingEnabled() {
        return bool("allowSaveVideo", false);
    }

    public static void setAllowSaveVideo(boolean allow) {
        put("allowSaveVideo", allow);
    }

    public static boolean isRecordingAllowed() {
        return bool("allowRecordSession", false);
    }

    public static void setAllowRecordSession(boolean allow) {
        put("allowRecordSession", allow);
    }

    public static boolean canControlRecording() {
        return bool("manualVideoRecordEnabled", false);
    }

    public static void setManualVideoRecordEnabled(boolean enabled) {
        put("manualVideoRecordEnabled", enabled);
    }

    public static boolean isTriggerModeAllowed() {
        // Unlike the other server flags, this one defaults to true, so trigger mode counts as
        // allowed before any config answer arrives.
        return bool("allowTriggerMode", true);
    }

    public static void setAllowTriggerMode(boolean allow) {
        put("allowTriggerMode", allow);
    }

    public static boolean hasPendingIcons() {
        return bool("needToUploadAppIcon", false);
    }

    public static void setNeedToUploadAppIcon(boolean need) {
        put("needToUploadAppIcon", need);
    }

    public static int getDefaultFps() {
        // 3 frames per second until the server sends an fps.
        return prefs == null ? 3 : prefs.getInt("fps", 3);
    }

    public static void setFps(int fps) {
        put("fps", fps);
    }

    public static SendingMethod getSendingMethod() {
        // Stored as the enum name; a missing or unknown name parses to ANY.
        return SendingMethod.parse(text("sendingMethod"));
    }

    public static void setSendingMethod(SendingMethod method) {
        // name() is called before put, so a null method throws NullPointerException.
        put("sendingMethod", method.name());
    }

    public static boolean isDebugEnabled() {
        return bool("debug", false);
    }

    public static void setDebug(boolean debug) {
        put("debug", debug);
    }

    public static void setCrashlyticsEnabled(boolean enabled) {
        put("crashlyticsEnabled", enabled);
    }

    public static void setGoogleAnalyticsEnabled(boolean enabled) {
        put("googleAnalyticsEnabled", enabled);
    }

    public static void setScreensCompareDisabled(boolean disabled) {
        put("screensCompareDisabled", disabled);
    }

    public static void setConfigsRequestTime(long time) {
        put("configsRequestTime", time);
    }

    // local options

    public static VideoQuality getVideoQuality() {
        // With nothing stored, 0 is parsed; it matches no quality and gives LOW. Stored values 1,
        // 2 or 4 give HIGH, MEDIUM or LOW.
        return VideoQuality.parse(prefs == null ? 0 : prefs.getInt("videoQuality", 0));
    }

    /**
     * Takes the divisor value rather than the enum; any number other than 1, 2 or 4 reads back as
     * LOW.
     */
    public static void setVideoQuality(int quality) {
        put("videoQuality", quality);
    }

    public static void setDefaultOption(String option) {
        put("defaultOption", option);
    }

    public static void saveMaxStorageBytes(long bytes) {
        put("maxStorageBytes", bytes);
    }
}
