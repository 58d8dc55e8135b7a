/*
 * Stream event describing the app, device, screen and SDK, stamped with the current Clock time.
 * The constructor only stores its arguments. toJson always writes the core fields and writes the
 * extended identifiers and the trigger flag only when present, so the server sees a fixed core
 * plus optional keys.
 */
package pro.userx.streaming.events;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.server.model.request.ThirdPartyId;

import userx.AnalyticsHelper;
import userx.Clock;

public class DeviceInfoEvent extends StreamEvent {

    //base
    private final String apiKey;
    private final String appPackage;
    private final String osName;
    private final String sdkVersion;
    /**
     * Numeric form sent next to the string sdkVersion; both are written as separate keys.
     */
    private final int sdkVersionCode;
    /**
     * Stored and written as given; this class does not compute it.
     */
    private final boolean root;

    //device
    private final String deviceId;
    private final String deviceManufacturer;
    private final String deviceModel;

    //app
    private final String appVersion;
    private final String appBuild;

    //system
    private final String osVersion;
    /**
     * Screen sizes are written as the integers passed in; the Dp pair is a second, separate pair
     * of keys.
     */
    private final int screenWidth;
    private final int screenHeight;
    private final boolean tablet;
    private final int screenWidthDp;
    private final int screenHeightDp;

    //extended
    private final String gaid;
    private final String userId;
    private final String externalDeviceId;
    /**
     * The map is stored by reference and turned into JSON by AnalyticsHelper only when toJson
     * runs, so changes made to it in between appear in the output.
     */
    private final Map<ThirdPartyId, String> thirdPartyIds;

    //video mode
    private final boolean triggerMode;

    /**
     * Argument order matters: many parameters share a type, so swapping two Strings or two ints
     * still compiles but writes the values under the wrong keys.
     */
    public DeviceInfoEvent(String apiKey,
                           String appPackage,
                           String sdkVersion,
                           int sdkVersionCode,
                           boolean root,
                           String deviceId,
                           String deviceManufacturer,
                           String deviceModel,
                           String appVersion,
                           String appBuild,
                           String osVersion,
                           int screenWidth,
                           int screenHeight,
                           boolean tablet,
                           int screenWidthDp,
                           int screenHeightDp,
                           String gaid,
                           String userId,
                           String externalDeviceId,
                           Map<ThirdPartyId, String> thirdPartyIds,
                           boolean triggerMode
    ) {

        // The event time is the moment of construction, not a tick supplied by the caller.
        super(StreamEventType.DEVICE_INFO, Clock.now());

        this.apiKey = apiKey;
        this.appPackage = appPackage;
        // Fixed value; it is not a constructor parameter.
        this.osName = "ANDROID";
        this.sdkVersion = sdkVersion;
        this.sdkVersionCode = sdkVersionCode;
        this.root = root;

        this.deviceId = deviceId;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;

        this.appVersion = appVersion;
        this.appBuild = appBuild;

        this.osVersion = osVersion;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.tablet = tablet;
        this.screenWidthDp = screenWidthDp;
        this.screenHeightDp = screenHeightDp;

        this.gaid = gaid;
        this.userId = userId;
        this.externalDeviceId = externalDeviceId;
        this.thirdPartyIds = thirdPartyIds;

        this.triggerMode = triggerMode;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = toJsonObject();

            // Core keys are always put, but a null String among them drops its key, since org.json
            // removes keys set to null.
            jsonObject.put("apiKey", this.apiKey);
            jsonObject.put("appPackage", this.appPackage);
            jsonObject.put("osName", this.osName);
            jsonObject.put("sdkVersion", this.sdkVersion);
            jsonObject.put("sdkVersionCode", this.sdkVersionCode);
            jsonObject.put("root", this.root);

            jsonObject.put("deviceId", this.deviceId);
            jsonObject.put("deviceManufacturer", this.deviceManufacturer);
            jsonObject.put("deviceModel", this.deviceModel);

            jsonObject.put("appVersion", this.appVersion);
            jsonObject.put("appBuild", this.appBuild);

            jsonObject.put("osVersion", this.osVersion);
            jsonObject.put("screenWidth", this.screenWidth);
            jsonObject.put("screenHeight", this.screenHeight);
            jsonObject.put("tablet", this.tablet);
            jsonObject.put("screenWidthDp", this.screenWidthDp);
            jsonObject.put("screenHeightDp", this.screenHeightDp);

            // The optional identifiers are left out when null or empty.
            if (!TextUtils.isEmpty(gaid)) {
                jsonObject.put("gaid", this.gaid);
            }

            if (!TextUtils.isEmpty(userId)) {
                jsonObject.put("userId", this.userId);
            }

            if (!TextUtils.isEmpty(externalDeviceId)) {
                jsonObject.put("externalDeviceId", this.externalDeviceId);
            }

            // Third-party ids are written only for a non-null, non-empty map.
            if (thirdPartyIds != null && !thirdPartyIds.isEmpty()) {
                jsonObject.put("thirdPartyIds", AnalyticsHelper.thirdPartyIdsJson(this.thirdPartyIds));
            }

            // triggerMode appears only when true, so a reader must treat a missing key as false.
            if (triggerMode) {
                jsonObject.put("triggerMode", true);
            }

            return jsonObject.toString();

        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
