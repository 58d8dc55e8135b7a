/*
 * A static hub that turns SDK events (touches, screens, crashes, attributes, custom and system
 * events) into stream event objects, serializes each to JSON and hands it to
 * StreamStorage.writeEvent. Two pieces of static state are shared by every method: streamName,
 * which is created lazily from the wall clock when the current stream directory or path is
 * requested, and eventCount, which counts pushes. finalizeStream appends time and device
 * information and then clears both, returning the closed stream's name, while deleteCurrentStream
 * clears them and removes the stream's files. Path helpers all build on Bootstrap.getDataDir()
 * plus "/streams".
 */
package userx;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import pro.userx.Bootstrap;
import pro.userx.model.ActivityPhase;
import pro.userx.model.LabeledTick;
import pro.userx.model.TouchKind;
import pro.userx.model.TouchPoint;
import pro.userx.model.ViewMetrics;
import pro.userx.server.model.request.DeviceScreenType;
import pro.userx.server.model.request.ScreenOrientation;
import pro.userx.streaming.events.ActivityEvent;
import pro.userx.streaming.events.CrashEvent;
import pro.userx.streaming.events.CustomEvent;
import pro.userx.streaming.events.DeviceInfoEvent;
import pro.userx.streaming.events.ImageEvent;
import pro.userx.streaming.events.LogEvent;
import pro.userx.streaming.events.ScreenEvent;
import pro.userx.streaming.events.StreamEvent;
import pro.userx.streaming.events.SystemEvent;
import pro.userx.streaming.events.TimeInfoEvent;
import pro.userx.streaming.events.TouchEvent;
import pro.userx.streaming.events.UserAttributeAction;
import pro.userx.streaming.events.UserAttributeEvent;
import pro.userx.streaming.events.UserAttributeType;
import pro.userx.streaming.events.UserIdEvent;
import pro.userx.userattributes.Attribute;

public class StreamingService {
    /**
     * Null means no open stream; set by ensureStreamName and cleared by finalizeStream and
     * deleteCurrentStream.
     */
    private static String streamName;
    /**
     * Counts push attempts, not successful writes, and is reset to 0 whenever a stream name is
     * created or cleared.
     */
    private static final AtomicInteger eventCount = new AtomicInteger(0);

    public static String finalizeStream(Context context, boolean isTriggerMode) {
        if (streamName == null) {
            UserXLog.logInfoIfDebug("StreamingService", "finalize stream with empty stream");
            return null;
        }
        UserXLog.logInfoIfDebug("StreamingService", "finalize stream");

        // Kept so the name can be returned after the field is cleared below.
        String savedStreamName = streamName;

        // Write session start and device info
        pushSessionStart();
        ViewMetrics displayMetrics = DisplayUtils.getViewMetrics(context);
        DeviceInfoEvent deviceInfo = new DeviceInfoEvent(
                ApiKeyStore.getApiKey(),
                context.getPackageName(),
                "4.0.3",
                212,
                DisplayUtils.isRooted(),
                DisplayUtils.getDeviceId(context),
                Build.MANUFACTURER,
                Build.MODEL,
                DisplayUtils.getAppVersion(context),
                String.valueOf(DisplayUtils.getAppBuild(context)),
                Build.VERSION.RELEASE,
                displayMetrics.getWidth(),
                displayMetrics.getHeight(),
                DisplayUtils.isTablet(context),
                context.getResources().getConfiguration().screenWidthDp,
                context.getResources().getConfiguration().screenHeightDp,
                AnalyticsHelper.getGoogleAdvertisingId(context),
                EventSink.getSessionId(),
                ApiKeyStore.getExternalId(),
                ApiKeyStore.getThirdPartyIds(),
                isTriggerMode);

        pushStreamEvent(deviceInfo);

        // Reset streamName
        streamName = null;

        // Reset eventCount
        eventCount.set(0);

        return savedStreamName;
    }

    public static String getStreamPath(String streamName) {
        // Does not create a name; a null argument yields a path ending in "/null".
        return StreamingService.getStreamsDir() + "/" + streamName;

    }

    public static void deleteCurrentStream() {
        UserXLog.logInfoIfDebug("StreamingService", "deleteCurrentStream requested");
        String logMessage;
        if (streamName == null) {
            logMessage = "deleteCurrentStream exit, no session";
        } else {
            String streamNameToDelete = streamName;
            // Cleared before the files are deleted, so the next getCurrentStreamPath call starts a
            // fresh stream name.
            streamName = null;
            eventCount.set(0);
            String streamPath = StreamingService.getStreamPath(streamNameToDelete);
            StreamStorage.delete(streamPath);
            logMessage = "deleteCurrentStream finished, deleted stream name: " + streamNameToDelete;
        }
        UserXLog.logInfoIfDebug("StreamingService", logMessage);
    }

    public static void pushTouchEvent(long tick, TouchKind kind, List<TouchPoint> points, String viewClassName, String viewTitle,
                                      boolean isUnresponsiveTouch, boolean isDynamicViewGroup, ScreenOrientation screenOrientation) {
        pushStreamEvent(new TouchEvent(tick, kind, points, viewClassName, viewTitle, isUnresponsiveTouch, isDynamicViewGroup, screenOrientation));
    }

    public static void pushCrashEvent(String message, String stackTrace, String externalId) {
        pushStreamEvent(new CrashEvent(message, stackTrace, externalId));
    }

    public static void pushScreenEvent(String title, String activityClassName, DeviceScreenType deviceScreenType,
                                       boolean isEventMarker) {
        pushStreamEvent(new ScreenEvent(activityClassName, title, deviceScreenType, isEventMarker));
    }

    public static void recordUserEvent(String eventName, Map<String, String> parameters) {
        recordLimitedEvent(eventName, parameters);

    }

    public static void pushImageEvent(LabeledTick labeledTick) {
        // The image's tick comes from labeledTick, but the orientation is read at push time.
        pushStreamEvent(new ImageEvent(labeledTick.getTick(), DisplayUtils.getScreenOrientation(EventSink.getApplication())));

    }

    private static void pushStreamEvent(StreamEvent streamEvent) {
        // Events are written when ApiKeyStore reports recording as not enabled, or when the
        // session manager reports recording active; any other state drops the event with only an
        // info log.
        if (!ApiKeyStore.isRecordingEnabled() || EventSink.getInstance().getSessionManager().isRecordingActive()) {
            try {
                // Increase eventCount
                eventCount.incrementAndGet();

                // Get eventJson and write
                String eventJson = streamEvent.toJson();
                boolean writeResult = StreamStorage.writeEvent(eventJson);

                if (!writeResult) {
                    UserXLog.logWarnIfDebug("StreamingService", "pushEvent with writeResult=" + false
                            + "! eventJson: " + eventJson);
                }

            } catch (Exception e) {
                UserXLog.logErrorWithCauseIfDebug("StreamingService", "Unable to pushEvent", e);
            }

        } else {
            UserXLog.logInfoIfDebug("StreamingService", "ignore stream push! sessionRecordingInProcess = false");
        }
    }

    public static void pushUserAttributes(Attribute... attributes) {
        // One tick is shared by every attribute in the call, so a batch is stamped with a single
        // time.
        long tick = Clock.now();
        for (Attribute attr : attributes) {
            // Validity is checked on the full name and on the String.valueOf form of the value
            // (Integer 5 becomes "5") before truncation; a null value skips the attribute.
            if (StringValidator.isValid(attr.getName()) && attr.getValue() != null
                    && StringValidator.isValid(String.valueOf(attr.getValue()))) {
                // Truncation to limit 100 applies to both name and value after they pass
                // validation.
                String convertedName = StringValidator.truncate(attr.getName(), 100);
                String convertedValue = StringValidator.truncate(String.valueOf(attr.getValue()), 100);

                UserAttributeType attributeType = UserAttributeType.fromType(attr.getType());
                // An unrecognised type or action skips only this attribute; the rest of the batch
                // still goes through.
                if (attributeType == null) {
                    UserXLog.logInfoIfDebug("StreamingService", "user attribute with empty type! Name: " + convertedName);
                    continue;
                }

                UserAttributeAction attributeAction = UserAttributeAction.fromAction(attr.getAction());
                if (attributeAction == null) {
                    UserXLog.logInfoIfDebug("StreamingService", "user attribute with empty action! Name: " + convertedName);
                    continue;
                }

                UserAttributeEvent userAttributeEvent = new UserAttributeEvent(tick, attributeType,
                        convertedName, convertedValue, attributeAction);

                pushStreamEvent(userAttributeEvent);
            }
        }
    }

    public static String getScreensFilePath(String streamName) {
        return getStreamsDir() + "/" + streamName + "/screens.bin";
    }

    private static void ensureStreamName() {
        if (streamName == null) {
            // The name is the current time in milliseconds as a decimal string, so it doubles as
            // the stream's directory name.
            streamName = String.valueOf(Clock.currentTimeMillis());
            eventCount.set(0);
        }
    }

    public static void pushPropertyEvent(String eventMarker, String propertyId, String propertyValue) {
        Map<String, String> properties = new HashMap<>();
        // Wraps the single pair in a new map so it can share the SystemEvent form used by
        // pushPropertiesEvent.
        properties.put(propertyId, propertyValue);
        pushStreamEvent(new SystemEvent(Clock.now(), eventMarker, properties));
    }

    public static void pushPropertiesEvent(String eventMarker, Map<String, String> properties) {
        pushStreamEvent(new SystemEvent(Clock.now(), eventMarker, properties));
    }

    /**
     * The SDK's trace of its own steps (init, config download), in the debug log.
     */
    public static void trace(String message) {
        UserXLog.logInfoIfDebug("Trace", message);
    }

    /**
     * After a closed session the background-event count and flag start over.
     */
    public static void resetSession() {
        // Resets only UserEventsService counters; streamName and eventCount here are left as they
        // are.
        UserEventsService.resetEventCount();
        UserEventsService.resetBackgroundFlag();
    }

    public static int getEventCount() {
        return eventCount.get();
    }

    public static String getMetaFilePath(String streamName) {
        return getStreamsDir() + "/" + streamName + "/meta.stream";
    }

    public static void recordLimitedEvent(String eventName, Map<String, String> parameters) {
        // The limit counter lives in UserEventsService, so it carries across streams until
        // resetSession is called.
        int backgroundEventCount = UserEventsService.getBackgroundEventCount();
        if (backgroundEventCount < 500) {
            // Custom events carry tick 0 rather than Clock.now().
            pushStreamEvent(new CustomEvent(0L, eventName, parameters));
            // Counted even when pushStreamEvent drops the event because recording is inactive.
            UserEventsService.incrementEventCount();
            backgroundEventCount += 1;
            // Fires once, on the push that brings the count to exactly 500: at 499 the event is
            // pushed and the marker follows; at 500 or more nothing is pushed.
            if (backgroundEventCount == 500) {
                StreamingService.pushEventMarker("USER_EVENTS_LIMIT");
            }
        }
    }

    public static String getCurrentStreamDir() {
        // Same string as getCurrentStreamPath, and as getStreamPath(streamName), but creates a
        // stream name first if none exists.
        ensureStreamName();
        return Bootstrap.getDataDir() + "/streams/" + streamName;
    }

    public static void pushActivityResume(String currentActivityName) {
        pushStreamEvent(new ActivityEvent(Clock.now(), currentActivityName, ActivityPhase.RESUME));
    }

    public static String getCurrentStreamPath() {
        ensureStreamName();
        return Bootstrap.getDataDir() + "/streams/" + streamName;
    }

    public static void pushEventMarker(String eventMarker) {
        // A marker is a SystemEvent with null properties; pushEventMarker is also how the limit
        // marker in recordLimitedEvent is written.
        pushStreamEvent(new SystemEvent(Clock.now(), eventMarker, null));
    }

    public static String getStreamsDir() {
        return Bootstrap.getDataDir() + "/streams";
    }

    public static void pushUserIdEvent(String userId) {
        pushStreamEvent(new UserIdEvent(userId));
    }

    public static void pushActivityPause() {
        // Pause carries no activity name, unlike resume.
        pushStreamEvent(new ActivityEvent(Clock.now(), null, ActivityPhase.PAUSE));
    }

    public static void pushScreenName(String fragmentName) {
        // A fragment name is recorded as a LogEvent, not a ScreenEvent.
        pushStreamEvent(new LogEvent(Clock.now(), fragmentName));
    }

    public static void incrementEventCount() {
        // Raises the count without writing any event.
        eventCount.incrementAndGet();
    }

    public static void pushSessionStart() {
        // Records wall-clock millis, the synced time and the SDK tick together, which lets stream
        // ticks be related to real time.
        long utcTime = Clock.currentTimeMillis();
        long synced = Clock.syncedTime();
        TimeInfoEvent timeInfo = new TimeInfoEvent(utcTime, synced, Clock.now());
        pushStreamEvent(timeInfo);
    }
}
