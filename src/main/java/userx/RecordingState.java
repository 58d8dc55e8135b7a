/*
 * Holds recording and session flags in atomics, so threads can read and write them without locks;
 * most members are plain setters and getters. canStartSession combines the screen-recording
 * permission flag, the key store's recording and trigger settings and the screen-paused flag.
 * isTriggerReady combines the local enabled flag, trigger mode and the server's trigger allowance.
 * startRecording and stopRecording set recording and paused to opposite values.
 */
package userx;

import java.util.concurrent.atomic.AtomicBoolean;

import pro.userx.Bootstrap;

public class RecordingState {
    private final AtomicBoolean recordingEnabled = new AtomicBoolean(false);
    private final AtomicBoolean recording = new AtomicBoolean(false);
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final AtomicBoolean triggerEnabled = new AtomicBoolean(false);
    private final AtomicBoolean triggerMode = new AtomicBoolean(false);
    private final AtomicBoolean forceUpload = new AtomicBoolean(false);
    private final AtomicBoolean manualMode = new AtomicBoolean(false);
    private final AtomicBoolean manualStartAccepted = new AtomicBoolean(false);
    private final AtomicBoolean sessionStarted = new AtomicBoolean(false);

    public void setRecordingEnabled(boolean enabled) {
        recordingEnabled.set(enabled);
    }

    /**
     * Examples: without the permission path, recording enabled and no permission gives true;
     * trigger mode with permission gives true; trigger mode while paused gives false. With the
     * permission path, only having permission and not being paused count.
     */
    public boolean canStartSession() {
        final AtomicBoolean permission = EventSink.getScreenRecordingFlag();
        final boolean hasPermission = permission != null && permission.get();
        final boolean recordingEnabled = ApiKeyStore.isRecordingEnabled();
        final boolean triggerMode = ApiKeyStore.isTriggerMode();
        final boolean manualRecording = EventSink.getScreenPausedFlag().get();
        // When the SDK uses the screen-recording permission, the key-store recording and trigger
        // settings are not consulted.
        if (Bootstrap.usesScreenRecordingPermission()) {
            return hasPermission && !manualRecording;
        }
        // Checked first, so a paused screen in trigger mode is refused before either enabling rule
        // can return true.
        if (triggerMode && manualRecording) return false;
        if (recordingEnabled && !hasPermission) return true;
        if (recordingEnabled && !triggerMode) return true;
        return triggerMode && hasPermission;
    }

    public void setForceUpload(boolean forceUpload) {
        this.forceUpload.set(forceUpload);
    }

    public boolean isRecordingAllowed() {
        // Needs both the key store's allowance and the local enabled flag set through
        // setRecordingEnabled.
        return ApiKeyStore.isRecordingAllowed() && isRecordingEnabled();
    }

    public void setTriggerEnabled(boolean enabled) {
        triggerEnabled.set(enabled);
    }

    public boolean isForceUpload() {
        return forceUpload.get();
    }

    public void setTriggerMode(boolean triggerMode) {
        this.triggerMode.set(triggerMode);
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled.get();
    }

    public boolean isRecordingActive() {
        // True only while both enabled and started; stopRecording clears recording but leaves
        // recordingEnabled as it was.
        return recordingEnabled.get() && recording.get();
    }

    public boolean isTriggerMode() {
        return triggerMode.get();
    }

    public void setManualMode(boolean manual) {
        manualMode.set(manual);
    }

    public boolean isManualSession() {
        return manualMode.get();
    }

    /**
     * Only a manual-mode SDK starts and stops its sessions by hand.
     */
    public boolean canControlSession() {
        return manualMode.get();
    }

    public void acceptManualStart() {
        manualStartAccepted.set(true);
    }

    public boolean isManualStartAccepted() {
        return manualStartAccepted.get();
    }

    public void setSessionStarted(boolean started) {
        sessionStarted.set(started);
    }

    public boolean isTrackingActive() {
        return sessionStarted.get();
    }

    /**
     * After a manual stop the next manual start has to be accepted again.
     */
    public void reset() {
        // Only manualStartAccepted is cleared; every other flag keeps its value.
        manualStartAccepted.set(false);
    }

    public boolean isTriggerEnabled() {
        return triggerEnabled.get();
    }

    public void startRecording() {
        recording.set(true);
        paused.set(false);
    }

    public void stopRecording() {
        recording.set(false);
        paused.set(true);
    }

    public boolean isTriggerReady() {
        // Trigger readiness needs recording not enabled, trigger mode set and the server's
        // allowance; for example, enabled recording returns false before trigger mode is even
        // read.
        if (isRecordingEnabled()) {
            return false;
        }
        if (!triggerMode.get()) {
            return false;
        }
        if (!ApiKeyStore.isTriggerModeAllowed()) {
            UserXLog.logInfoIfDebug("RecordRuleService", "sdk initialized in trigger mode but server does not allow");
            return false;
        }
        return true;
    }
}
