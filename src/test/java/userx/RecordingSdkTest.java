/*
 * Robolectric tests of the recording SDK's set-up and event writing. Each test starts from
 * SdkTestSupport.freshSdk, which resets the SDK's static state. Most tests then go through
 * startBehindKeyCheck, which runs init in a chosen mode and grants recording as an accepted
 * account would. Assertions read the JSON lines the SDK writes to a stream folder's meta.stream
 * file, from the current folder or from one listed by StreamStorage after an upload, and also the
 * requests the test server received.
 */
package userx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static userx.SdkTestSupport.events;
import static userx.SdkTestSupport.find;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import pro.userx.UserX;
import pro.userx.userattributes.Action;
import pro.userx.userattributes.Attribute;
import pro.userx.userattributes.Type;
import standin.userx.UserXServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordingSdkTest {

    /**
     * The Robolectric application, handed back by freshSdk for each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The SDK keeps its state in static fields, flags and the shared session manager, so it
        // has to be reset before every test or it carries over from the previous one.
        app = SdkTestSupport.freshSdk();
    }

    /** No recording thread of this test may go on into another test's activities. */
    @After
    public void tearDown() {
        EventSink.stopRecording(true);
    }

    @Test
    public void initAsksTheServerWhichRefusesAndTheNextStartIsLockedOut() throws Exception {
        // Plain init. SdkTestSupport waits up to about two seconds for the background part to
        // register its receivers, then idles the main looper so the config download runs before
        // the assertions.
        SdkTestSupport.init(app, "normal");

        // Exactly one config request is expected, carrying the test key; its body is JSON whose
        // appPackage equals this app's package.
        List<UserXServerStandIn.Upload> asked = SdkTestSupport.server.received("api/getConfigs");
        assertEquals(1, asked.size());
        assertEquals(SdkTestSupport.KEY, asked.get(0).apiKey);
        assertEquals(app.getPackageName(), new JSONObject(new String(asked.get(0).body)).getString("appPackage"));
        // The server refuses every key, so the stored licence expiry is the server's blocking
        // duration, and neither recording nor tracking is allowed.
        assertEquals(UserXServerStandIn.BLOCKING_DURATION, ApiKeyStore.getLicenseExpiry());
        assertFalse(EventSink.canRecord());
        assertFalse(EventSink.getInstance().getSessionManager().isTrackingActive());

        // a new process of the same app version: the key check passes, the lock-out stops it
        ((java.util.concurrent.atomic.AtomicBoolean) SdkTestSupport.field(EventSink.class, "initialized").get(null)).set(false);
        UserX.init(SdkTestSupport.KEY);
        assertFalse(EventSink.isInitialized());
        // a key the check refuses never reaches the server
        EventSink.getApi().initSdk(null, "not a key", false);
        assertFalse(EventSink.isInitialized());
    }

    @Test
    public void eventsUserIdAndAttributesAreWrittenAsStreamEvents() throws Exception {
        // Returns the singleton sink with video, session recording and 3 fps granted, no blocking,
        // and a session started.
        EventSink sink = SdkTestSupport.startBehindKeyCheck(app, "normal");
        // A resumed activity lets events go straight into the current stream;
        // eventsWithoutAnActivityWaitForTheSessionUpload covers the case without one.
        Robolectric.buildActivity(SdkTestSupport.Screen.class).setup();

        HashMap<String, String> params = new HashMap<>();
        params.put("sku", "gold");
        sink.addClientParams("purchase", params);
        sink.addClientParams("share", "channel", "mail");
        // A 120-character name, which is cut to 100 characters when it is written.
        String longName = new String(new char[120]).replace('\0', 'n');
        // Both attributes go in one call, yet only one USER_ATTRIBUTE event is written: the
        // long-named counter, whose INCREMENT action is written as INCR.
        sink.pushUserAttributes(new Attribute(longName, 3, Type.COUNTER, Action.INCREMENT),
                new Attribute("plan", null, Type.STRING, Action.SET));
        // A single string here sets the user id, so it appears both as a USER_ID event and from
        // getUserId.
        sink.logEvent("user-42");

        List<JSONObject> events = events(null);
        assertEquals("gold", find(events, "EVENT", "purchase").getJSONObject("params").getString("sku"));
        assertEquals("mail", find(events, "EVENT", "share").getJSONObject("params").getString("channel"));
        JSONObject attribute = find(events, "USER_ATTRIBUTE", null);
        assertEquals(100, attribute.getString("name").length());
        assertEquals("INCR", attribute.getString("action"));
        assertEquals(1, events.stream().filter(e -> e.optString("type").equals("USER_ATTRIBUTE")).count());
        assertEquals("user-42", find(events, "USER_ID", null).getString("value"));
        assertEquals("user-42", sink.getUserId());
        assertNotNull(find(events, "ACTIVITY", null));
    }

    @Test
    public void theVideoQualitySettingHighGivesFullWidthFrames() throws Exception {
        // The quality is read during start-up, so the property is set only around
        // startBehindKeyCheck and cleared in finally to leave other tests at the default.
        System.setProperty("userx.video_quality", "HIGH");
        try {
            SdkTestSupport.startBehindKeyCheck(app, "normal");
        } finally {
            System.clearProperty("userx.video_quality");
        }
        SdkTestSupport.Screen screen = Robolectric.buildActivity(SdkTestSupport.Screen.class).setup().get();
        // lastFrame waits for a settled frame and decodes it; with HIGH its width equals the decor
        // view's, so the frame is not down-scaled.
        assertEquals(screen.getWindow().getDecorView().getWidth(), SdkTestSupport.lastFrame().getWidth());
    }

    @Test
    public void eventsWithoutAnActivityWaitForTheSessionUpload() throws Exception {
        EventSink sink = SdkTestSupport.startBehindKeyCheck(app, "normal");
        // With no activity resumed, the event is not yet in the current stream's meta.stream.
        sink.addClientParams("late");
        assertNull(find(events(null), "EVENT", "late"));

        // uploadSession closes the stream; the newest snapshot folder holds the held-back event
        // and a TIME_INFO event.
        EventSink.uploadSession(app);
        List<Snapshot> streams = StreamStorage.listSnapshots();
        List<JSONObject> events = events(streams.get(streams.size() - 1).getUrl());
        assertNotNull(find(events, "EVENT", "late"));
        assertNotNull(find(events, "TIME_INFO", null));
    }

    @Test
    public void batteryAndNetworkBroadcastsBecomeDeviceStateEvents() throws Exception {
        SdkTestSupport.startBehindKeyCheck(app, "normal");
        Robolectric.buildActivity(SdkTestSupport.Screen.class).setup();

        // Level 45 of scale 50 is written as the percentage 45 * 100 / 50 = 90, as a string.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // No active network makes the connectivity receiver report the type NONE.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the work the receivers posted to the main looper before the next broadcast is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // the battery receiver reports one reading only
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10));
        shadowOf(Looper.getMainLooper()).idle();

        List<JSONObject> events = events(null);
        assertEquals("90", find(events, "SYSTEM", "BATTERY_STATUS").getJSONObject("params").getString("level"));
        // The second broadcast, with level 10, adds no further BATTERY_STATUS event.
        assertEquals(1, events.stream().filter(e -> e.optString("name").equals("BATTERY_STATUS")).count());
        assertEquals("NONE", find(events, "SYSTEM", "USERX_NETWORK_TYPE").getJSONObject("params").getString("value"));
    }

    @Test
    public void manualModeRecordsOnlyBetweenManualStartAndStop() throws Exception {
        // In manual mode the startSession inside startBehindKeyCheck does not turn tracking on.
        EventSink sink = SdkTestSupport.startBehindKeyCheck(app, "manual");
        assertFalse(sink.getSessionManager().isTrackingActive());
        assertFalse(sink.startSession());

        // The manual start is posted to the main looper; idling it turns tracking on and writes
        // the START event.
        sink.startManualSession();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sink.getSessionManager().isTrackingActive());
        assertEquals("START", find(events(null), "SYSTEM", "MANUAL_SESSION_RECORDING").getJSONObject("params").getString("action"));

        // stopSession ends tracking and closes the stream, so DEVICE_INFO and the STOP event are
        // read from the newest snapshot folder.
        sink.stopSession();
        assertFalse(sink.getSessionManager().isTrackingActive());
        List<Snapshot> streams = StreamStorage.listSnapshots();
        List<JSONObject> events = events(streams.get(streams.size() - 1).getUrl());
        JSONObject device = find(events, "DEVICE_INFO", null);
        assertFalse(device.getBoolean("root"));
        assertEquals(app.getResources().getConfiguration().screenWidthDp, device.getInt("screenWidthDp"));
        assertEquals(ApiKeyStore.getExternalId(), device.getString("externalDeviceId"));
        // triggerMode is absent here and true only in the trigger-mode session of the last test.
        assertFalse(device.has("triggerMode"));
        assertNotNull(events.stream().filter(e -> e.optString("name").equals("MANUAL_SESSION_RECORDING")
                && e.optJSONObject("params").optString("action").equals("STOP")).findFirst().orElse(null));
        // after a stop the next manual start has to be accepted again
        assertFalse(sink.startSession());
    }

    @Test
    public void triggerModeKeepsOnlyMarkedSessionsForUpload() throws Exception {
        EventSink sink = SdkTestSupport.startBehindKeyCheck(app, "trigger");
        sink.setPaused(true); // no frames: only the sessions' folders are counted here
        Robolectric.buildActivity(SdkTestSupport.Screen.class).setup();
        sink.addClientParams("unmarked");
        // An unmarked trigger-mode session leaves no snapshot folder after the upload step.
        EventSink.uploadSession(app);
        assertTrue(StreamStorage.listSnapshots().isEmpty());

        sink.addClientParams("marked");
        // Marking keeps the session: one folder holding the marked event, with triggerMode true in
        // its DEVICE_INFO.
        sink.markSessionToUpload();
        EventSink.uploadSession(app);
        List<Snapshot> streams = StreamStorage.listSnapshots();
        assertEquals(1, streams.size());
        List<JSONObject> events = events(streams.get(0).getUrl());
        assertNotNull(find(events, "EVENT", "marked"));
        assertTrue(find(events, "DEVICE_INFO", null).getBoolean("triggerMode"));
        // The upload is queued as WorkManager work tagged DATA_SERVICE_ID and is still ENQUEUED
        // when it is checked.
        List<WorkInfo> uploads = WorkManager.getInstance(app).getWorkInfosByTag("DATA_SERVICE_ID").get();
        assertEquals(WorkInfo.State.ENQUEUED, uploads.get(0).getState());
    }
}
