/*
 * Builds ad analytics events as JSON payloads and queues them with the event manager reached
 * through SdkManagerHolder. Most public methods pack their arguments (maps, JSON objects, timings
 * or single values) into a payload, usually serialising nested data to a string under one key, and
 * then pass it to the private sendEvent. sendEvent drops calls with a null ad, adds the ad's log
 * extra and report tag, wraps everything in an AdEvent and adds it to the event manager.
 * reportAdEvent, reportAdDetail and reportRawEvent build their events themselves; they compute a
 * show-time value from the log extra and can push click or show tracking URLs through the track
 * manager when an app id is configured.
 */
package com.bytedance.sdk.openadsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.JProtect;
import com.bytedance.sdk.component.adexpress.core.data.ExpressStrings;
import com.bytedance.sdk.component.common.base.BaseStrings;
import com.bytedance.sdk.component.common.base.ComponentStrings;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.SdkManagerHolder;
import com.bytedance.sdk.openadsdk.core.SdkRefresher;
import com.bytedance.sdk.openadsdk.core.SdkUtils;
import com.bytedance.sdk.openadsdk.core.model.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.model.AdLogKeys;
import com.bytedance.sdk.openadsdk.core.model.AdStatsKeys;
import com.bytedance.sdk.openadsdk.core.model.EventParamKeys;
import com.bytedance.sdk.openadsdk.core.stats.AdTimerRecorder;
import com.bytedance.sdk.openadsdk.dislike.DislikeManager;
import com.bytedance.sdk.openadsdk.track.WordListJson;
import com.bytedance.sdk.openadsdk.utils.DeviceInfo;
import com.bytedance.sdk.openadsdk.utils.TimeUtils;
import com.pgl.sys.ces.CesStrings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and every method is static, so each call reads the context, settings and managers
 * from SdkManagerHolder at the moment it runs.
 */
public class EventReporter {

    public static void reportEmpty(AdInfo adInfo) {
    }

    /**
     * Puts a fixed two-entry object into the payload as a nested JSON object, not as a string, and
     * routes it through reportJsonOrEmpty. If building it throws, the exception is ignored and
     * whatever was added so far is still sent.
     */
    public static void reportBasic(Context context, AdInfo adInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject adJson = new JSONObject();
            adJson.putOpt(ExpressStrings.decodeString(""), ExpressStrings.decodeString(""));
            adJson.putOpt(ExpressStrings.decodeString(""), 0);
            jsonObject.putOpt(ExpressStrings.decodeString(""), adJson);
        } catch (Exception e) {

        }
        reportJsonOrEmpty(context, adInfo, ExpressStrings.decodeString(""), ExpressStrings.decodeString(""), jsonObject);
    }

    /**
     * Uses the shared context from SdkManagerHolder instead of a caller-supplied one. The result
     * is nested as an object, and because putOpt ignores null values, a null resultVal produces an
     * empty nested object rather than a missing event.
     */
    public static void reportPair(AdInfo adInfo, String eventName, String resultVal) {
        JSONObject jsonObject = new JSONObject();
        JSONObject adJson = new JSONObject();
        try {
            adJson.putOpt(AdInfo.decodeString(""), resultVal);
            jsonObject.putOpt(AdInfo.decodeString(""), adJson);
        } catch (JSONException e) {
        }
        sendEvent(SdkManagerHolder.getContext(), adInfo, eventName, AdInfo.decodeString(""), jsonObject);
    }

    /**
     * The nested timestamp object is stored as its string form, unlike reportPair, which stores
     * its nested object directly. Consumers therefore see the two payload shapes differently.
     */
    public static void reportSimple(AdInfo adInfo, String eventName) {
        JSONObject jsonObject = new JSONObject();
        JSONObject adJson = new JSONObject();
        try {
            adJson.put(ExpressStrings.decodeString(""), System.currentTimeMillis());
            jsonObject.put(ExpressStrings.decodeString(""), adJson.toString());
        } catch (Exception e) {

        }
        Context context = SdkManagerHolder.getContext();
        sendEvent(context, adInfo, eventName, ExpressStrings.decodeString(""), jsonObject);
    }

    @JProtect
    public static void reportTiming(Context context, AdInfo adInfo, String timingType, long startTime) {
        // Nothing is sent without a context or when reporting is turned off in the settings, and
        // the elapsed time is not even computed in those cases.
        if (context == null) {
            return;
        }
        if (!SdkManagerHolder.getSettings().isReportEnabled()) {
            return;
        }
        JSONObject costJson = new JSONObject();
        try {
            // The cost is wall-clock milliseconds since startTime; for example, startTime 1000 and
            // a current time of 1350 give 350.
            costJson.put(ExpressStrings.decodeString(""), (System.currentTimeMillis() - startTime));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Each known timing type maps to its own event label; unknown types get an empty label
        String eventName = "";
        if (timingType.equals(ExpressStrings.decodeString(""))) {
            eventName = ExpressStrings.decodeString("");
        } else if (timingType.equals(ExpressStrings.decodeString(""))) {
            eventName = ExpressStrings.decodeString("");
        } else if (timingType.equals(ExpressStrings.decodeString(""))) {
            eventName = ExpressStrings.decodeString("");
        } else if (timingType.equals(ExpressStrings.decodeString(""))) {
            eventName = ExpressStrings.decodeString("");
        } else if (timingType.equals(ExpressStrings.decodeString(""))) {
            eventName = ExpressStrings.decodeString("");
        } else if (timingType.equals(ExpressStrings.decodeString(""))) {
            eventName = ExpressStrings.decodeString("");
        }
        // The timing type itself becomes the event name, and the mapped string becomes the label.
        sendEvent(context, adInfo, timingType, eventName, costJson);
    }

    public static void reportFilterWords(AdInfo adInfo, List<FilterWord> words) {
        // The dislike report is delegated completely; the ad id is read only when logging is
        // enabled, so adInfo must be non-null at least for the DislikeManager call and the log
        // line.
        DislikeManager.getInstance().report(adInfo, words);
        if (Logger.isEnabled()) {
            Logger.log(ExpressStrings.decodeString(""), ExpressStrings.decodeString("") + adInfo.getAdId());
        }
    }

    public static void reportMap(Context context, AdInfo adInfo, String eventName, String label, Map<String, Object> map) {
        JSONObject dataObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            if (map != null) {
                // JSONObject.put removes the key when the value is null, so null map values are
                // dropped. A non-finite double makes put throw, which stops the copy and skips the
                // outer put, leaving the payload without the data key.
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    dataObject.put(entry.getKey(), entry.getValue());
                }
            }
            jsonObject.put(BaseStrings.decodeString(""), dataObject.toString());
        } catch (Throwable e) {
            // Any failure is only logged, and the event is still sent with whatever payload was
            // built.
            Logger.error(e.toString());
        }

        sendEvent(context, adInfo, eventName, label, jsonObject);
    }

    @JProtect
    public static void reportMapWithAd(AdInfo adInfo, String eventName, Map<String, Object> datas) {
        Context context = SdkManagerHolder.getContext();
        JSONObject jsonObject = new JSONObject();
        // A null or empty map takes the reportAdInfo path, which carries only log extra and report
        // tag and uses a different fixed label.
        if (datas != null && datas.size() > 0) {
            try {
                JSONObject dataObject = new JSONObject();
                dataObject.put(AdStatsKeys.decodeString(""), DeviceInfo.getState(context).toString());
                // The copy lets the duration entry be removed without changing the caller's map,
                // and it also works when that map is unmodifiable.
                datas = new HashMap<>(datas);
                Object duration = datas.remove(AdStatsKeys.decodeString(""));
                for (Map.Entry<String, Object> entry : datas.entrySet()) {
                    dataObject.put(entry.getKey(), entry.getValue());
                }

                // Only a boxed Long is kept as the duration. An Integer such as 500, a String or a
                // missing entry all become 0, and the duration entry is never copied into the data
                // object.
                if (duration instanceof Long) {
                    jsonObject.put(AdStatsKeys.decodeString(""), duration);
                } else {
                    jsonObject.put(AdStatsKeys.decodeString(""), 0);
                }
                jsonObject.put(AdStatsKeys.decodeString(""), dataObject.toString());
            } catch (Exception e) {

            }
            sendEvent(context, adInfo, eventName, AdStatsKeys.decodeString(""), jsonObject);
        } else {
            reportAdInfo(context, adInfo, eventName, AdStatsKeys.decodeString(""));
        }
    }

    @JProtect
    public static void reportRawEvent(AdInfo adInfo, String tag, String label, String eventType, long firstValue, long secondValue, JSONObject jsonObject) {
        // A null payload skips all enrichment, but the event is still created and queued with a
        // null payload.
        if (jsonObject != null) {
            JSONObject extJson = new JSONObject();
            try {
                // Merge into an existing extra payload when one is already present
                String extText = jsonObject.optString(AdInfo.Strings.decodeString(""), null);
                if (extText != null) {
                    extJson = new JSONObject(extText);
                }
                extJson.put(AdInfo.Strings.decodeString(""), DeviceInfo.getState(SdkManagerHolder.getContext()).toString());
                jsonObject.put(AdInfo.Strings.decodeString(""), extJson.toString());
                jsonObject.put(AdInfo.Strings.decodeString(""), label);
                if (AdInfo.Strings.decodeString("").equals(eventType)) {
                    String logExtra = jsonObject.optString(AdInfo.Strings.decodeString(""));
                    // The current time in seconds minus the seconds value parsed from the log
                    // extra. For example, 1,000,050 minus 1,000,000 gives 50, and a negative
                    // result is stored as 0.
                    float showTime = Double.valueOf((System.currentTimeMillis() / 1000L) - TimeUtils.parseSeconds(logExtra)).floatValue();
                    jsonObject.putOpt(AdInfo.Strings.decodeString(""), showTime > 0 ? showTime : 0);
                    // Unlike sendEvent, this method accepts a null adInfo and still queues the
                    // event; only the click-tracking step needs the ad.
                    if (!TextUtils.isEmpty(SdkUtils.getAppId(SdkManagerHolder.getContext())) && adInfo != null) {
                        List<String> tracks = adInfo.getClickTrackUrls();
                        SdkManagerHolder.getTrackManager().send(WordListJson.build(tracks, true));
                    }
                }
            } catch (JSONException e) {
            }
        }
        // The event is built without a context, with tag, label, event type and the two numeric
        // values passed through as given.
        AdEvent adEvent = AdEvent.createWithoutContext(tag, label, eventType, firstValue, secondValue, jsonObject);
        SdkManagerHolder.getEventManager().addEvent(adEvent);
        if (Logger.isEnabled()) {
            Logger.log(AdInfo.Strings.decodeString(""), AdInfo.Strings.decodeString(""));
        }
    }

    public static void reportElapsed(Context context, String eventName, long time) {
        // Only records a timing through AdTimerRecorder; no JSON payload or AdEvent is built here.
        AdTimerRecorder.record(context, eventName, time);
    }

    @JProtect
    public static void reportAdEvent(Context context, String eventName, AdInfo adInfo, AdExtraInfo extraInfo, String displayLabel, boolean isAutoClick, Map<String, Object> extraMap, int videoPlayScene) {
        // A null context falls back to the shared one, but adInfo is dereferenced later without a
        // check, so a null ad is a precondition violation here rather than a silent drop.
        if (context == null) {
            context = SdkManagerHolder.getContext();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Without extraInfo, the payload carries no data string at all, only log extra, show
            // time and report tag.
            if (extraInfo != null) {
                JSONObject dataObject = extraInfo.toJson();
                dataObject.put(CesStrings.decodeString(""), DeviceInfo.getState(context).toString());
                dataObject.put(CesStrings.decodeString(""), isAutoClick);
                // The play scene is recorded only for 1 or 2; 0, 3 or negative values leave the
                // key out.
                if (videoPlayScene >= 1 && videoPlayScene <= 2) {
                    dataObject.put(AdInfo.decodeString(""), videoPlayScene);
                }
                // Extra entries are written last, so a key that matches one of the fixed entries
                // replaces it.
                if (extraMap != null) {
                    for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                        dataObject.put(entry.getKey(), entry.getValue());
                    }
                }
                jsonObject.put(CesStrings.decodeString(""), dataObject.toString());
            }
            jsonObject.putOpt(CesStrings.decodeString(""), adInfo.getLogExtra());
            float adShowTime = Double.valueOf((System.currentTimeMillis() / 1000L) - TimeUtils.parseSeconds(adInfo.getLogExtra())).floatValue();
            jsonObject.putOpt(CesStrings.decodeString(""), adShowTime > 0 ? adShowTime : 0);
            jsonObject.putOpt(CesStrings.decodeString(""), adInfo.getReportTag());
        } catch (JSONException e) {
        }
        // The display label goes in the first string slot of AdEvent.create and the event name in
        // the second, which is the reverse of the order sendEvent uses.
        AdEvent adEvent = AdEvent.create(context, displayLabel, eventName, adInfo.getAdId(), jsonObject);
        SdkManagerHolder.getEventManager().addEvent(adEvent);
        // Click tracking URLs are sent only for one specific event name and only when an app id is
        // configured.
        if (!TextUtils.isEmpty(SdkUtils.getAppId(SdkManagerHolder.getContext())) && CesStrings.decodeString("").equals(eventName)) {
            List<String> tracks = adInfo.getClickTrackUrls();
            SdkManagerHolder.getTrackManager().send(WordListJson.build(tracks, true));
        }
        if (Logger.isEnabled()) {
            Logger.log(CesStrings.decodeString(""), eventName + CesStrings.decodeString("") + adInfo.getAdId());
        }
    }

    @JProtect
    public static void reportAdDetail(Context context, AdInfo adInfo, String eventName, Map<String, Object> extraMap) {
        // Like reportAdEvent, a null context falls back to the shared one, and adInfo must be
        // non-null.
        if (context == null) {
            context = SdkManagerHolder.getContext();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject extJson = new JSONObject();
            extJson.put(AdLogKeys.decodeString(""), DeviceInfo.getState(context).toString());
            // The feature flag is stored as 1 or 0 rather than as a boolean.
            extJson.put(AdLogKeys.decodeString(""), adInfo.isFeatureEnabled() ? 1 : 0);
            if (extraMap != null) {
                for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                    extJson.put(entry.getKey(), entry.getValue());
                }
            }
            jsonObject.put(AdLogKeys.decodeString(""), extJson.toString());
            jsonObject.putOpt(AdLogKeys.decodeString(""), adInfo.getLogExtra());
            float showTime = Double.valueOf((System.currentTimeMillis() / 1000L) - TimeUtils.parseSeconds(adInfo.getLogExtra())).floatValue();
            jsonObject.putOpt(AdLogKeys.decodeString(""), showTime > 0 ? showTime : 0);
            jsonObject.putOpt(AdLogKeys.decodeString(""), adInfo.getReportTag());
            // The metric text is scaled by 100000 and truncated; "1.25" gives 125000. Text that
            // does not parse stores 0, and empty or null text leaves the key out.
            String duration = adInfo.getMetricText();
            if (!TextUtils.isEmpty(duration) && !TextUtils.isEmpty(duration)) {
                try {
                    long durationTime = (long) (Float.parseFloat(duration) * 100000);
                    jsonObject.put(AdStatsKeys.decodeString(""), durationTime);
                } catch (Throwable e) {
                    jsonObject.put(AdStatsKeys.decodeString(""), 0);
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
        }
        // Here the caller's event name is in the first slot and a fixed string in the second,
        // matching sendEvent's order.
        AdEvent adEvent = AdEvent.create(context, eventName, AdLogKeys.decodeString(""), adInfo.getAdId(), jsonObject);
        SdkManagerHolder.getEventManager().addEvent(adEvent);
        // Show tracking URLs are sent for every call when an app id is configured; there is no
        // event-name check as there is in reportAdEvent.
        if (!TextUtils.isEmpty(SdkUtils.getAppId(SdkManagerHolder.getContext()))) {
            List<String> tracks = adInfo.getShowTrackUrls();
            SdkManagerHolder.getTrackManager().send(WordListJson.build(tracks, true));
        }
        if (Logger.isEnabled()) {
            Logger.log(AdLogKeys.decodeString(""), AdStatsKeys.decodeString("") + adInfo.getAdId());
        }
        // A refresh is triggered after each detail report, after the event has been queued and
        // tracking sent.
        SdkRefresher.refresh();
    }

    public static void reportDetailed(Context context, AdInfo adInfo, String eventName, String label, long timeCost, int contentType,
                                      Map<String, Object> extraMap) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            // Time cost and content type sit at the top level of the payload, while the extra map
            // goes into a serialised data string.
            jsonObject.put(ComponentStrings.decodeString(""), timeCost);
            jsonObject.put(ComponentStrings.decodeString(""), contentType);
            if (extraMap != null) {
                for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                    dataObject.put(entry.getKey(), entry.getValue());
                }
            }
            jsonObject.put(ComponentStrings.decodeString(""), dataObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent(context, adInfo, eventName, label, jsonObject);
    }

    public static void reportMapData(Context context, AdInfo adInfo, String eventName, String label, Map<String, Object> extraMap) {
        // Same map-to-string pattern as reportMap, but the data key comes from a different
        // decoder.
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            if (extraMap != null) {
                for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                    dataObject.put(entry.getKey(), entry.getValue());
                }
            }
            jsonObject.put(ExpressStrings.decodeString(""), dataObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent(context, adInfo, eventName, label, jsonObject);
    }

    public static void reportTag(Context context, AdInfo adInfo, String eventName) {
        // Uses a fixed label; like reportWithLabel, it sends only the log extra and report tag
        // through reportAdInfo, which does not skip a null ad.
        reportAdInfo(context, adInfo, eventName, decodeString(""));
    }

    public static void reportWithLabel(Context context, AdInfo adInfo, String eventName, String label) {
        reportAdInfo(context, adInfo, eventName, label);
    }

    @JProtect
    public static void reportMessage(String message, AdInfo adInfo, String eventName) {
        // Returns before building anything for a null ad. A null message is dropped by put, so the
        // payload then holds only what sendEvent adds.
        if (adInfo == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decodeString(""), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(SdkManagerHolder.getContext(), adInfo, eventName, decodeString(""), jsonObject);
    }

    // Reverses the per-index XOR applied to obfuscated strings
    public static String decodeString(String source) {
        char[] array = source.toCharArray();
        // XOR with the index leaves the first character unchanged. For example, "cc" becomes "cb"
        // because 'c' XOR 1 is 'b'. Applying the method twice returns the input, an empty string
        // returns empty, and a null source throws.
        for (int i = 0; i < array.length; i++) {
            array[i] ^= i;
        }
        return new String(array);
    }

    @JProtect
    private static void reportAdInfo(Context context, AdInfo adInfo, String eventName, String label) {
        // The minimal payload is just log extra and report tag, and putOpt skips either when it is
        // null. The caller's label is passed through unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(AdLogKeys.decodeString(""), adInfo.getLogExtra());
            jsonObject.putOpt(AdLogKeys.decodeString(""), adInfo.getReportTag());
        } catch (JSONException e) {
        }
        // There is no null check on adInfo here, unlike sendEvent, so callers must guarantee it.
        AdEvent adEvent = AdEvent.create(context, eventName, label, adInfo.getAdId(), jsonObject);
        SdkManagerHolder.getEventManager().addEvent(adEvent);
        if (Logger.isEnabled()) {
            Logger.log(AdLogKeys.decodeString(""), AdLogKeys.decodeString("") + eventName + AdInfo.decodeString("") + label + AdInfo.decodeString("") + adInfo.getAdId());
        }
    }

    @JProtect
    public static void reportJsonOrEmpty(Context context, AdInfo adInfo, String eventName, String displayLabel, JSONObject jsonObject) {
        // Replacing null with an empty object makes sendEvent take its enrichment branch, so the
        // event carries log extra and report tag instead of a null payload.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        sendEvent(context, adInfo, eventName, displayLabel, jsonObject);
    }

    public static void reportDuration(Context context, AdInfo adInfo, String eventName, long duration) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            // The nested object is stored as a JSON object rather than as a string, with the same
            // fixed shape as reportBasic.
            dataObject.putOpt(ComponentStrings.decodeString(""), ComponentStrings.decodeString(""));
            dataObject.putOpt(CesStrings.decodeString(""), 0);
            jsonObject.putOpt(CesStrings.decodeString(""), dataObject);
            // Durations are capped at 600000; 900000 is stored as 600000, 1200 stays 1200, and
            // negative values pass through unchanged.
            jsonObject.put(CesStrings.decodeString(""), Math.min(duration, 600000L));
        } catch (Exception e) {

        }

        reportJsonOrEmpty(context, adInfo, eventName, CesStrings.decodeString(""), jsonObject);
    }

    public static void reportMapPayload(Context context, AdInfo adInfo, String eventName, String displayLabel, Map<String, Object> data) {
        // Same pattern as reportMap, but the key comes from this class's own decoder.
        JSONObject dataObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            if (data != null) {
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    dataObject.put(entry.getKey(), entry.getValue());
                }
            }
            jsonObject.put(decodeString(""), dataObject.toString());
        } catch (Throwable e) {
            Logger.error(e.toString());
        }
        sendEvent(context, adInfo, eventName, displayLabel, jsonObject);
    }

    /**
     * Sends a single numeric value under one key, using the shared context rather than a
     * caller-supplied one.
     */
    public static void reportTimeValue(AdInfo adInfo, String eventName, long pv) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CesStrings.decodeString(""), pv);
        } catch (Exception e) {

        }
        sendEvent(SdkManagerHolder.getContext(), adInfo, eventName, CesStrings.decodeString(""), jsonObject);
    }

    public static void reportJsonWithDuration(Context context, AdInfo adInfo, String eventName, String displayLabel, JSONObject data, long duration) {
        // Unlike most methods here, a missing context, ad or data silently sends nothing.
        if (context == null || adInfo == null || data == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(AdStatsKeys.decodeString(""), data.toString());
            jsonObject.put(AdStatsKeys.decodeString(""), duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendEvent(context, adInfo, eventName, displayLabel, jsonObject);
    }

    public static void reportJsonWithTime(Context context, AdInfo adInfo, String eventName, String displayLabel, long updateTime, JSONObject data) {
        // The same guard as reportJsonWithDuration; the update time goes at the top level and the
        // data is serialised to a string.
        if (context == null || adInfo == null || data == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(EventParamKeys.decodeString(""), updateTime);
            jsonObject.put(EventParamKeys.decodeString(""), data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendEvent(context, adInfo, eventName, displayLabel, jsonObject);
    }

    public static void reportJsonPayload(Context context, AdInfo adInfo, String eventName, String displayLabel, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        // Null data still sends an event whose payload holds only what sendEvent adds, unlike
        // reportJson, which switches to reportAdInfo.
        if (data != null) {
            try {
                jsonObject.put(AdInfo.Strings.decodeString(""), data.toString());
            } catch (Exception e) {

            }
        }

        sendEvent(context, adInfo, eventName, displayLabel, jsonObject);
    }

    public static void reportJson(Context context, AdInfo adInfo, String eventName, String displayLabel, JSONObject data) {
        // Null data falls back to reportAdInfo with the same label, so the event still goes out,
        // with only log extra and report tag.
        if (data != null) {

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put(EventParamKeys.decodeString(""), data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            sendEvent(context, adInfo, eventName, displayLabel, jsonObject);
        } else {
            reportAdInfo(context, adInfo, eventName, displayLabel);
        }
    }

    public static void reportMapLog(Context context, AdInfo adInfo, String eventName, String label, Map<String, Object> extraMap) {
        // Map entries are serialised into one string value, like reportMap, and any exception is
        // ignored so the event is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject extExtra = new JSONObject();
            if (extraMap != null) {
                for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                    extExtra.put(entry.getKey(), entry.getValue());
                }
            }
            jsonObject.put(BaseStrings.decodeString(""), extExtra.toString());
        } catch (Exception e) {

        }

        sendEvent(context, adInfo, eventName, label, jsonObject);
    }

    @JProtect
    private static void sendEvent(Context context, AdInfo adInfo, String eventName, String label, JSONObject jsonObject) {
        // The central path for most public methods; a null ad ends the call without queuing
        // anything.
        if (adInfo == null) {
            return;
        }
        try {
            // The caller's JSON object is modified in place, so a payload passed to
            // reportJsonOrEmpty comes back with these two keys added.
            if (jsonObject != null) {
                jsonObject.putOpt(decodeString(""), adInfo.getLogExtra());
                jsonObject.putOpt(decodeString(""), adInfo.getReportTag());
            } else {
                Logger.log(decodeString(""), decodeString(""));
            }
        } catch (JSONException e) {
        }
        AdEvent adEvent = AdEvent.create(context, eventName, label, adInfo.getAdId(), jsonObject);
        SdkManagerHolder.getEventManager().addEvent(adEvent);
        if (Logger.isEnabled()) {
            Logger.log(decodeString(""), decodeString("") + eventName + decodeString("") + label + decodeString("") + adInfo.getAdId());
        }
    }

    /**
     * This method, reportMapExtra and reportMapError share one pattern and differ only in which
     * decoder supplies the data key and in how failures are reported.
     */
    public static void reportMapAlt(Context context, AdInfo adInfo, String tag, String label, Map<String, Object> adDetails) {
        JSONObject jsonObject = new JSONObject();

        JSONObject json = new JSONObject();

        try {
            if (adDetails != null) {
                for (Map.Entry<String, Object> entry : adDetails.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            jsonObject.put(CesStrings.decodeString(""), json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent(context, adInfo, tag, label, jsonObject);
    }

    public static void reportMapExtra(Context context, AdInfo adInfo, String tag, String label, Map<String, Object> adDetails) {
        JSONObject jsonObject = new JSONObject();

        JSONObject json = new JSONObject();

        try {
            if (adDetails != null) {
                for (Map.Entry<String, Object> entry : adDetails.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            jsonObject.put(ComponentStrings.decodeString(""), json.toString());
        } catch (Throwable e) {
            Logger.error(e.toString());
        }

        sendEvent(context, adInfo, tag, label, jsonObject);

    }

    public static void reportMapError(Context context, AdInfo adInfo, String tag, String label, Map<String, Object> adDetails) {
        // A JSONException is printed and the event is still sent, with the data key absent if the
        // copy failed partway.
        JSONObject jsonObject = new JSONObject();

        JSONObject json = new JSONObject();

        try {
            if (adDetails != null) {
                for (Map.Entry<String, Object> entry : adDetails.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            jsonObject.put(BaseStrings.decodeString(""), json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEvent(context, adInfo, tag, label, jsonObject);
    }
}
