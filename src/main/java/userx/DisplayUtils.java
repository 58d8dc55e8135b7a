/*
 * Static helpers, most of which take a Context, that read facts about the device, display, package
 * and network. Nothing is cached, so each call asks the framework again. The client id comes from
 * ApiKeyStore, and the view metrics look up the current activity through ActivityService.
 */
package userx;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.io.File;
import java.util.UUID;

import pro.userx.model.ViewMetrics;
import pro.userx.server.model.request.ScreenOrientation;

/**
 * Device, display and app facts for requests and events.
 */
public class DisplayUtils {

    public static String generateId() {
        // A random UUID as text: 36 characters, including hyphens.
        return UUID.randomUUID().toString();
    }

    /**
     * A key is one word of letters, digits, '-' and '_'; the server decides whether it is known.
     */
    public static boolean isValidApiKey(String apiKey) {
        // matches requires the whole string to fit the pattern. An empty string, a space or a dot
        // fails, while abc_12-X passes.
        return apiKey != null && apiKey.matches("[A-Za-z0-9_-]+");
    }

    /**
     * The install's own id (ApiKeyStore's external id).
     */
    public static String getClientId(Context context) {
        // Initialises the store first, so the id can be created and saved even if nothing else has
        // called ApiKeyStore.init.
        ApiKeyStore.init(context);
        return ApiKeyStore.getExternalId();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Any lookup failure, such as a package that cannot be found, gives null instead of an
     * exception.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        // Returns -1 for a null context or an unreadable package, the same "absent" value
        // ApiKeyStore uses.
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static int getAppBuild(Context context) {
        // The build number reported is the version code.
        return getVersionCode(context);
    }

    public static String getOsName() {
        return "ANDROID";
    }

    /**
     * Screen size in pixels; fullscreen when the current activity's window hides the status bar;
     * the margins are the status and navigation bar heights.
     */
    public static ViewMetrics getViewMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // With no current activity, fullscreen is false.
        Activity activity = ActivityService.findCurrentActivity();
        // FLAG_FULLSCREEN is one bit of the window flags, so the AND is nonzero only when that bit
        // is set.
        boolean fullscreen = activity != null && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        return new ViewMetrics(metrics.widthPixels, metrics.heightPixels, fullscreen,
                dimension(context, "status_bar_height"), dimension(context, "navigation_bar_height"));
    }

    private static int dimension(Context context, String name) {
        // getIdentifier returns 0 when the framework has no such dimension, and that is reported
        // as a height of 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static boolean isTablet(Context context) {
        // A smallest width of 600dp or more counts as a tablet in either orientation; a phone
        // 411dp wide does not.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isRooted() {
        // Only these three su paths are checked, and any one of them existing counts as rooted.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static ScreenOrientation getScreenOrientation(Context context) {
        // Anything other than landscape, including an undefined orientation or a null context,
        // counts as portrait.
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT;
    }

    public static float dpToPx(Context context, int dp) {
        // For example, 16dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        // Reads the system resources, so no Context is needed; the result is the width in the
        // current orientation.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only for a connected network of type Wi-Fi; mobile data, Ethernet or no active
        // network give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Names the build that the server blocked: package and version code.
     */
    public static String readBlockMarker(Context context) {
        // For example, package a.b at version code 42 gives a.b:42, and an unreadable version
        // gives a.b:-1.
        return context.getPackageName() + ":" + getVersionCode(context);
    }
}
