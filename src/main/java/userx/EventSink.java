/*
 * Serves as the single entry point of a session-recording SDK: the public SessionApi calls land
 * here and are forwarded to the in-memory settings (Config), the persisted store (ApiKeyStore) and
 * helper services. Start-up runs through initSdk, which validates the key, applies stored and
 * default configs, starts the session and video pipelines, posts a config download and finishes
 * the rest on a background executor. Touch events and redraw requests go onto two bounded queues
 * of 1000 entries that are handed to SaveTouchesTask and SaveImageTask on their own threads, and
 * the stop methods interrupt those threads and drop the queues. Memory-trim callbacks stop
 * recording and schedule uploads through UploadScheduler and WorkManager. The static accessors go
 * through getInstance(), so getApi() must have run first, and many public setters do nothing until
 * the initialized flag is set.
 */
package userx;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import pro.userx.Bootstrap;
import pro.userx.CaptureEvent;
import pro.userx.CaptureEventType;
import pro.userx.model.TouchKind;
import pro.userx.model.TouchTarget;
import pro.userx.model.TouchTrail;
import pro.userx.server.DownloadConfigsService;
import pro.userx.server.UploadScheduler;
import pro.userx.server.model.request.ClientParamsRequest;
import pro.userx.server.model.request.ThirdPartyId;
import pro.userx.server.model.response.VideoQuality;
import pro.userx.userattributes.Attribute;

/*

This class acts as a kind of facade over the lower-level mechanisms and as a container for static data

 */

public class EventSink implements SessionApi {

    /**
     * Process-wide flag that startScreenRecording sets and stopScreenRecording clears; it is
     * static and is handed out by reference through getScreenRecordingFlag, so callers see later
     * changes.
     */
    private static final AtomicBoolean screenRecording = new AtomicBoolean(false);
    /**
     * Set by initSdk before the heavy setup runs; many public setters and tracking calls check it
     * and return silently while it is false.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Weak, so the SDK does not keep the Application alive; it is filled at the end of a
     * successful initSdk, and getApplication falls back to reflection while it is empty or
     * cleared.
     */
    private static WeakReference<Application> appRef;
    // container for touch events
    // queued for further processing
    private ArrayBlockingQueue touchQueue;
    /**
     * Raw bounded queue that startVideoThread creates lazily with capacity 1000 and shares with
     * the SaveImageTask on videoThread; stopVideoThread sets it to null, which turns enqueueRedraw
     * into a no-op.
     */
    private ArrayBlockingQueue videoQueue;
    // background worker thread
    private Thread eventThread;
    /**
     * Recreated together with videoRecorder whenever startVideoThread finds it missing,
     * interrupted or no longer alive.
     */
    private Thread videoThread;
    /**
     * Only createInstance assigns this, and createInstance is reached through InstanceHolder;
     * until getApi() has been called it is null, and every static accessor that dereferences
     * getInstance() throws a NullPointerException.
     */
    private static EventSink instance;
    /**
     * The runnable running on videoThread; stopVideoThread clears it, so setVideoTimestamp does
     * nothing while video is stopped.
     */
    private SaveImageTask videoRecorder;
    private Config settings = Config.getInstance();
    /**
     * Per-instance pause flag: stopScreenRecording sets it, startScreenRecording clears it, and
     * forceStopVideo acts only while it is set.
     */
    private AtomicBoolean screenPaused = new AtomicBoolean(false);
    /**
     * One tracker object that registerLifecycle unregisters and re-registers on each session
     * start, so the same instance is not added twice.
     */
    private final ActivityTracker activityTracker = new ActivityTracker();
    /**
     * Holds the manual and trigger modes, the force-upload mark and the start permissions that
     * gate startSession, startVideoRecording and uploadSession.
     */
    private final RecordingState sessionManager = new RecordingState();
    /**
     * Static list of weak view references; an entry whose view has been collected stays until a
     * removeTrackedView pass prunes it.
     */
    private static Vector<WeakReference<View>> trackedViews = new Vector<>();

    static {
        // Runs on first load of the class, before any instance or appRef exists, so getApplication
        // here can only use the reflection fallback; any failure is printed and class loading
        // continues.
        try {
            ApiKeyStore.init(getApplication());
            Bootstrap.init(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private, so the only instance comes from createInstance.
     */
    private EventSink() {
    }

    /**
     * Like the other static getters below, this reads the instance's settings and so needs
     * getApi() to have run first.
     */
    public static long getFps() {
        return getInstance().settings.getFps();
    }

    public static EventSink getInstance() {
        return instance;
    }

    /**
     * Touching InstanceHolder makes the JVM run createInstance once, under class-initialization
     * locking, on first use.
     */
    public static SessionApi getApi() {
        return InstanceHolder.instance;
    }

    public static AtomicBoolean getScreenRecordingFlag() {
        return screenRecording;
    }

    public static AtomicBoolean getScreenPausedFlag() {
        return getInstance().screenPaused;
    }

    public static long getMaxStorageBytes() {
        return getInstance().settings.getMaxStorageBytes();
    }

    public static SaveImageTask getVideoRecorder() {
        return getInstance().videoRecorder;
    }

    public static Vector<WeakReference<View>> getTrackedViews() {
        return trackedViews;
    }

    /**
     * Returns the user id held in settings, the same value that getUserId returns and logEvent
     * writes.
     */
    public static String getSessionId() {
        return getInstance().settings.getUserId();
    }

    public static VideoQuality getVideoQuality() {
        return getInstance().settings.getVideoQuality();
    }

    /**
     * Also installs the crash handler, so it is in place from the moment the API object first
     * exists.
     */
    private static EventSink createInstance() {
        instance = new EventSink();
        CrashHandler.init();
        return instance;
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static boolean isRecordingEnabled() {
        return getInstance().sessionManager.isRecordingEnabled();
    }

    public static boolean isEventsEnabled() {
        return getInstance().settings.isEventsEnabled();
    }

    /**
     * Reads the static field directly, so it has the same null precondition as getInstance().
     */
    public static boolean isSessionActive() {
        return instance.sessionManager.isTrackingActive();
    }

    public static boolean isTouchTrackingEnabled() {
        return getInstance().settings.isGestureEnabled();
    }

    public static boolean isVideoEnabled() {
        return getInstance().settings.isVideoEnabled();
    }

    public static boolean isPaused() {
        return getInstance().settings.isPaused();
    }

    public static boolean isNetworkEnabled() {
        return getInstance().settings.isUploadEnabled();
    }

    public static boolean isDebugEnabled() {
        return getInstance().settings.isDebugEnabled();
    }

    /**
     * Writes the bundled defaults into the store; initSdk calls it after applyConfigs, so a store
     * clear on an app update cannot wipe them.
     */
    private static void applyDefaultConfigs() {
        if (!Bootstrap.hasDefaultConfigs()) {
            return;
        }
        UserXLog.debug("UserX", "apply default configs");
        ApiKeyStore.setVideoQuality(Bootstrap.getDefaultVideoQuality());
        ApiKeyStore.setDefaultOption(Bootstrap.getDefaultOption());
    }

    /**
     * Example: a loaded license with expiry 0 returns true, the same license with expiry 500
     * returns false, and an unloaded license returns false whatever its expiry.
     */
    public static boolean canRecord() {
        if (!ApiKeyStore.isLicenseLoaded()) {
            return false;
        }
        // recording is allowed only while no license expiry is set
        long licenseExpiry = ApiKeyStore.getLicenseExpiry();
        if (licenseExpiry == 0) {
            return true;
        }
        return false;
    }

    /**
     * An existing queue is kept, so events already waiting in it go to the new thread; a thread is
     * started only when none is running, which makes repeated calls cheap.
     */
    private void startEventThread() {
        if (touchQueue == null) {
            touchQueue = new ArrayBlockingQueue(1000);
        }
        // A thread that stopEventThread interrupted, or one that has finished, is replaced rather
        // than restarted, since a Java Thread can be started only once.
        if (eventThread == null || eventThread.isInterrupted() || !eventThread.isAlive()) {
            eventThread = new Thread(new SaveTouchesTask(touchQueue));
            eventThread.start();
        }
    }

    /**
     * Runs once per successful initSdk; it starts tracking and video, then hooks the memory-trim
     * callback that drives the stop-and-upload path in onMemoryTrim.
     */
    private void startTracking(Application application) {
        startSession();
        startVideoRecording();

        // Track low memory situation during App activity
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // memory trim means that application goes to background
                activityTracker.setInBackground(true);
                // The background mark above is set for every level, including the running levels
                // below TRIM_MEMORY_UI_HIDDEN that onMemoryTrim otherwise ignores.
                UserXLog.debug("UserX", "onTrimMemory level: " + level);
                onMemoryTrim(level);
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {

            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Needs a thread with a Looper, normally the main thread, because it creates a Handler with
     * the no-argument constructor. The checks run in order: key format, emptiness, license
     * lockout, then repeat initialization. Only the first failure is logged, and an invalid key is
     * logged at info level instead of as a warning.
     */
    protected static void initSdk(Application application,
                                  final String apiKey,
                                  boolean isManualMode,
                                  boolean isTriggerMode) {
        // initManualMode() passes (true, false).
        UserXLog.info("Start initialization"
                + (isManualMode ? ", manual mode" : "")
                + (isTriggerMode ? ", trigger mode" : ""));
        String error;
        if (!DisplayUtils.isValidApiKey(apiKey)) {
            error = "ApiKey is not valid";
            UserXLog.info(error);
            return;
        }
        // The lockout below applies only while the stored version code equals the running app's.
        // applyConfigs() saves the new code only after this chain passes, so the first start after
        // an app update is never blocked by it. For example, check time 1000 and expiry 500 block
        // every call until Clock.now() reaches 1500.
        if (TextUtils.isEmpty(apiKey)) {
            error = "ApiKey is empty";
        } else if (ApiKeyStore.getLicenseExpiry() > 0
                && ApiKeyStore.getVersionCode() == DisplayUtils.getVersionCode(getApplication())
                && ApiKeyStore.getLicenseCheckTime() + ApiKeyStore.getLicenseExpiry() > Clock.now()
        ) {
            error = "The account is not active";
        } else if (initialized.get()) {
            error = "UserX already initialized";
        } else {
            // The instance entry points reach this only after getApi() has built the instance, so
            // getInstance() is set here.
            EventSink sink = getInstance();
            // The modes are written both to the session state and to the store before any tracking
            // starts, because startSession and startVideoRecording read the manual mode.
            sink.getSessionManager().setManualMode(isManualMode);
            ApiKeyStore.setManualMode(isManualMode);
            sink.getSessionManager().setTriggerMode(isTriggerMode);
            ApiKeyStore.setTriggerMode(isTriggerMode);
            // mark as initialized to avoid repeated initialization
            initialized.set(true);
            // May clear the store on an app update, then saves the current version code, which
            // arms the license lockout check above for later calls.
            applyConfigs();
            applyDefaultConfigs();
            // In manual mode the caller passes null, so the Application is looked up through
            // ActivityThread reflection.
            if (application == null) {
                application = currentApplication();
            }
            sink.startTracking(application);
            final Application app = application;
            // The config download is posted to this thread's Looper rather than run inline, so it
            // starts only after initSdk has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    EventSink
                            .getInstance()
                            .downloadConfigs(app);
                }
            });
            // Stored only after startTracking, so code running inside startTracking still resolves
            // the Application through reflection.
            appRef = new WeakReference<>(application);
            TimerHelper.setRunning(true);
            // Store setup, the key write, work cancellation and receiver registration run on the
            // shared AsyncTask pool so that initSdk returns quickly; initialized is already true
            // by then.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    initBackground(apiKey);
                }
            });
            return;
        }
        UserXLog.warn(error);
    }

    @Override
    public void initSdk(Application application, String apiKey, boolean isTriggerMode) {
        StreamingService.trace("UserX.init start");
        initSdk(application, apiKey, false, isTriggerMode);
    }

    @Override
    public void initCrashlytics() {
        AnalyticsHelper.initCrashlytics();
    }

    @Override
    public void initGoogleAnalytics(Object analytics, int dimensionIndex) {
        AnalyticsHelper.initGoogleAnalytics(analytics, dimensionIndex);
    }

    @Override
    public void initManualMode(final String apiKey) {
        StreamingService.trace("UserX.init start (manual mode)");
        initSdk(null, apiKey, true, false);
    }

    /**
     * uploadSession reads this mark in trigger mode to keep the session instead of deleting it,
     * and clears it again after finalizing.
     */
    @Override
    public void markSessionToUpload() {
        UserXLog.debug("UserX", "mark session to upload");
        sessionManager.setForceUpload(true);
    }

    @Override
    public void setVideoEnabled(final boolean isEnabled) {
        // Before initialization the value is dropped, not stored for later.
        if (!initialized.get()) {
            return;
        }
        getInstance().settings.setVideoEnabled(isEnabled);
    }

    @Override
    public void setExtraSelectors(String... selectors) {
        HighlightManager.setExtraSelectors(selectors);
    }

    @Override
    public void setupHighlights(WebView webView, String... selectors) {
        if (!initialized.get()) {
            return;
        }
        HighlightManager.setup(webView, selectors);
    }

    @Override
    public void pushUserAttributes(Attribute... attributes) {
        // Null and zero-length arrays are logged and ignored; a non-empty array is passed on
        // whole, without checks on single entries.
        if (attributes == null || attributes.length == 0) {
            UserXLog.debug("UserX", "received empty user attributes");
            return;
        } else {
            UserXLog.debug("UserX", "received user attributes");
        }
        StreamingService.pushUserAttributes(attributes);
    }

    @Override
    public void enableSessionReplay() {
        // No initialization guard; registerLifecycle reads this flag, so the change reaches the
        // tracker at the next session start.
        settings.setSessionReplayEnabled(true);
    }

    @Override
    public void setEventsEnabled(final boolean isEnabled) {
        if (!initialized.get()) {
            return;
        }
        getInstance().settings.setEventsEnabled(isEnabled);
    }

    /**
     * Same pattern as startEventThread, except that a fresh SaveImageTask is built with each new
     * thread and kept in videoRecorder for setVideoTimestamp.
     */
    private void startVideoThread() {
        if (videoQueue == null) {
            videoQueue = new ArrayBlockingQueue(1000);
        }
        if (videoThread == null || videoThread.isInterrupted() || !videoThread.isAlive()) {
            videoRecorder = new SaveImageTask(videoQueue);
            videoThread = new Thread(videoRecorder);
            videoThread.start();
        }
    }

    /**
     * Returns true when the video thread is running afterwards, whether started now or already
     * alive; each refusal is logged with its reason and returns false.
     */
    public boolean startVideoRecording() {
        String detailMessage;
        // The checks run in order: recording allowed, then the license and manual gate, then
        // canStartSession. The second test lets recording through only when canRecord() is true
        // and the session is either automatic or a manual one whose start was accepted. For
        // example, manual mode with canRecord() true but no accepted start is refused, while
        // automatic mode with canRecord() true goes on to canStartSession.
        if (!sessionManager.isRecordingAllowed()) {
            detailMessage = "Unable to start video recording without session recording!";
        } else if ((sessionManager.isManualSession() || !canRecord())
                && (!canRecord() || !sessionManager.isManualSession() || !sessionManager.isManualStartAccepted())) {
            detailMessage = "video recording not allowed: session recording not allowed or manual start event not accepted";
        } else if (sessionManager.canStartSession()) {
            startVideoThread();
            UserXLog.debug("UserX", "video recording started");
            return true;
        } else {
            detailMessage = "video recording not allowed: allowScreenRecording is false";
        }
        UserXLog.debug("UserX", detailMessage);
        return false;
    }

    public RecordingState getSessionManager() {
        return sessionManager;
    }

    /**
     * Unregistering first keeps the tracker from being registered twice, since Application keeps
     * lifecycle callbacks in a list that accepts duplicates; reset then clears state left from a
     * previous session.
     */
    private void registerLifecycle(final Application application) {
        // Remove the callback
        application
                .unregisterActivityLifecycleCallbacks(activityTracker);
        // Reset tracker to the initial state
        activityTracker.reset();
        // Register the callback again
        application
                .registerActivityLifecycleCallbacks(activityTracker);
        // The hasResumedActivity test keeps an activity that the freshly registered callback has
        // already seen from being reported a second time.
        Activity rootActivity = ActivityService.findCurrentActivity();
        if (!activityTracker.hasResumedActivity() && rootActivity != null) {
            // the current activity is already resumed, so report it manually
            activityTracker.onActivityResumed(rootActivity);
        }
        // Session replay is applied last, once the tracker knows the current activity.
        activityTracker.applySessionReplay(settings.isSessionReplayEnabled());
    }

    /**
     * Pending icons get a separate icons-only upload first; the full session upload is scheduled
     * in every case.
     */
    private void uploadData(final Context context) {
        UserXLog.debug("UserX", "initiated data upload");
        if (ApiKeyStore.hasPendingIcons()) {
            uploadSessionAsync(context);
        }
        uploadSession(context);
    }

    /**
     * Resolves the Application through reflection rather than appRef; a null result just skips the
     * unregister.
     */
    private void releaseCallbacks() {
        // Mark activity tracker as inactive
        activityTracker.deactivate();
        // Unregister tracking callback objects
        Application currentApp = currentApplication();
        if (currentApp != null) {
            currentApp
                    .unregisterActivityLifecycleCallbacks(activityTracker);
        }
    }

    /**
     * Acts only once a thread has been created; the queue is dropped along with its pending
     * events, so sendTouch ignores touches until startEventThread builds a new queue.
     */
    private void stopEventThread() {
        // stop event storage thread
        if (eventThread != null) {
            eventThread.interrupt();
            if (touchQueue != null) {
                touchQueue.clear();
                touchQueue = null;
            }
        }
    }

    /**
     * Exceptions from building or scheduling are logged and not rethrown, so the caller goes on to
     * the main upload.
     */
    private static void uploadSessionAsync(Context context) {
        try {
            new UploadScheduler
                    .Builder(context)
                    .setIconsOnly(true)
                    .build()
                    .scheduleUpload();
        } catch (Exception e) {
            UserXLog.error("UserX", e);
        }
    }

    /**
     * Closes the current session folder and schedules its upload.
     * In trigger mode a session that is not marked to upload is deleted first.
     *
     * @param context context used for the upload
     */
    public static void uploadSession(Context context) {
        // The scheduler is allowed to continue before anything else; UserEventsService.flush()
        // runs before the stream is finalized, and addClientParams queues its requests in that
        // service while no activity is present.
        UploadScheduler.setShouldContinue(true);
        UserEventsService.flush();
        boolean isTrigger = getInstance().getSessionManager().isTriggerMode();
        // In trigger mode a session not marked through markSessionToUpload is deleted before
        // finalizing; outside trigger mode the mark is not consulted.
        if (isTrigger) {
            UserXLog.debug("UserX", "is in trigger mode");
            if (getInstance().getSessionManager().isForceUpload()) {
                UserXLog.debug("UserX", "session marked to upload");
            } else {
                UserXLog.debug("UserX", "not marked to upload, delete session and try to upload previous sessions");
                StreamingService.deleteCurrentStream();
            }
        }
        // The folder name returned here selects what the scheduler uploads; the mark is cleared
        // right after, so each markSessionToUpload call covers one finalized session.
        String streamName = StreamingService.finalizeStream(context, isTrigger);
        // Release triggered session mark
        getInstance().getSessionManager().setForceUpload(false);
        try {
            new UploadScheduler
                    .Builder(context)
                    .setFolderName(streamName)
                    .build()
                    .scheduleUpload();
        } catch (Exception e) {
            UserXLog.error("UserX", e);
        }
    }

    public static boolean isSessionTrackingEnabled() {
        return getInstance().settings.isSessionReplayEnabled();
    }

    /**
     * Runs on a pool thread: the store is initialized again with the current Application before
     * the key is written, and any exception stops the remaining steps and is only logged.
     */
    private static void initBackground(String apiKey) {
        try {
            Application app = getApplication();
            ApiKeyStore.init(app);

            // store the api key
            ApiKeyStore.setApiKey(apiKey);
            // cancels the uploads persisted from earlier runs; the app's own work and the config
            // download just queued stay
            WorkManager.getInstance(app).cancelAllWorkByTag("DATA_SERVICE_ID");

            // Both receivers are registered on the Application, so they are not tied to the
            // lifetime of any activity.
            IntentFilter batFilt = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            app.registerReceiver(new BatteryReceiver(), batFilt);

            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            app.registerReceiver(new NetworkReceiver(), filter);
            UserXLog.info("End initialization");
            StreamingService.trace("UserX.init end");
        } catch (Exception e) {
            UserXLog.error("UserX", e);
        }
    }

    /**
     * Video stops before events, and a null instance makes the call a no-op. With false, as
     * onMemoryTrim passes, the activity tracker stays registered; with true, as stopSession
     * passes, it is deactivated and unregistered.
     */
    public static void stopRecording(boolean isLifecycleEvent) {
        UserXLog.debug("UserX", "stopRecording requested");
        EventSink instance = EventSink.getInstance();
        if (instance != null) {
            instance.stopVideoThread();
            instance.stopEventThread();
            // if stopped due to lifecycle events - release all callbacks
            if (isLifecycleEvent) {
                instance.releaseCallbacks();
            }
        }
    }

    public void onMemoryTrim(int memoryLevel) {
        UserXLog.debug("UserX", "onGoToBackground, memoryLevel: " + memoryLevel);
        // StateReporter sees every level first; its boolean result chooses between the full upload
        // and the video-only upload below.
        boolean isStreamPresent = StateReporter.onTrimMemory(memoryLevel);

        Context context = EventSink.getApplication();
        // Nothing happens without an Application. The level test passes for TRIM_MEMORY_UI_HIDDEN
        // (20) and above: level 15 (running critical) is ignored, while 20 or 40 (background)
        // stops recording and starts an upload.
        if (context != null) {
            // Handle only levels from hidden UI upwards
            if (memoryLevel >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                // Stop all the recording processes immediately
                stopRecording(false);
                // The caches and registries are reset after recording has stopped, so the video
                // thread is already interrupted when they are cleared.
                ScreenshotUtils.reset();
                // stop active overlay process
                OverlayDrawer.reset();
                ActivityService.clearActivityHolder();
                ScreenRegistry.clear();
                // If a stream was recorded - launch the session upload
                if (isStreamPresent) {
                    // The upload is posted to the current thread's Looper, so it runs after the
                    // trim callback has finished.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            EventSink.this.uploadData(context);
                        }
                    });
                } else {
                    UserXLog.debug("UserX", "trimMemory with empty stream, upload session ignored");
                    UserXLog.debug("UserX", "trying to upload video only");
                    // Without a stream only video is scheduled, and a failure is just logged.
                    try {
                        new UploadScheduler
                                .Builder(context)
                                .enableOnlyVideo()
                                .build()
                                .scheduleUpload();
                    } catch (Exception e) {
                        UserXLog.error("UserX", e);
                    }
                }
            }
        }
    }

    /**
     * Acts only while screenPaused is set. It calls stopScreenRecording(false) so that method
     * stays silent, and reports the stop here only outside a manual session, where
     * stopScreenRecording does not return early.
     */
    public void forceStopVideo() {
        EventSink sink = EventSink.getInstance();
        if (sink.screenPaused != null && sink.screenPaused.get()) {
            UserXLog.debug("UserX", "force manual stop");
            sink.stopScreenRecording(false);
            if (!sessionManager.isManualSession()) {
                StateReporter.onManualVideoStop();
            }
        }
    }

    /**
     * The references are nulled along with the interrupt, so startVideoThread builds a new queue,
     * task and thread next time, and enqueueRedraw and setVideoTimestamp do nothing in the
     * meantime.
     */
    public void stopVideoThread() {
        if (videoThread != null) {
            videoThread.interrupt();
            videoRecorder = null;
            videoThread = null;
            if (videoQueue != null) {
                videoQueue.clear();
                videoQueue = null;
            }
        }
    }

    /**
     * Deletes the current stream without touching threads or callbacks.
     */
    public static void stopSessionRecording() {
        StreamingService.deleteCurrentStream();
    }

    /**
     * put waits for space, so this blocks while the 1000-entry queue is full; with no queue,
     * before startSession or after stopEventThread, the touch is dropped.
     */
    public void sendTouch(TouchTrail point, TouchTarget target, TouchKind kind) throws InterruptedException {
        if (touchQueue != null) {
            touchQueue.put(new CaptureEvent(CaptureEventType.TOUCH, kind, point, target));
        }
    }

    public void setVideoTimestamp(long timestamp) {
        if (videoRecorder != null) {
            videoRecorder.setNextCaptureTime(timestamp);
        }
    }

    /**
     * Keeps the last 100 slots free: with 899 entries pending (101 free) a redraw is queued, with
     * 900 (100 free) it is skipped, so the put does not wait on a busy recorder. Any Throwable, a
     * null instance included, is printed and swallowed.
     */
    public static void enqueueRedraw() {
        try {
            final EventSink instance = getInstance();
            if (instance.videoQueue != null && instance.videoQueue.remainingCapacity() > 100) {
                instance.videoQueue.put(new CaptureEvent(CaptureEventType.REDRAW, Clock.now()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the store only when Bootstrap asks for a reset on update and the stored version code
     * differs, then always saves the current code; the license lockout in initSdk compares against
     * this saved value.
     */
    private static void applyConfigs() {
        // clear the stored data when the app version code has changed
        if (Bootstrap.shouldResetOnUpdate()) {
            if (ApiKeyStore.getVersionCode() != DisplayUtils.getVersionCode(getApplication())) {
                ApiKeyStore.clear();
            }
        }
        ApiKeyStore.saveVersionCode(DisplayUtils.getVersionCode(getApplication()));
    }

    /**
     * Calls the static ActivityThread.currentApplication() through reflection; any failure yields
     * null, which callers receive as is.
     */
    private static Application currentApplication() {
        // lightweight way to get the current application via reflection
        Application currentApp = null;
        try {
            Class activityThreadClass = ReflectionUtils.loadClass("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentApplication");
            currentApp = (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            // do nothing
        }
        return currentApp;
    }

    /**
     * Prefers the Application saved by initSdk; before that is set, or after it has been
     * collected, it asks ActivityThread again.
     */
    public static Application getApplication() {
        if (appRef != null && appRef.get() != null) {
            return appRef.get();
        }
        return currentApplication();
    }

    public static String getSessionIdFromStore() {
        return CrashHandler.getSessionId();
    }

    @Override
    public String getUserId() {
        return getInstance().settings.getUserId();
    }

    @Override
    public String getDeviceSessionsUrl() {
        // The external id is read from the store and appended to the configured server URL.
        return Bootstrap.getServerUrl() + "console/videosessions/byDevice?externalId=" + ApiKeyStore.getExternalId();
    }

    @Override
    public String getSingleSessionUrl() {
        // Returns null only when no activity is current while an activity id exists; in every
        // other case the id is appended, whatever its value.
        if (ActivityService.findCurrentActivity() == null && ActivityService.getActivityId() != null) {
            return null;
        }
        return Bootstrap.getBaseUrl(null) + "console/videosessions/singleSession?activityId=" + ActivityService.getActivityId();
    }

    @Override
    @Deprecated
    public void registerScreen(Class screenClass) {
        registerScreen(screenClass.getSimpleName());
    }

    /**
     * Stores the given string as the user id and pushes it as a user-id event; after
     * initialization it also requests a config download, which is ignored while an earlier
     * download is still pending.
     */
    @Override
    public void logEvent(String eventTitle) {
        getInstance().settings.setUserId(eventTitle);
        StreamingService.pushUserIdEvent(eventTitle);
        if (initialized.get()) {
            downloadConfigs(getApplication());
        }
    }

    @Override
    public void setMaxStorageBytes(int limit) {
        // The int is widened to long and also persisted; an int argument limits the value to
        // Integer.MAX_VALUE.
        getInstance().settings.setMaxStorageBytes((long) limit);
        ApiKeyStore.saveMaxStorageBytes((long) limit);
    }

    @Override
    public void stopScreenRecording() {
        stopScreenRecording(true);
    }

    /**
     * The guards run in order: manual session mode, initialization, instance presence, then the
     * store's permission. Only when all pass is the video thread stopped and the flags flipped;
     * forceStopVideo passes false to suppress the report.
     */
    public void stopScreenRecording(boolean shouldNotify) {
        UserXLog.debug("UserX", "stopScreenRecording requested");
        if (sessionManager.isManualSession()) {
            UserXLog.debug("UserX", "Manual video recording not allowed in manual session mode");
            return;
        }
        if (!initialized.get()) {
            return;
        }
        EventSink instance = EventSink.getInstance();
        if (instance == null) {
            return;
        }
        if (ApiKeyStore.canControlRecording()) {
            stopVideoThread();
            screenPaused.set(true);
            screenRecording.set(false);
            UserXLog.debug("UserX", "stopScreenRecording applied");
            if (shouldNotify) {
                StateReporter.onManualVideoStop();
            }
        }
    }

    @Override
    public void setDefaultAnimationDuration(long duration) {
        FragmentTracker.defaultAnimationDuration = duration;
    }

    @Override
    public void setGestureEnabled(final boolean isEnabled) {
        if (!initialized.get()) {
            return;
        }
        getInstance().settings.setGestureEnabled(isEnabled);
    }

    @Override
    @Deprecated
    public void registerScreen(Object screen) {
        registerScreen(screen, null);
    }

    @Override
    @Deprecated
    public void registerScreen(Class screen, String title) {
        if (title == null) {
            title = screen.getSimpleName();
        }
        registerScreen(title);
    }

    @Override
    @Deprecated
    public void registerScreen(Class screen, String title, Class page, String pageTitle) {
        if (title == null) {
            title = screen.getSimpleName();
        }
        registerScreen(title);
    }

    @Override
    public void startScreenRecording() {
        UserXLog.debug("UserX", "startScreenRecording requested");
        if (sessionManager.isManualSession()) {
            UserXLog.debug("UserX", "Manual video recording not allowed in manual session mode");
            return;
        }
        if (!initialized.get()) {
            return;
        }
        final EventSink instance = EventSink.getInstance();
        if (instance == null) {
            return;
        }
        // The event is reported first, and the flags are set before startVideoRecording. The
        // redraw is queued only after it, so that a newly created video queue exists; if the start
        // was refused, enqueueRedraw finds no queue and does nothing.
        if (ApiKeyStore.canControlRecording()) {
            StateReporter.onManualVideoStart();
            UserXLog.debug("UserX", "startScreenRecording applied");
            screenPaused.set(false);
            screenRecording.set(true);
            startVideoRecording();
            EventSink.enqueueRedraw();
        }
    }

    @Override
    public void setPaused(boolean isPaused) {
        if (!initialized.get()) {
            return;
        }
        getInstance().settings.setPaused(isPaused);
    }

    @Override
    public void setGoogleMapView(Object view) {
        if (!initialized.get()) {
            return;
        }
        // Fills in a delay of 1000L and the current OverlayDrawer.enabled value.
        setGoogleMapView(view, 1000L, OverlayDrawer.enabled);
    }

    @Override
    public void setGoogleMapView(Object view, long delay) {
        if (!initialized.get()) {
            return;
        }
        setGoogleMapView(view, delay, OverlayDrawer.enabled);
    }

    /**
     * This full overload has no initialization guard, unlike the shorter overloads that call it.
     */
    @Override
    public void setGoogleMapView(Object view, long delay, boolean enabled) {
        OverlayDrawer.setYandexMapView(view, delay, enabled);
    }

    @Override
    public void setGoogleMapContainer(int container, Object view) {
        if (!initialized.get()) {
            return;
        }
        // Fills in the same 1000L default delay as the map-view overloads.
        setGoogleMapContainer(container, view, 1000L);
    }

    @Override
    public void setExpiryMillis(long expiryMillis) {
        HighlightManager.expiryMillis = expiryMillis;
    }

    @Override
    public void setFps(final int fps) {
        getInstance().settings.setFps(fps);
    }

    @Override
    public void setYandexMapView(Object mapView, long delay) {
        if (!initialized.get()) {
            return;
        }
        OverlayDrawer.setGoogleMapView(mapView, delay);
    }

    @Override
    public void setYandexMapContainer(Object container) {
        if (!initialized.get()) {
            return;
        }
        setYandexMapView(container, 1000L);
    }

    @Override
    public void setScreenNameTracking(boolean isEnabled) {
        ScreenRegistry.setNameTracking(isEnabled);
    }

    @Override
    public void setScreenshotsEnabled(final boolean isEnabled) {
        getInstance().settings.setScreenshotsEnabled(isEnabled);
    }

    @Override
    public void setScreenTrackingEnabled(final boolean isEnabled) {
        ScreenRegistry.setTrackingEnabled(isEnabled);
    }

    @Override
    public void setAnalyticsEnabled(final boolean isEnabled) {
        getInstance().settings.setAnalyticsEnabled(isEnabled);
    }

    /**
     * A null context is traced and ignored. The worker's class name is the unique work name and
     * the policy is KEEP, so a request made while one is pending or running is dropped and
     * repeated calls never stack downloads.
     */
    public void downloadConfigs(final Context context) {
        if (context == null) {
            StreamingService.trace("DownloadConfigs: empty context");
            UserXLog.debug("UserX", "requested DownloadConfigs with empty context! Exit.");
            return;
        } else {
            StreamingService.trace("DownloadConfigs: start");
        }
        UserXLog.debug("DownloadConfigsService", "Initiated configs download");
        try {
            OneTimeWorkRequest downloadConfigsWorkRequest
                    = new OneTimeWorkRequest.Builder(DownloadConfigsService.class).build();
            WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                            DownloadConfigsService.class.getSimpleName(),
                            ExistingWorkPolicy.KEEP,
                            downloadConfigsWorkRequest);
        } catch (Exception e) {
            UserXLog.error("UserX", e);
        }
    }

    @Override
    public boolean hasApiKey() {
        return ApiKeyStore.hasApiKey();
    }

    @Override
    public void setUploadEnabled(final boolean isEnabled) {
        getInstance().settings.setUploadEnabled(isEnabled);
    }

    // params are applied directly while an activity is available, otherwise queued
    private static void addClientParams(ClientParamsRequest request) {
        // canRecord() is checked first, so without a valid license the params are neither recorded
        // nor queued.
        if (!canRecord()) {
            UserXLog.debug("UserX", "addClientParams not allowed!");
            return;
        }
        UserXLog.debug("UserX", "addClientParams: " + request.getName());
        Activity activity = ActivityService.findCurrentActivity();
        // Direct recording needs both initialization and a current activity; otherwise the request
        // waits in UserEventsService, which uploadSession flushes.
        if (initialized.get() && activity != null) {
            StreamingService.recordUserEvent(request.getName(), request.getParams());
            return;
        }
        UserEventsService.enqueue(request);
    }

    @Override
    public void addClientParams(String name) {
        // The float and null arguments are the same for all these overloads; only the name, key
        // and value, or the map, vary.
        addClientParams(new ClientParamsRequest(DisplayUtils.getClientId(getApplication()), 0.0F, null, name));
    }

    /**
     * Builds exactly the same request as addClientParams(String).
     */
    @Override
    public void setClientParams(String name) {
        addClientParams(new ClientParamsRequest(DisplayUtils.getClientId(getApplication()), 0.0F, null, name));
    }

    @Override
    public void addClientParams(String name, HashMap<String, String> params) {
        addClientParams(new ClientParamsRequest(DisplayUtils.getClientId(getApplication()), 0.0F, null, name, params));
    }

    @Override
    public void addClientParams(String name, String key, String value) {
        addClientParams(new ClientParamsRequest(
                DisplayUtils.getClientId(getApplication()),
                0.0F,
                null,
                name,
                key,
                value));
    }

    @Override
    public void setClientParams(String name, String key, String value) {
        addClientParams(new ClientParamsRequest(
                DisplayUtils.getClientId(getApplication()),
                0.0F,
                null,
                name,
                key,
                value));
    }

    @Override
    public void setVideoQualityHigh() {
        // Each quality setter updates the in-memory settings and writes the enum's value to the
        // store, the same store entry that applyDefaultConfigs writes at start-up.
        getInstance().settings.setVideoQuality(VideoQuality.HIGH);
        ApiKeyStore.setVideoQuality(VideoQuality.HIGH.getValue());
    }

    @Override
    public void setVideoQualityMedium() {
        getInstance().settings.setVideoQuality(VideoQuality.MEDIUM);
        ApiKeyStore.setVideoQuality(VideoQuality.MEDIUM.getValue());
    }

    @Override
    public void startManualSession() {
        UserXLog.debug("UserX", "manual session start requested");
        if (!sessionManager.canControlSession()) {
            UserXLog.debug("UserX", "startSession not allowed");
            return;
        }
        // The permission check is synchronous and the start is posted. acceptManualStart has to
        // run before startSession, because in manual mode the gate in startSession and
        // startVideoRecording refuses until the start is accepted.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                sessionManager.acceptManualStart();
                EventSink.this.startSession();
                EventSink.this.startVideoRecording();
                StateReporter.onManualRecordingStart();
            }
        });
    }

    @Override
    public void stopSession() {
        UserXLog.debug("UserX", "manual session stop requested");
        if (!sessionManager.canControlSession()) {
            UserXLog.debug("UserX", "stopSession not allowed");
            return;
        }
        // Order: the stop is reported, the session state is reset, threads are stopped and
        // callbacks released, then the stream is finalized without trigger handling and the
        // session is reset. Unlike uploadSession, no upload is scheduled here, and the started
        // mark is cleared last.
        StateReporter.onManualRecordingStop();
        sessionManager.reset();
        stopRecording(true);
        StreamingService.finalizeStream(getApplication(), false);
        StreamingService.resetSession();

        sessionManager.setSessionStarted(false);
    }

    @Override
    public void setVideoQualityLow() {
        getInstance().settings.setVideoQuality(VideoQuality.LOW);
        ApiKeyStore.setVideoQuality(VideoQuality.LOW.getValue());
    }

    @Override
    public void setGoogleMapContainer(int container, Object view, long delay) {
        if (!initialized.get()) {
            return;
        }
        OverlayDrawer.setGoogleMapContainer(container, view, delay);
    }

    @Override
    public void setSupportMapFragment(Object fragment, Object view) {
        if (!initialized.get()) {
            return;
        }
        setSupportMapFragment(fragment, view, 1000L);
    }

    @Override
    public void setSupportMapFragment(Object fragment, Object view, long timeout) {
        if (!initialized.get()) {
            return;
        }
        OverlayDrawer.setSupportMapFragment(fragment, view, timeout);
    }

    @Override
    @Deprecated
    public void registerScreen(Object screen, String title) {
        if (title == null || title.isEmpty()) {
            title = screen.getClass().getSimpleName();
        }
        registerScreen(title);
    }

    @Override
    public void registerScreens(Class... screens) {
        ScreenRegistry.registerScreens(screens);
    }

    @Override
    public Bitmap getScreenshot() {
        return BitmapUtils.capture();
    }

    @Override
    public void removeTrackedViews(View... views) {
        if (!initialized.get()) {
            return;
        }
        for (View view : views) {
            removeTrackedView(view);
        }
    }

    @Override
    public void removeTrackedView(View view) {
        if (!initialized.get()) {
            return;
        }
        Iterator<WeakReference<View>> it = getTrackedViews().iterator();
        while (it.hasNext()) {
            View tracked = it.next().get();
            if (tracked == view || tracked == null) {
                it.remove();
            }
        }
    }

    @Override
    public void trackView(View view) {
        if (!initialized.get()) {
            return;
        }
        // Removing first keeps a single entry per view; a null view only triggers the prune.
        removeTrackedView(view);
        if (view != null) {
            trackedViews.add(new WeakReference<>(view));
        }
    }

    @Override
    public void trackViews(View... views) {
        if (!initialized.get()) {
            return;
        }
        // Views already present are removed first; each element is then added as given, without
        // the null check that trackView makes.
        removeTrackedViews(views);
        for (View view : views) {
            trackedViews.add(new WeakReference<>(view));
        }
    }

    @Override
    public void clearTrackedViews() {
        if (!initialized.get()) {
            return;
        }
        trackedViews.clear();
    }

    @Override
    public void registerScreen(final String title) {
        // Before initialization the title is held by ScreenRegistry instead of being dropped.
        if (!initialized.get()) {
            UserXLog.debug("UserX", "Screen registration holded, UserX not initialed or no valid activity. Title: " + title);
            ScreenRegistry.holdScreen(title);
        } else {
            ScreenRegistry.registerScreen(title);
        }
    }

    @Override
    public void setCrashReportingEnabled(final boolean isEnabled) {
        getInstance().settings.setCrashReportingEnabled(isEnabled);
    }

    @Override
    public void setProgressTracking(boolean enabled) {
        HighlightManager.progressTracking.set(enabled);
    }

    @Override
    public void setWifiOnly(final boolean isWifiOnly) {
        getInstance().settings.setWifiOnly(isWifiOnly);
    }

    @Override
    public void setThirdPartyId(ThirdPartyId key, String value) {
        // save data in keystore
        ApiKeyStore.setThirdPartyId(key, value);
    }

    @Override
    public void setCacheEnabled(boolean isCacheEnabled) {
        HighlightManager.cacheEnabled.set(isCacheEnabled);
    }

    @Override
    public void setScrollIdle(boolean isIdle) {
        HighlightManager.scrollIdle.set(isIdle);
    }

    public void flushViews() {
        if (!initialized.get()) {
            return;
        }
        HighlightManager.reset();
    }

    @Override
    public void setRecordingActive(final boolean isRecording) {
        getInstance().settings.setRecordingActive(isRecording);
    }

    /**
     * Lazy holder whose class initialization builds the single instance; see getApi.
     */
    public static class InstanceHolder {
        static final SessionApi instance = EventSink.createInstance();
    }

    /**
     * Uses the same gate as startVideoRecording: it passes when canRecord() is true and the
     * session is either automatic or manual with an accepted start. It then starts the event
     * thread and registers lifecycle callbacks on the Application found through reflection.
     */
    public boolean startSession() {
        if (((sessionManager.isManualSession() || !canRecord())
                && (!canRecord() || !sessionManager.isManualSession() || !sessionManager.isManualStartAccepted()))) {
            UserXLog.debug("UserX", "tracking session not allowed");
            return false;
        }
        // Mark as started before any other processes
        sessionManager.setSessionStarted(true);
        startEventThread();
        registerLifecycle(currentApplication());
        UserXLog.debug("UserX", "tracking session started");
        return true;
    }

    public ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    /**
     * Frames are drawn from the views themselves (no PixelCopy) while screenshots mode is on.
     */
    public static boolean isDirectDrawEnabled() {
        // Reads the same setting as isScreenshotsEnabled.
        return getInstance().settings.isScreenshotsEnabled();
    }

    public static boolean isScreenshotsEnabled() {
        return getInstance().settings.isScreenshotsEnabled();
    }

    /**
     * After a config answer: recording is enabled as far as the server allows session recording.
     */
    public void prepareRecording() {
        sessionManager.setRecordingEnabled(ApiKeyStore.isRecordingAllowed());
    }

    /**
     * The session state is marked as recording before startVideoRecording, whose first check asks
     * that state whether recording is allowed.
     */
    public void startRecording() {
        sessionManager.startRecording();
        startVideoRecording();
    }
}
