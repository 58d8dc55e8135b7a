// Stand-in for the Pangle SDK's manager holder: the SDK context and settings, the tracking-URL sender and the event
// pipeline; sender and pipeline record what they are handed.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.report.AdEvent;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public final class SdkManagerHolder {
    private static Context context;
    private static final Settings SETTINGS = new Settings();
    private static final TrackManager TRACKS = new TrackManager();
    private static final EventManager EVENTS = new EventManager();

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() { return context; }
    public static Settings getSettings() { return SETTINGS; }
    public static TrackManager getTrackManager() { return TRACKS; }
    public static EventManager getEventManager() { return EVENTS; }

    public static final class Settings {
        public boolean reportEnabled = true;

        public boolean isReportEnabled() {
            return reportEnabled;
        }
    }

    public static final class TrackManager {
        public final List<JSONArray> sent = new ArrayList<>();

        public void send(JSONArray urls) {
            sent.add(urls);
        }
    }

    public static final class EventManager {
        public final List<AdEvent> events = new ArrayList<>();

        public void addEvent(AdEvent event) {
            events.add(event);
        }
    }
}
