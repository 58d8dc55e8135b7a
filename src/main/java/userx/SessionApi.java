package userx;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;

import pro.userx.server.model.request.ThirdPartyId;
import pro.userx.userattributes.Attribute;

/**
 * Public surface of the session recorder. Entries marked deprecated still belong to the contract,
 * so every implementation must keep providing them.
 */
public interface SessionApi {
  //region Init
  void init(Application application, String apiKey, boolean debug);

  //endregion

  //region Track
  void trackView(View rootView);

  /**
   * The class names are passed as varargs, so a call may pass none at all.
   */
  void setup(WebView webView, String... classes);

  @Deprecated
  void trackClass(Class clazz);

  @Deprecated
  void trackClass(Class clazz, String description);

  @Deprecated
  void trackTransition(Class from, String fromDescription, Class to, String toDescription);

  void trackObject(Object view);

  /**
   * Same as the single-argument form, with the object also assigned to a caller-chosen group id.
   */
  void trackObject(Object view, int groupId);

  void trackObjectAt(Object view, long level);

  /**
   * Extends the levelled overload with a flag that limits tracking to the current screen.
   */
  void trackObjectAt(Object view, long level, boolean restrictToScreen);

  void link(Object question, Object answer);

  /**
   * Overloads without a level leave that choice to the implementation.
   */
  void link(Object question, Object answer, long level);
  //endregion

  void markEvent(String eventId);

  @Deprecated
  void untrackObject(Object obj);

  void untrackObjectAt(Object obj, long level);

  void setWifiOnly(boolean wifiOnly);

  void untrackViews(View... views);

  void setDebugEnabled(boolean debug);

  void pushEvent(String eventId, String label, String subtype);

  void release();

  @Deprecated
  void setEnabled(boolean value);

  void untrackView(View rootView);

  void logError(String errorMsg);

  @Deprecated
  void setTag(int key, Object value);

  @Deprecated
  void setTag(int key, Object value, long level);

  void setWebViewCssSelectors(String... selectors);

  void setGestureEnabled(boolean enabled);

  void setSessionReplayEnabled(boolean enabled);

  void log(String messageToLog);

  @Deprecated
  void setLevel(int level);

  void setPaused(boolean paused);

  void pauseRecording();

  void startSession();

  void refresh();

  void recordProperty(String eventId, String key, String value);

  @Deprecated
  void tagObject(Object obj, String tag);

  void removeObject(Object obj);

  void trackViews(View... views);

  void setCrashReportingEnabled(boolean crashReportingEnabled);

  Bitmap getScreenshot();

  void pushUserAttributes(Attribute... attributes);

  /**
   * Properties arrive as a HashMap of plain strings, so nested values must be flattened by the
   * caller.
   */
  void recordEvent(String eventId, HashMap<String, String> props);

  void setAnalyticsEnabled(boolean analyticsEnabled);

  void stopRecording();

  /**
   * The id kind is an enum, so only the sources it lists can be set.
   */
  void setThirdPartyId(ThirdPartyId key, String value);

  void setVideoEnabled(boolean videoEnabled);

  void setScreenName(String name);

  void setEventsEnabled(boolean eventsEnabled);

  void trackClasses(Class... clazz);

  void forceUpload();

  void reset();

  void clear();

  void onMemoryTrim(int level);

  void setDuration(long duration);

  void setTimestamp(long timestamp);

  boolean isActive();

  void resume();

  String getApiKey();

  void setScreenshotsEnabled(boolean bool);

  void markForUpload();

  void setUploadEnabled(boolean enabled);

  void setActive(boolean active);

  void setTouchTrackingEnabled(boolean enabled);

  void setTrackingEnabled(boolean enabled);

  String getSessionId();

  String getUserId();

  void endSession();

  void setUserId(String userId);
}
