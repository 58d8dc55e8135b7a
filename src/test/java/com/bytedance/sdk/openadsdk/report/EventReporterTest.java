/*
 * Robolectric tests for EventReporter that check what each report call hands to the SDK's
 * pipeline. Events are collected in the event manager's list and URL batches in the track
 * manager's list. setUp initialises the SDK holder, turns reporting on, sets an app id and empties
 * both lists. The tests then assert on the tag, label, ad id and JSON of each event, on which URLs
 * are tracked, and on calls that must produce nothing.
 */
package com.bytedance.sdk.openadsdk.report;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.SdkManagerHolder;
import com.bytedance.sdk.openadsdk.core.SdkRefresher;
import com.bytedance.sdk.openadsdk.core.SdkUtils;
import com.bytedance.sdk.openadsdk.core.model.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.stats.AdTimerRecorder;
import com.bytedance.sdk.openadsdk.dislike.DislikeManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The SDK's keys and labels stay hidden: their stand-in tables hand back "", so every key here is "".
// Library code: runs on a plain Application, not the app's.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Its show URL list holds a real URL plus an empty one, and its click list holds one URL. The
     * tests expect only the real show URL to be tracked, and the click URL to go out only for the
     * click event.
     */
    private final AdInfo ad = new AdInfo("ad-1", "1700000000", "tag-7", true, "0.5",
            Arrays.asList("https://click"), Arrays.asList("https://show", ""));
    /** No log extra nor report tag: what a report puts last under "" is left for the pipeline to see. */
    private final AdInfo bare = new AdInfo("ad-2", null, null, false, null, null, null);
    /**
     * Both lists are the managers' own, read live, so reports made during a test appear in them
     * without any callback.
     */
    private List<AdEvent> events;
    private List<JSONArray> tracks;

    @Before
    public void setUp() {
        SdkManagerHolder.init(context);
        // Set again before every test because some tests turn reporting off or clear the app id.
        SdkManagerHolder.getSettings().reportEnabled = true;
        SdkUtils.appId = "5001";
        events = SdkManagerHolder.getEventManager().events;
        events.clear();
        tracks = SdkManagerHolder.getTrackManager().sent;
        tracks.clear();
    }

    /**
     * Asserts that exactly one event is pending and removes it, so each later call sees only what
     * was reported after it.
     */
    private AdEvent only() {
        assertEquals(1, events.size());
        return events.remove(0);
    }

    @Test
    public void showAndMessageReportsReachThePipeline() throws Exception {
        int refreshes = SdkRefresher.refreshCount;
        EventReporter.reportAdDetail(context, ad, "banner", null);
        AdEvent show = only();
        assertEquals("banner", show.tag);
        assertEquals("", show.label);
        assertEquals("ad-1", show.adId);
        assertEquals(50000L, show.json.getLong(""));
        // Of the two show URLs, only the non-empty one is expected in the first track batch.
        assertEquals(1, tracks.get(0).length());
        assertEquals("https://show", tracks.get(0).getString(0));
        // A detail report is expected to trigger one SDK refresh, counted from the value read
        // before the call.
        assertEquals(refreshes + 1, SdkRefresher.refreshCount);

        EventReporter.reportMessage("hello", ad, "banner");
        assertEquals("tag-7", only().json.getString(""));
        EventReporter.reportMapData(context, ad, "banner", "shown", Collections.singletonMap("k", "v"));
        assertEquals("shown", only().label);
    }

    @Test
    public void reportsWithoutAnAdOrWithReportingOffSendNothing() {
        EventReporter.reportMessage("hello", null, "banner");
        EventReporter.reportMap(context, null, "banner", "x", null);
        // Each of these three calls lacks something: the first two have no ad and this one has no
        // context. The next has everything but reporting turned off, and none of the four may add
        // an event.
        EventReporter.reportTiming(null, ad, "load", 0);
        SdkManagerHolder.getSettings().reportEnabled = false;
        EventReporter.reportTiming(context, ad, "load", 0);
        assertTrue(events.isEmpty());
        SdkManagerHolder.getSettings().reportEnabled = true;
        EventReporter.reportTiming(context, ad, "load", 0);
        assertEquals("load", only().tag);
    }

    @Test
    public void clickTracksGoOutOnlyForTheClickEventOfAConfiguredApp() throws Exception {
        AdExtraInfo extra = new AdExtraInfo(Collections.singletonMap("k", "v"));
        EventReporter.reportAdEvent(context, "other", ad, extra, "feed", false, null, 1);
        assertEquals("feed", only().tag);
        assertTrue(tracks.isEmpty());
        // The empty label is the click event the test name speaks of. With the flag set and an app
        // id configured, this call sends the click URL.
        EventReporter.reportAdEvent(context, "", ad, extra, "feed", true, null, 1);
        assertEquals("https://click", tracks.get(0).getString(0));
        EventReporter.reportRawEvent(ad, "feed", "lbl", "", 3, 4, new JSONObject());
        // The index is 1, not 0, because only() never took the click event above, so it still sits
        // first.
        AdEvent raw = events.get(1);
        assertEquals(3, raw.value);
        assertEquals("", raw.type);
        // The raw event adds a second track batch beside the click one.
        assertEquals(2, tracks.size());
        SdkUtils.appId = null;
        EventReporter.reportAdEvent(context, "", ad, extra, "feed", true, null, 1);
        // With no app id, the same click call leaves the batch count at 2.
        assertEquals(2, tracks.size());
    }

    @Test
    public void mapReportLeavesTheCallersMapAlone() throws Exception {
        // A mutable copy, so any write by the reporter into the caller's map would show in the
        // size check below.
        Map<String, Object> data = new HashMap<>(Map.of("", 42L, "k", "v"));
        EventReporter.reportMapWithAd(bare, "banner", data);
        assertEquals(2, data.size());
        assertTrue(only().json.getString("").contains("\"k\":\"v\""));
        // Map.of is immutable, so a report that wrote into the caller's map would throw
        // UnsupportedOperationException here.
        EventReporter.reportMapWithAd(bare, "banner", Map.of("k", "w"));
        assertTrue(only().json.getString("").contains("\"k\":\"w\""));
        EventReporter.reportMapWithAd(ad, "banner", Collections.emptyMap());
        // With an empty map and an ad that has a report tag, the tag is what lands under the key.
        assertEquals("tag-7", only().json.getString(""));
    }

    @Test
    public void dislikeAndElapsedReportsAreHandedOn() {
        List<FilterWord> words = Collections.singletonList(new FilterWord());
        EventReporter.reportFilterWords(ad, words);
        // assertSame: the caller's list instance itself, not a copy, must reach the dislike
        // manager, keyed by the ad.
        assertSame(words, DislikeManager.getInstance().reported.get(ad));
        EventReporter.reportElapsed(context, "render", 120L);
        assertEquals(Long.valueOf(120L), AdTimerRecorder.recorded.get("render"));
    }
}
