/*
 * Converts SDK request and response objects to and from JSON text for the server API.
 * requestToJson writes the fields shared by every request, and the client-config and app-icon
 * serializers reuse it, the latter re-parsing its output to add one key. cameraToJson reads an
 * arbitrary object's fields by reflection. Incoming bodies are read whole by readJsonObject, then
 * the two parse methods turn them into a status, an optional error code and optional data.
 * Serializers swallow exceptions and return an empty string or null, while the parsers let enum
 * lookup failures propagate.
 */
package userx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.server.model.request.BaseApiRequest;
import pro.userx.server.model.request.ClientConfigsRequest;
import pro.userx.server.model.request.UploadAppIconRequest;
import pro.userx.server.model.response.BaseApiResponse;
import pro.userx.server.model.response.ClientConfigApiResponse;
import pro.userx.server.model.response.ClientConfigsResponse;
import pro.userx.server.model.response.ErrorCode;
import pro.userx.server.model.response.SendingMethod;
import pro.userx.server.model.response.Status;
import pro.userx.server.model.response.UploadMetaApiResponse;

public class ApiJson {

    /**
     * Reads zoom, azimuth and tilt by field name through reflection, plus latitude and longitude
     * from the target field when that is non-null. org.json drops a key whose value is null, so
     * null fields leave no entry. Any exception, from reflection or JSON, yields an empty string
     * rather than an error.
     */
    public static String cameraToJson(Object camera) {
        try {
            JSONObject result = new JSONObject();
            result.put("zoom", ReflectionUtils.getField("zoom", camera));
            result.put("azimuth", ReflectionUtils.getField("azimuth", camera));
            result.put("tilt", ReflectionUtils.getField("tilt", camera));
            final Object target = ReflectionUtils.getField("target", camera);
            if (target != null) {
                result.put("latitude", ReflectionUtils.getField("latitude", target));
                result.put("longitude", ReflectionUtils.getField("longitude", target));
            }
            return result.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Writes the common request fields under fixed key names that the server must match, with
     * booleans and numbers stored as JSON values rather than strings. Returns null if any getter
     * or put throws, so callers must handle a null body.
     */
    public static String requestToJson(BaseApiRequest r) {
        try {
            JSONObject json = new JSONObject();
            json.put("apiKey", r.getApiKey());
            json.put("appPackage", r.getAppPackage());
            json.put("apiVersion", r.getApiVersion());
            json.put("root", r.isRoot());
            json.put("deviceId", r.getDeviceId());
            json.put("deviceManufacturer", r.getDeviceManufacturer());
            json.put("deviceModel", r.getDeviceModel());
            json.put("appVersion", r.getAppVersion());
            json.put("androidSecurityPath", r.getAndroidSecurityPath());
            json.put("osVersion", r.getOsVersion());
            json.put("osName", r.getOsName());
            json.put("screenWidth", r.getScreenWidth());
            json.put("screenHeight", r.getScreenHeight());
            json.put("tablet", r.isTablet());
            json.put("screenWidthDp", r.getScreenWidthDp());
            json.put("screenHeightDp", r.getScreenHeightDp());
            json.put("sdkVersionCode", r.getSdkVersionCode());
            json.put("gaid", r.getGaid());
            json.put("userId", r.getUserId());

            json.put("manualMode", r.isManualMode());
            return json.toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Client-config requests add nothing to the base fields, so the body is the base serialization
     * unchanged.
     */
    public static String clientConfigsRequestToJson(ClientConfigsRequest r) {
        return requestToJson(r);
    }

    public static String uploadAppIconRequestToJson(UploadAppIconRequest r) {
        try {
            // Parses the base JSON back into an object before adding the icon. If requestToJson
            // returned null, this parse throws and the method returns null too.
            JSONObject json = new JSONObject(requestToJson(r));
            json.put("iconBase64", r.getIconBase64());
            return json.toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads the stream line by line in the platform default charset and re-adds the newline that
     * readLine strips. The reader is closed in finally, which also closes the given stream, even
     * when reading fails. Empty input makes the JSONObject constructor throw JSONException.
     */
    public static JSONObject readJsonObject(InputStream inputStream) throws IOException, JSONException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder result = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line).append("\n");
            }
        } finally {
            bufferedReader.close();
        }
        return new JSONObject(result.toString());
    }

    public static ClientConfigApiResponse parseClientConfigResponse(JSONObject result) {
        // A missing status counts as ERR. An unrecognized status string makes valueOf throw
        // IllegalArgumentException out of this method.
        Status status = Status.valueOf(result.optString("status", Status.ERR.name()));
        // optString returns the text "null" for both an absent key and a JSON null, so either case
        // leaves errorCode null.
        String errorJson = result.optString("errorCode", "null");
        ErrorCode errorCode = null;
        if (!"null".equals(errorJson)) {
            errorCode = ErrorCode.valueOf(errorJson);
        }
        ClientConfigsResponse data = null;
        // Data is read for OK, and for ACCOUNT_INACTIVE, whose data tells how long the block
        // lasts. Defaults apply to absent keys: fps 3, allowTriggerMode true, sendingMethod "ANY",
        // and false or 0 for the rest.
        if (status == Status.OK || errorCode == ErrorCode.ACCOUNT_INACTIVE) {
            JSONObject response = result.optJSONObject("data");
            if (response != null) {
                data = new ClientConfigsResponse(response.optBoolean("allowSaveVideo", false),
                        SendingMethod.parse(response.optString("sendingMethod", "ANY")),
                        response.optInt("fps", 3),
                        response.optBoolean("crashlyticsEnabled", false),
                        response.optBoolean("googleAnalyticsEnabled", false),
                        response.optBoolean("needToUploadAppIcon", false),
                        response.optBoolean("allowRecordSession", false),
                        response.optBoolean("manualVideoRecordEnabled", false),
                        response.optBoolean("debug", false),
                        response.optBoolean("screensCompareDisabled", false),
                        response.optBoolean("blocked", false),
                        response.optLong("blockingDuration", 0),
                        response.optBoolean("allowTriggerMode", true)
                );
            }
        }
        // Status and error code are returned even when data stays null, for example status ERR
        // with no data object.
        return new ClientConfigApiResponse(data, errorCode, status);
    }

    /**
     * Uses the same status and error-code handling as parseClientConfigResponse. Data is read only
     * for OK and carries just canUploadVideo, which defaults to false.
     */
    public static BaseApiResponse parseUploadMetaResponse(JSONObject result) {
        Status status = Status.valueOf(result.optString("status", Status.ERR.name()));
        String errorJson = result.optString("errorCode", "null");
        ErrorCode errorCode = null;
        if (!"null".equals(errorJson)) {
            errorCode = ErrorCode.valueOf(errorJson);
        }
        UploadMetaApiResponse data = null;
        if (status == Status.OK) {
            JSONObject response = result.optJSONObject("data");
            if (response != null) {
                data = new UploadMetaApiResponse(response.optBoolean("canUploadVideo", false));
            }
        }
        return new BaseApiResponse(data, errorCode, status);
    }
}
