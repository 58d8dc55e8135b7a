package userx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import pro.userx.Bootstrap;
import pro.userx.UserX;
import pro.userx.server.UploadScheduler;
import standin.userx.UserXServerStandIn;

/** Shared set-up of the recording SDK tests: the server stand-in, WorkManager, a fresh SDK. */
final class SdkTestSupport {

    /** A key of the form the SDK's key check accepts; the stand-in refuses every key. */
    static final String KEY = "test-key";
    static UserXServerStandIn server;

    /** A screen of the app under test: a button and a text field. */
    public static class Screen extends Activity {
        Button button;
        EditText field;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            button = new Button(this);
            button.setText("Buy");
            button.setBackgroundColor(android.graphics.Color.WHITE);
            button.setOnClickListener(v -> { });
            field = new EditText(this);
            layout.addView(button, new LinearLayout.LayoutParams(400, 150));
            layout.addView(field, new LinearLayout.LayoutParams(400, 150));
            setContentView(layout);
        }
    }

    /** The stand-in runs (once per JVM) and the SDK is in the state of a new process of this app. */
    static Application freshSdk() throws Exception {
        if (server == null) {
            server = new UserXServerStandIn(0, null);
            server.start();
            System.setProperty("userx.server_url", server.baseUrl());
            System.setProperty("userx.time_host", server.startTimeServer());
        }
        server.received.clear();
        Application app = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().setDefaultProcessName(String.valueOf(Application.getProcessName())).setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        EventSink.getApi();
        EventSink.stopRecording(true);
        field(EventSink.class, "settings").set(EventSink.getInstance(), new Config());
        ((AtomicBoolean) field(EventSink.class, "initialized").get(null)).set(false);
        field(EventSink.class, "appRef").set(null, null);
        field(ActivityService.class, "currentActivityHolder").set(null, null);
        ApiKeyStore.init(app);
        Bootstrap.init(app);
        StreamingService.deleteCurrentStream();
        StreamingService.resetSession();
        RecordingState state = EventSink.getInstance().getSessionManager();
        state.setManualMode(false);
        state.setTriggerMode(false);
        state.setRecordingEnabled(false);
        state.setSessionStarted(false);
        state.setForceUpload(false);
        state.reset();
        EventSink.getScreenRecordingFlag().set(false);
        EventSink.getScreenPausedFlag().set(false);
        UploadScheduler.setShouldContinue(true);
        return app;
    }

    static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Init in the given mode, then wait for its background part and let the config download run. */
    static void init(Application app, String mode) throws Exception {
        if (mode.equals("manual")) {
            EventSink.getApi().initManualMode(KEY);
        } else if (mode.equals("trigger")) {
            EventSink.getApi().initSdk(null, KEY, true);
        } else {
            UserX.init(KEY);
        }
        for (int i = 0; i < 200 && shadowOf(app).getRegisteredReceivers().size() < 2; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Behind the key check: the stand-in has refused (the licence answer), so the test gives the
     * answer of an accepted account, as DownloadConfigsService stores it, and starts what it
     * starts after an OK answer.
     */
    static EventSink startBehindKeyCheck(Application app, String mode) throws Exception {
        init(app, mode);
        ApiKeyStore.setAllowSaveVideo(true);
        ApiKeyStore.setAllowRecordSession(true);
        ApiKeyStore.setManualVideoRecordEnabled(true);
        ApiKeyStore.setFps(3);
        ApiKeyStore.setBlockingDuration(0L);
        EventSink sink = EventSink.getInstance();
        sink.prepareRecording();
        sink.startRecording();
        sink.startSession();
        return sink;
    }

    /** Waits, letting the main looper and its frames run, until the condition holds. */
    static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static List<JSONObject> current(String type) throws Exception {
        return events(null).stream().filter(e -> e.optString("type").equals(type)).collect(Collectors.toList());
    }

    static List<JSONObject> currentOrNone(String type) {
        try {
            return current(type);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * The last frame stored in the current stream once the screen has settled: a frame taken while the screen was
     * still being laid out is followed by a new one. Each frame's IMAGE event follows its bytes.
     */
    static Bitmap lastFrame() throws Exception {
        await(() -> !currentOrNone("IMAGE").isEmpty());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        byte[] jpeg = null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(StreamingService.getCurrentStreamPath(), "screens.bin")))) {
            while (in.available() > 0) {
                assertTrue(in.readLong() > 0);
                jpeg = new byte[in.readInt()];
                in.readFully(jpeg);
            }
        }
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** The events of a stream folder (the current one when name is null). */
    static List<JSONObject> events(String name) throws Exception {
        String dir = name == null ? StreamingService.getCurrentStreamPath() : StreamingService.getStreamPath(name);
        File meta = new File(dir, "meta.stream");
        List<JSONObject> events = new ArrayList<>();
        if (meta.exists()) {
            for (String line : Files.readAllLines(meta.toPath(), StandardCharsets.UTF_8)) {
                events.add(new JSONObject(line));
            }
        }
        return events;
    }

    /** The first event of the type (and name, when given), or null. */
    static JSONObject find(List<JSONObject> events, String type, String name) {
        for (JSONObject event : events) {
            if (event.optString("type").equals(type) && (name == null || name.equals(event.optString("name")))) {
                return event;
            }
        }
        return null;
    }
}
