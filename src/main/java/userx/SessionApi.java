/*
 * Declares the public surface of the SDK. It covers setup in automatic or manual mode, view and
 * screen tracking, map and WebView hooks, recording and upload switches, client parameters and
 * user attributes, and session control and links. It holds no state and fixes no call order;
 * behaviour lies with the implementation.
 */
package userx;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;

import pro.userx.server.model.request.ThirdPartyId;
import pro.userx.userattributes.Attribute;

public interface SessionApi {
  //region Init
  void initSdk(Application application, String apiKey, boolean isTriggerMode);

  //endregion

  //region Track
  void trackView(View rootView);

  /**
   * The CSS selectors are passed as varargs, so a call may pass none at all.
   */
  void setupHighlights(WebView webView, String... selectors);

  /**
   * Screens can be registered by class, by object or by title. The class- and object-based
   * overloads are deprecated, while registerScreen(String) and registerScreens are not.
   */
  @Deprecated
  void registerScreen(Class screenClass);

  @Deprecated
  void registerScreen(Class screen, String title);

  @Deprecated
  void registerScreen(Class screen, String title, Class page, String pageTitle);

  void setGoogleMapView(Object view);

  /**
   * Sends an init event to the given Google Analytics tracker; the int is the custom-dimension index.
   */
  void initGoogleAnalytics(Object analytics, int dimensionIndex);

  void setGoogleMapView(Object view, long delay);

  /**
   * Extends the delayed overload with a flag that turns the camera-position check on or off.
   */
  void setGoogleMapView(Object view, long delay, boolean enabled);

  void setSupportMapFragment(Object fragment, Object view);

  /**
   * Overloads without a timeout leave that choice to the implementation.
   */
  void setSupportMapFragment(Object fragment, Object view, long timeout);
  //endregion

  void addClientParams(String name);

  @Deprecated
  void registerScreen(Object screen);

  void setYandexMapView(Object mapView, long delay);

  void setWifiOnly(boolean wifiOnly);

  /**
   * Like the other varargs methods here, it may be called with no arguments, which passes an empty
   * array.
   */
  void removeTrackedViews(View... views);

  void setProgressTracking(boolean enabled);

  void addClientParams(String name, String key, String value);

  void initCrashlytics();

  @Deprecated
  void setScreenNameTracking(boolean isEnabled);

  void removeTrackedView(View view);

  void initManualMode(String apiKey);

  /**
   * Both container-based overloads are deprecated; the setGoogleMapView overloads take the map
   * view directly.
   */
  @Deprecated
  void setGoogleMapContainer(int container, Object view);

  @Deprecated
  void setGoogleMapContainer(int container, Object view, long delay);

  void setExtraSelectors(String... selectors);

  void setGestureEnabled(boolean enabled);

  void setCacheEnabled(boolean isCacheEnabled);

  void setClientParams(String name);

  @Deprecated
  void setFps(int fps);

  /**
   * Takes an int, so the largest limit that can be passed is 2147483647 bytes, about 2 GiB.
   */
  void setMaxStorageBytes(int limit);

  void setPaused(boolean paused);

  void stopScreenRecording();

  void startManualSession();

  void enableSessionReplay();

  void setClientParams(String name, String key, String value);

  @Deprecated
  void registerScreen(Object screen, String title);

  void setYandexMapContainer(Object container);

  void trackViews(View... views);

  void setCrashReportingEnabled(boolean crashReportingEnabled);

  Bitmap getScreenshot();

  void pushUserAttributes(Attribute... attributes);

  void addClientParams(String name, HashMap<String, String> params);

  void setAnalyticsEnabled(boolean analyticsEnabled);

  /**
   * Quality is chosen through three no-argument setters rather than one that takes a value.
   */
  void setVideoQualityMedium();

  void setThirdPartyId(ThirdPartyId key, String value);

  void setVideoEnabled(boolean videoEnabled);

  void registerScreen(String title);

  void setEventsEnabled(boolean eventsEnabled);

  void registerScreens(Class... screens);

  void setVideoQualityHigh();

  void setVideoQualityLow();

  void clearTrackedViews();

  void onMemoryTrim(int level);

  void setDefaultAnimationDuration(long duration);

  void setExpiryMillis(long expiryMillis);

  boolean hasApiKey();

  void startScreenRecording();

  String getDeviceSessionsUrl();

  void setScreenshotsEnabled(boolean bool);

  void markSessionToUpload();

  void setUploadEnabled(boolean enabled);

  void setRecordingActive(boolean isRecording);

  void setScrollIdle(boolean isIdle);

  void setScreenTrackingEnabled(boolean isEnabled);

  String getSingleSessionUrl();

  String getUserId();

  void stopSession();

  void logEvent(String eventTitle);
}
