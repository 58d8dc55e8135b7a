/*
 * Reaches optional third-party libraries (Play Services advertising ID, Crashlytics and Google
 * Analytics) only through reflection, so the SDK builds without them and each call logs and gives
 * up when a library is absent. It also converts third-party ids between a map and a JSON object
 * keyed by enum name. Every method is static and stands alone. Every method except
 * thirdPartyIdsJson catches Exception and logs it; thirdPartyIdsJson declares JSONException.
 */
package userx;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.Bootstrap;
import pro.userx.server.model.request.ThirdPartyId;

public class AnalyticsHelper {

  /**
   * Returns null when any reflective step fails, for instance when Play Services is not on the
   * class path. If getId itself returns null, String.valueOf turns the result into the four-letter
   * string "null".
   */
  public static String getGoogleAdvertisingId(final Context context) {
    String googleAd = null;
    try {
      final Class<?> clientClass = ReflectionUtils.loadClass(
          "com.google.android.gms.ads.identifier.AdvertisingIdClient");
      final Method getAdvertisingInfo = clientClass.getDeclaredMethod(
          "getAdvertisingIdInfo", Context.class);
      getAdvertisingInfo.setAccessible(true);
      // getAdvertisingIdInfo is static, so it is invoked with a null receiver.
      final Object adInfo = getAdvertisingInfo.invoke(null, context);

      final String adInfoClass = "com.google.android.gms.ads.identifier.AdvertisingIdClient$Info";
      final Class<?> infoClazz = ReflectionUtils.loadClass(adInfoClass);
      final Method getId = infoClazz.getDeclaredMethod("getId");
      final Object aId = getId.invoke(adInfo);
      googleAd = String.valueOf(aId);
    } catch (final Exception ex) {
      UserXLog.logErrorIfDebug("AnalyticsHelper", "Unable getGoogleAid! Msg: " + ex.getMessage());
    }
    return googleAd;
  }

  public static Map<ThirdPartyId, String> parseThirdPartyIds(
      final String json) {
    try {
      final Map<ThirdPartyId, String> map = new HashMap<>();
      final JSONObject jsonObj = new JSONObject(json);
      // Only the APPSFLYER key is read and other keys are ignored; a missing or empty value leaves
      // the map empty. Example: {"APPSFLYER":"abc","X":"y"} gives {APPSFLYER=abc}.
      String value = jsonObj.optString(ThirdPartyId.APPSFLYER.name());
      if (!TextUtils.isEmpty(value)) {
        map.put(ThirdPartyId.APPSFLYER, value);
      }
      return map;
    } catch (final Exception e) {
      UserXLog.logThrowableIfDebug("Unable to parseThirdPartyIdsJson! json: " + json, e);
    }
    // Reached only after the catch, so malformed or null input yields a new empty map and the
    // method never returns null.
    return new HashMap<>();
  }

  /**
   * The ids as a JSON object keyed by the id names, the form that parseThirdPartyIds reads.
   */
  public static JSONObject thirdPartyIdsJson(final Map<ThirdPartyId, String> ids) throws JSONException {
    final JSONObject json = new JSONObject();
    for (Map.Entry<ThirdPartyId, String> id : ids.entrySet()) {
      // org.json removes a key whose value is null, so ids mapped to null are left out; a null map
      // key throws NullPointerException from name().
      json.put(id.getKey().name(), id.getValue());
    }
    return json;
  }

  public static void initCrashlytics() {
    try {
      // The link carries the stored session id and the current time as t, and is set as the
      // Crashlytics custom key UserXUrl on the static setString.
      final String sUrl = Bootstrap.getServerUrl()
          + "console/crash/details?externalId="
          + EventSink.getSessionIdFromStore()
          + "&t="
          + Clock.now();
      final Class<?> cCrashlytics = Class.forName("com.crashlytics.android.Crashlytics");
      final Method mSetString = cCrashlytics
          .getDeclaredMethod(
              "setString", String.class, String.class);
      mSetString.invoke(null, "UserXUrl", sUrl);
      UserXLog.logInfoIfDebug("AnalyticsHelper", "initCrashlytics success");
    } catch (
        final Exception e) {
      UserXLog.logErrorIfDebug("AnalyticsHelper", "initCrashlytics error, msg: " + e.getMessage());
    }
  }

  public static void initGoogleAnalytics(Object tracker, final int dimensionIndex) {
    try {
      // The key store is loaded first, so the external id below is read after a load.
      ApiKeyStore.load(EventSink.getApplication());
      final String sUrl = Bootstrap.getServerUrl()
          + "console/videosessions/byDevice?externalId="
          + ApiKeyStore.getExternalId();

      final Class<?> hitBuilder = Class.forName("com.google.android.gms.analytics.HitBuilders$EventBuilder");
      // dimensionIndex is the custom dimension's index. The tracker argument must be a Tracker
      // instance, otherwise the send fails and is logged.
      Object eventBuilder = hitBuilder.getConstructor(String.class, String.class).newInstance("UserX", "Init");
      eventBuilder = hitBuilder
          .getMethod("setCustomDimension", int.class, String.class)
          .invoke(eventBuilder, dimensionIndex, sUrl);
      // build turns the builder into the hit's parameter map, which is why send is looked up with
      // a Map parameter.
      eventBuilder = hitBuilder.getMethod("build").invoke(eventBuilder);
      final Class<?> cTracker = Class.forName("com.google.android.gms.analytics.Tracker");
      cTracker
          .getDeclaredMethod("send", Map.class)
          .invoke(tracker, eventBuilder);
      UserXLog.logInfoIfDebug("AnalyticsHelper", "initGoogleAnalytics success");
    } catch (
        final Exception e) {
      UserXLog.logErrorIfDebug("AnalyticsHelper", "initGoogleAnalytics error, msg: " + e.getMessage());
    }
  }
}
