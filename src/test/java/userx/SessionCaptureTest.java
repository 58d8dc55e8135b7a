/*
 * Robolectric tests of what the SDK captures during a started normal-mode session: activity and
 * screen events, touches and keys through its window callback, frames with tracked views masked,
 * the storage cap, crashes, the background upload, time sync and third-party ids. setUp resets the
 * SDK with freshSdk and starts recording behind the key check, and tearDown stops recording. Each
 * test drives a Screen activity and reads the JSON events of the current or a closed stream
 * folder. Where the work runs on other threads or on the main looper, the tests poll with await or
 * bounded loops.
 */
package userx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static userx.SdkTestSupport.await;
import static userx.SdkTestSupport.current;
import static userx.SdkTestSupport.currentOrNone;
import static userx.SdkTestSupport.events;
import static userx.SdkTestSupport.find;
import static userx.SdkTestSupport.lastFrame;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.Window;

import com.instacart.library.truetime.TrueTime;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pro.userx.server.model.request.ThirdPartyId;
import standin.userx.UserXServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionCaptureTest {

    private Application app;
    /**
     * The started singleton sink that every test works through.
     */
    private EventSink sink;

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.freshSdk();
        sink = SdkTestSupport.startBehindKeyCheck(app, "normal");
    }

    /**
     * Builds a single-pointer MotionEvent, with down time and event time both now, and sends it
     * through the window's callback, the path TouchWindowCallback intercepts.
     */
    private static void touch(Window window, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        window.getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** No recording thread of this test may go on into another test's activities. */
    @After
    public void tearDown() {
        EventSink.stopRecording(true);
    }

    @Test
    public void activitiesAndScreenNamesAreTracked() throws Exception {
        // Once the Screen class is registered, its window callback is not wrapped in a
        // TouchWindowCallback, as the last assertion checks.
        sink.registerScreens(SdkTestSupport.Screen.class);
        ActivityController<SdkTestSupport.Screen> screen = Robolectric.buildActivity(SdkTestSupport.Screen.class).setup();
        sink.registerScreen("Checkout");
        // The pause adds the second ACTIVITY event. The SCREEN events are the automatic Screen
        // title followed by the manual Checkout one, tagged with the activity's class name.
        screen.pause();

        List<JSONObject> activity = current("ACTIVITY");
        assertEquals(SdkTestSupport.Screen.class.getName(), activity.get(0).getString("id"));
        assertEquals("RESUME", activity.get(0).getString("phase"));
        assertEquals("PAUSE", activity.get(1).getString("phase"));
        List<JSONObject> screens = current("SCREEN");
        assertEquals("Screen", screens.get(0).getString("title"));
        assertFalse(screens.get(0).getBoolean("manual"));
        assertEquals("Checkout", screens.get(1).getString("title"));
        assertEquals(SdkTestSupport.Screen.class.getName(), screens.get(1).getString("className"));
        assertFalse(screen.get().getWindow().getCallback() instanceof TouchWindowCallback);
    }

    @Test
    public void touchesKeysAndKeyboardInputBecomeEvents() throws Exception {
        SdkTestSupport.Screen screen = Robolectric.buildActivity(SdkTestSupport.Screen.class).setup().get();
        Window window = screen.getWindow();
        assertTrue(window.getCallback() instanceof TouchWindowCallback);
        int[] at = new int[2];
        screen.button.getLocationOnScreen(at);
        // A point 20 px into the button at half its height, in screen coordinates.
        float x = at[0] + 20, y = at[1] + screen.button.getHeight() / 2f;

        // The inputs give five TOUCH events: a tap, a swipe (DOWN plus five MOVEs, six points,
        // ending off the button), a long tap held past the long-press timeout, and two keyboard
        // presses from the JavaScript bridge.
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        touch(window, MotionEvent.ACTION_UP, x, y);
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 5; step++) {
            touch(window, MotionEvent.ACTION_MOVE, x + step * 30, y);
        }
        touch(window, MotionEvent.ACTION_UP, x + 150, y);
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        // Sleeping the long-press timeout plus 200 ms on the wall clock makes this press a long
        // one.
        Thread.sleep(ViewConfigurationTimeout.LONG_PRESS + 200);
        touch(window, MotionEvent.ACTION_UP, x, y);
        new HighlightManager.JsBridge().onKeyDown();
        new HighlightManager.JsBridge().onKeyDown();
        // The events are written off the test thread, so await polls until all five are present.
        await(() -> currentOrNone("TOUCH").size() == 5);

        List<JSONObject> touches = current("TOUCH");
        JSONObject tap = touches.get(0);
        assertEquals("TAP", tap.getString("kind"));
        assertEquals("android.widget.Button", tap.getString("viewClass"));
        assertEquals("Buy", tap.getString("viewTitle"));
        assertFalse(tap.getBoolean("unresponsive"));
        assertEquals((int) x, tap.getJSONArray("points").getJSONObject(0).getInt("x"));
        assertEquals("SWIPE", touches.get(1).getString("kind"));
        assertFalse(touches.get(1).has("viewClass"));
        assertEquals(6, touches.get(1).getJSONArray("points").length());
        assertEquals("LONG_TAP", touches.get(2).getString("kind"));
        for (JSONObject keyboard : touches.subList(3, 5)) {
            assertEquals("Keyboard", keyboard.getString("viewTitle"));
            assertEquals(1, keyboard.getJSONArray("points").length());
        }

        // A volume key is not logged until setEventsEnabled(true); after that it is written as a
        // KEY_PRESSED SYSTEM event with key VOLUME_UP.
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
        window.getCallback().dispatchKeyEvent(volume);
        assertNull(find(events(null), "SYSTEM", "KEY_PRESSED"));
        sink.setEventsEnabled(true);
        window.getCallback().dispatchKeyEvent(volume);
        assertEquals("VOLUME_UP", find(events(null), "SYSTEM", "KEY_PRESSED").getJSONObject("params").getString("key"));
    }

    /** ViewConfiguration's long-press timeout, read once. */
    private static final class ViewConfigurationTimeout {
        static final int LONG_PRESS = android.view.ViewConfiguration.getLongPressTimeout();
    }

    @Test
    public void framesOfTheScreenAreStoredWithTrackedViewsMasked() throws Exception {
        // Only create runs at first, so trackView gets the button before the activity is started,
        // resumed and made visible.
        ActivityController<SdkTestSupport.Screen> controller = Robolectric.buildActivity(SdkTestSupport.Screen.class).create();
        SdkTestSupport.Screen screen = controller.get();
        sink.trackView(screen.button);
        controller.start().postCreate(null).resume().visible();
        Bitmap frame = lastFrame();
        // Frames may be down-scaled, and scale maps screen coordinates to frame pixels: a 480 px
        // decor view in a 240 px frame gives 2, so screen x 100 becomes frame x 50.
        float scale = (float) screen.getWindow().getDecorView().getWidth() / frame.getWidth();
        int[] at = new int[2];
        screen.button.getLocationOnScreen(at);
        int pixel = frame.getPixel((int) ((at[0] + 20) / scale), (int) ((at[1] + screen.button.getHeight() / 2) / scale));
        // The button's white background has to come out near black, with each channel below 60.
        assertTrue(Color.red(pixel) < 60 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    @Test
    public void noFrameIsStoredPastTheStorageCap() throws Exception {
        // A one-byte cap, which any stored data exceeds.
        sink.setMaxStorageBytes(1);
        // the stream is past the cap before the first capture round can check it
        StreamingService.pushSessionStart();
        Robolectric.buildActivity(SdkTestSupport.Screen.class).setup();
        // A SKIP_SCREEN_CAPTURE SYSTEM event is logged instead, and screens.bin is never created.
        await(() -> find(currentOrNone("SYSTEM"), "SYSTEM", "SKIP_SCREEN_CAPTURE") != null);
        assertFalse(new File(StreamingService.getCurrentStreamPath(), "screens.bin").exists());
    }

    @Test
    public void anUncaughtExceptionLeavesACrashEventAndReachesThePreviousHandler() throws Exception {
        Robolectric.buildActivity(SdkTestSupport.Screen.class).setup();
        // The default handler is swapped for one that collects what it is handed, and the original
        // is restored in finally so later tests keep it.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            // Runs after the swap, so the handler CrashHandler installs has the collecting one as
            // its previous handler.
            CrashHandler.init();
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            // join returns only after the handler chain has run on the crashing thread.
            crashing.start();
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }

        assertEquals("boom", handedOn.get(0).getMessage());
        List<JSONObject> closed = null;
        // The crash closes the stream, so all snapshot folders are searched for the CRASH event;
        // the last match wins.
        for (Snapshot stream : StreamStorage.listSnapshots()) {
            if (find(events(stream.getUrl()), "CRASH", null) != null) {
                closed = events(stream.getUrl());
            }
        }
        JSONObject crash = find(closed, "CRASH", null);
        assertEquals("boom", crash.getString("message"));
        assertTrue(crash.getString("stackTrace").contains("IllegalStateException"));
        // The CRASH event's externalId is CrashHandler's session id.
        assertEquals(CrashHandler.getSessionId(), crash.getString("externalId"));
        assertNotNull(find(closed, "DEVICE_INFO", null));
    }

    @Test
    public void goingToTheBackgroundUploadsTheSessionAndItsFilesGo() throws Exception {
        ActivityController<SdkTestSupport.Screen> screen = Robolectric.buildActivity(SdkTestSupport.Screen.class).setup();
        sink.addClientParams("paid");
        // With the icon flag set and a red icon installed, the background step also sends the icon
        // to api/uploadAppIcon.
        ApiKeyStore.setNeedToUploadAppIcon(true);
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.RED));

        // TRIM_MEMORY_UI_HIDDEN signals that the app went to the background; it is also logged as
        // an ON_TRIM_MEMORY event.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // the upload is queued with a 5 s delay, which WorkManager measures on the wall clock
        for (int i = 0; i < 40 && SdkTestSupport.server.received("api/uploadVideo").isEmpty(); i++) {
            // Each round advances the looper by a second and sleeps 200 ms on the wall clock, for
            // up to 40 rounds, until the upload arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }

        // One upload of the stream, sent with the test key and holding the client event, the trim
        // event and device info.
        List<UserXServerStandIn.Upload> videos = SdkTestSupport.server.received("api/uploadVideo");
        assertEquals(1, videos.size());
        String stream = new String(videos.get(0).body);
        assertTrue(stream.contains("\"name\":\"paid\""));
        assertTrue(stream.contains("\"name\":\"ON_TRIM_MEMORY\""));
        assertTrue(stream.contains("DEVICE_INFO"));
        assertEquals(SdkTestSupport.KEY, videos.get(0).apiKey);
        // After the upload the stream's folder is gone.
        assertFalse(new File(StreamingService.getStreamPath(videos.get(0).streamName)).exists());
        JSONObject icon = new JSONObject(new String(SdkTestSupport.server.received("api/uploadAppIcon").get(0).body));
        assertFalse(icon.getString("iconBase64").isEmpty());

        // back in the foreground, a new session starts
        screen.pause().resume();
        List<JSONObject> activity = current("ACTIVITY");
        assertEquals("RESUME", activity.get(activity.size() - 1).getString("phase"));
        assertTrue(sink.getSessionManager().isTrackingActive());
    }

    @Test
    public void timeIsSyncedFromTheConfiguredHost() throws Exception {
        // syncTime(true) queries the time host that freshSdk put in userx.time_host; TrueTime is
        // polled for up to about 5 s.
        TimerHelper.syncTime(true);
        for (int i = 0; i < 100 && !TrueTime.isInitialized(); i++) {
            Thread.sleep(50);
        }
        assertTrue(TrueTime.isInitialized());
        // After touch, Clock.now stays within a second of the device clock.
        Clock.touch();
        assertTrue(Math.abs(Clock.now() - System.currentTimeMillis()) < 1000);

        // A session start writes TIME_INFO with the synced time and the device time, also within a
        // second of each other.
        StreamingService.pushSessionStart();
        JSONObject time = find(events(null), "TIME_INFO", null);
        assertTrue(time.getLong("synced") > 0);
        assertTrue(Math.abs(time.getLong("synced") - time.getLong("device")) < 1000);
    }

    @Test
    public void aFrameAfterAPauseInCapturingIsNotSkippedAsSlow() throws Exception {
        // lastFrame settles the first capture, so the IMAGE count is taken after it.
        SdkTestSupport.Screen screen = Robolectric.buildActivity(SdkTestSupport.Screen.class).setup().get();
        lastFrame();
        int frames = current("IMAGE").size();
        // the main looper runs a second at a time, so no two capture rounds are closer than that;
        // the screen changes once a capture already under way is done
        for (int i = 0; i < 30 && current("IMAGE").size() == frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            // The button turns red in the second round, so the next capture differs from the
            // stored frame.
            if (i == 1) {
                screen.button.setBackgroundColor(Color.RED);
            }
        }
        // Exactly one new frame is stored: the capture after the idle second is not skipped as
        // slow.
        assertEquals(frames + 1, current("IMAGE").size());
    }

    @Test
    public void aCancelledGestureLeavesNoTrailForTheNextTap() throws Exception {
        Window window = Robolectric.buildActivity(SdkTestSupport.Screen.class).setup().get().getWindow();
        // The cancel must drop the gesture's points, so the later DOWN and UP at the start point
        // give a TAP rather than a swipe.
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        touch(window, MotionEvent.ACTION_MOVE, 200, 10);
        touch(window, MotionEvent.ACTION_CANCEL, 200, 10);
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        touch(window, MotionEvent.ACTION_UP, 10, 10);
        await(() -> !currentOrNone("TOUCH").isEmpty());
        assertEquals("TAP", current("TOUCH").get(0).getString("kind"));
    }

    @Test
    public void aSearchRequestReachesTheActivity() throws Exception {
        Window window = Robolectric.buildActivity(SdkTestSupport.Screen.class).setup().get().getWindow();
        // The callback passes the search request on and returns the activity's true result.
        assertTrue(window.getCallback().onSearchRequested(new SearchEvent(null)));
    }

    @Test
    public void thirdPartyIdsReachTheDeviceInfo() throws Exception {
        Robolectric.buildActivity(SdkTestSupport.Screen.class).setup();
        // The second id for the same key replaces the first. finalizeStream closes the stream and
        // returns its name, and that stream's DEVICE_INFO carries af-2.
        sink.setThirdPartyId(ThirdPartyId.APPSFLYER, "af-1");
        sink.setThirdPartyId(ThirdPartyId.APPSFLYER, "af-2");
        String stream = StreamingService.finalizeStream(app, false);
        assertEquals("af-2", find(events(stream), "DEVICE_INFO", null).getJSONObject("thirdPartyIds").getString("APPSFLYER"));
    }
}
