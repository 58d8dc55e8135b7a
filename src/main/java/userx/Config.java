/*
 * Holds the SDK's recording switches and limits in one lazily created shared instance, read and
 * written through plain getter and setter pairs. User id, the debug flag and the fallback video
 * quality are not stored here; they are forwarded to ApiKeyStore. Defaults leave screenshots,
 * video, Wi-Fi-only, gestures and upload on, and events, analytics, crash reporting and session
 * replay off, with recording inactive and not paused.
 */
package userx;

import pro.userx.server.model.response.VideoQuality;

class Config {

  private boolean screenshotsEnabled = true;

  private boolean videoEnabled = true;

  private boolean wifiOnly = true;

  private VideoQuality videoQuality;

  /**
   * 100 MiB: 100 × 1024 × 1024 = 104857600 bytes.
   */
  private long maxStorageBytes = 104857600L;

  private boolean recordingActive =
      false;

  private boolean paused = false;

  /**
   * Stays -1 until setFps is first called.
   */
  private long fps = -1;

  /**
   * Created by the first getInstance call; later calls return the same object.
   */
  private static Config instance;

  private boolean eventsEnabled =
      false;
  private boolean gestureEnabled = true;
  private boolean uploadEnabled = true;
  private boolean analyticsEnabled =
      false;
  private boolean crashReportingEnabled = false;
  private boolean sessionReplayEnabled = false;

  Config() {
    // the value is read but not used
    long ignored = FragmentTracker.defaultAnimationDuration;
  }

  public static Config getInstance() {
    if (instance == null) {
      instance = new Config();
    }
    return instance;
  }

  long getFps() {
    return fps;
  }

  /**
   * Stores the value unchecked, so zero or negative values are kept and returned by getFps.
   */
  void setFps(long fps) {
    this.fps = fps;
  }

  /**
   * Passing null here makes getVideoQuality fall back to the ApiKeyStore value again.
   */
  void setVideoQuality(VideoQuality videoQuality) {
    this.videoQuality = videoQuality;
  }

  void setScreenshotsEnabled(boolean screenshotsEnabled) {
    this.screenshotsEnabled = screenshotsEnabled;
  }

  void setMaxStorageBytes(long maxStorageBytes) {
    this.maxStorageBytes = maxStorageBytes;
  }

  void setGestureEnabled(boolean gestureEnabled) {
    this.gestureEnabled = gestureEnabled;
  }

  long getMaxStorageBytes() {
    return maxStorageBytes;
  }

  public void setUploadEnabled(boolean uploadEnabled) {
    this.uploadEnabled = uploadEnabled;
  }

  /**
   * Reads and writes go straight to ApiKeyStore and touch no field of this object.
   */
  public String getUserId() {
    return ApiKeyStore.getUserId();
  }

  public void setUserId(String userId) {
    ApiKeyStore.setUserId(userId);
  }

  /**
   * The server's debug flag from the last config answer.
   */
  boolean isDebugEnabled() {
    return ApiKeyStore.isDebugEnabled();
  }

  void setRecordingActive(boolean active) {
    this.recordingActive = active;
  }

  /**
   * Until set here, the quality stored in ApiKeyStore (the video_quality setting), else LOW.
   */
  VideoQuality getVideoQuality() {
    return videoQuality != null ? videoQuality : ApiKeyStore.getVideoQuality();
  }

  void setVideoEnabled(boolean videoEnabled) {
    this.videoEnabled = videoEnabled;
  }

  public void setCrashReportingEnabled(boolean crashReportingEnabled) {
    this.crashReportingEnabled = crashReportingEnabled;
  }

  boolean isScreenshotsEnabled() {
    return screenshotsEnabled;
  }

  void setPaused(boolean paused) {
    this.paused = paused;
  }

  boolean isGestureEnabled() {
    return gestureEnabled;
  }

  void setWifiOnly(boolean wifiOnly) {
    this.wifiOnly = wifiOnly;
  }

  public boolean isUploadEnabled() {
    return uploadEnabled;
  }

  void setEventsEnabled(boolean eventsEnabled) {
    this.eventsEnabled = eventsEnabled;
  }

  boolean isRecordingActive() {
    return recordingActive;
  }

  public void setAnalyticsEnabled(boolean analyticsEnabled) {
    this.analyticsEnabled = analyticsEnabled;
  }

  boolean isVideoEnabled() {
    return videoEnabled;
  }

  public void setSessionReplayEnabled(boolean sessionReplayEnabled) {
    this.sessionReplayEnabled = sessionReplayEnabled;
  }

  public boolean isCrashReportingEnabled() {
    return crashReportingEnabled;
  }

  boolean isPaused() {
    return paused;
  }

  boolean isWifiOnly() {
    return wifiOnly;
  }

  boolean isEventsEnabled() {
    return eventsEnabled;
  }

  public boolean isAnalyticsEnabled() {
    return analyticsEnabled;
  }

  public boolean isSessionReplayEnabled() {
    return sessionReplayEnabled;
  }

  /**
   * Forwards the message to StreamingService.trace; nothing is kept here.
   */
  public void log(String messageToLog) {
    StreamingService.trace(messageToLog);
  }
}
