/*
 * Snapshots the device, app and user fields once, in the constructor, using the context and
 * several helper classes. Getters then expose those fields. Manufacturer, model, OS release, OS
 * name and security patch are instead read live in their getters. Subclasses reuse the constructor
 * to carry the same description.
 */
package pro.userx.server.model.request;

import android.content.Context;
import android.os.Build;

import pro.userx.model.ViewMetrics;
import userx.AnalyticsHelper;
import userx.ApiKeyStore;
import userx.DisplayUtils;
import userx.EventSink;

/**
 * The device and app description every request to the UserX server carries.
 */
public class BaseApiRequest {

    private final String apiKey;
    private final String appPackage;
    private final int apiVersion;
    private final boolean root;
    private final String deviceId;
    private final String appVersion;
    private final int screenWidth;
    private final int screenHeight;
    private final boolean tablet;
    private final int screenWidthDp;
    private final int screenHeightDp;
    private final String gaid;
    private final String userId;
    private final boolean manualMode;

    /**
     * Every stored value is read here, so a request built before a screen rotation keeps the old
     * width and height.
     */
    public BaseApiRequest(Context context) {
        ViewMetrics metrics = DisplayUtils.getViewMetrics(context);
        apiKey = ApiKeyStore.getApiKey();
        appPackage = context.getPackageName();
        apiVersion = Build.VERSION.SDK_INT;
        root = DisplayUtils.isRooted();
        deviceId = DisplayUtils.getDeviceId(context);
        appVersion = DisplayUtils.getAppVersion(context);
        screenWidth = metrics.getWidth();
        screenHeight = metrics.getHeight();
        tablet = DisplayUtils.isTablet(context);
        // The dp sizes come from the resources' current configuration, while the pixel sizes come
        // from DisplayUtils.getViewMetrics.
        screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
        gaid = AnalyticsHelper.getGoogleAdvertisingId(context);
        userId = ApiKeyStore.getUserId();
        // When EventSink.getInstance() is null, false is reported without asking any session
        // manager.
        manualMode = EventSink.getInstance() != null && EventSink.getInstance().getSessionManager().isManualSession();
    }

    public String getApiKey() { return apiKey; }

    public String getAppPackage() { return appPackage; }

    public int getApiVersion() { return apiVersion; }

    public boolean isRoot() { return root; }

    public String getDeviceId() { return deviceId; }

    public String getDeviceManufacturer() { return Build.MANUFACTURER; }

    public String getDeviceModel() { return Build.MODEL; }

    public String getAppVersion() { return appVersion; }

    /**
     * Returns Build.VERSION.SECURITY_PATCH, whatever the getter's name says.
     */
    public String getAndroidSecurityPath() { return Build.VERSION.SECURITY_PATCH; }

    public String getOsVersion() { return Build.VERSION.RELEASE; }

    public String getOsName() { return DisplayUtils.getOsName(); }

    public int getScreenWidth() { return screenWidth; }

    public int getScreenHeight() { return screenHeight; }

    public boolean isTablet() { return tablet; }

    public int getScreenWidthDp() { return screenWidthDp; }

    public int getScreenHeightDp() { return screenHeightDp; }

    /**
     * A fixed version code, the same for every request.
     */
    public int getSdkVersionCode() { return 212; }

    public String getGaid() { return gaid; }

    public String getUserId() { return userId; }

    public boolean isManualMode() { return manualMode; }
}
