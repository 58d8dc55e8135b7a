/*
 * Immutable settings the server sends to this client: recording permissions, frame rate, sending
 * method, feature switches and a licence block. Ten of the values are public final fields;
 * blocked, blockingDuration and allowTriggerMode are private and read through getters. ApiKeyStore
 * has setters that keep most of these values under preference keys with the same names, so its
 * getters return them after later starts.
 */
package pro.userx.server.model.response;

/**
 * The "data" object of the getConfigs answer.
 */
public class ClientConfigsResponse {

    public final boolean allowSaveVideo;
    public final SendingMethod sendingMethod;
    /**
     * Frames per second; ApiKeyStore reads 3 when no value has been stored.
     */
    public final int fps;
    public final boolean crashlyticsEnabled;
    public final boolean googleAnalyticsEnabled;
    public final boolean needToUploadAppIcon;
    /**
     * A stored copy of this flag also tells ApiKeyStore.isLicenseLoaded that a config answer was
     * saved, whether the flag was true or false.
     */
    public final boolean allowRecordSession;
    public final boolean manualVideoRecordEnabled;
    public final boolean debug;
    public final boolean screensCompareDisabled;
    private final boolean blocked;
    /**
     * ApiKeyStore stores this under blockingDuration and stores the moment the block began under
     * blockedAt.
     */
    private final long blockingDuration;
    private final boolean allowTriggerMode;

    public ClientConfigsResponse(boolean allowSaveVideo, SendingMethod sendingMethod, int fps,
                                 boolean crashlyticsEnabled, boolean googleAnalyticsEnabled,
                                 boolean needToUploadAppIcon, boolean allowRecordSession,
                                 boolean manualVideoRecordEnabled, boolean debug,
                                 boolean screensCompareDisabled, boolean blocked,
                                 long blockingDuration, boolean allowTriggerMode) {
        this.allowSaveVideo = allowSaveVideo;
        this.sendingMethod = sendingMethod;
        this.fps = fps;
        this.crashlyticsEnabled = crashlyticsEnabled;
        this.googleAnalyticsEnabled = googleAnalyticsEnabled;
        this.needToUploadAppIcon = needToUploadAppIcon;
        this.allowRecordSession = allowRecordSession;
        this.manualVideoRecordEnabled = manualVideoRecordEnabled;
        this.debug = debug;
        this.screensCompareDisabled = screensCompareDisabled;
        this.blocked = blocked;
        this.blockingDuration = blockingDuration;
        this.allowTriggerMode = allowTriggerMode;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public long getBlockingDuration() {
        return blockingDuration;
    }

    public boolean isAllowTriggerMode() {
        return allowTriggerMode;
    }
}
