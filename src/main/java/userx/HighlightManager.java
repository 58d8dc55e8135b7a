/*
 * Finds page elements matching CSS selectors inside a tracked WebView and paints filled rectangles
 * over them on a capture canvas. scanPage posts work to the main looper, which injects a script
 * that measures matching elements and reports their rects back through JsBridge.hideViews; those
 * rects become markers in viewMarkers while the calling thread waits on a shared latch for up to
 * one second. drawHighlights paints the current markers and copies each into a time-stamped
 * visibleCache, so recently seen rects keep being drawn for expiryMillis, or for as long as the
 * page is loading with caching on. All state is static and is shared by the main thread, the
 * JavaScript bridge thread and the thread that captures frames.
 */
package userx;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import pro.userx.Bootstrap;
import pro.userx.model.PageMarker;
import pro.userx.model.VisibleMarker;

@SuppressWarnings("WeakerAccess")
public class HighlightManager {

    private static final String TAG = "x";
    /**
     * Grace period in milliseconds, used both for how long a hidden or foreign-context WebView is
     * still returned and for how long a cached rect keeps being drawn.
     */
    public static long expiryMillis = 110;

    /**
     * When true, cached rects outlive expiryMillis for as long as the page reports progress below
     * 100.
     */
    public static final AtomicBoolean cacheEnabled = new AtomicBoolean(true);

    /**
     * Held weakly so the manager does not keep the WebView alive; dropped by getWebView, reset or
     * setup(null).
     */
    private static WeakReference<WebView> webViewRef;
    private static String[] selectors, extraSelectors;

    /**
     * Recreated by each scanPage call and counted down by either the posted runnable or hideViews;
     * only the most recent latch is referenced.
     */
    private static CountDownLatch latch;

    /**
     * Time the WebView was first seen hidden or in another context; zero means it is currently
     * usable.
     */
    private static AtomicLong firstSeenMillis = new AtomicLong(0);
    private static float scaleRatio = 1.0f;
    private static float pageScale = 0.0f;
    private static int lastContentHeight = 0;
    private static float baseScale = 0.0f;

    /**
     * Rects from the latest scan, keyed by the marker's hashCode and emptied before each script
     * injection.
     */
    private static Map<Integer, PageMarker> viewMarkers = new ConcurrentHashMap<>();
    /**
     * Markers already drawn, each with the window location and time of drawing; pruned by
     * getActiveEntries.
     */
    private static Map<Integer, VisibleMarker> visibleCache = new ConcurrentHashMap<>();

    /**
     * URL seen at the previous scan; a different URL clears visibleCache.
     */
    private static String lastUrl = null;

    /**
     * When false, scanPage rescans on every call regardless of load progress.
     */
    public static final AtomicBoolean progressTracking = new AtomicBoolean(false);
    public static final AtomicBoolean scrollIdle = new AtomicBoolean(true);

    /**
     * Returns the tracked WebView but lets it go once it has stayed hidden or attached to another
     * activity for expiryMillis. With 110 ms, the first call that sees it hidden stores the time
     * and still returns it; a call 120 ms later clears the reference and returns null. A visible
     * view in the same activity resets the timer, and a null activity drops the reference at once.
     */
    public static WebView getWebView(final Activity activity) {
        if (webViewRef != null && webViewRef.get() != null) {
            WebView webView = webViewRef.get();
            if (activity == null) {
                webViewRef = null;
                return null;
            }
            if (webView.getContext() != activity ||
                    webView.getVisibility() != View.VISIBLE) {

                if (firstSeenMillis.get() == 0) {
                    firstSeenMillis.set(System.currentTimeMillis());
                } else if (System.currentTimeMillis() - firstSeenMillis.get() >= expiryMillis) {
                    firstSeenMillis.set(0);
                    webViewRef = null;
                    webView = null;
                }
            } else {
                firstSeenMillis.set(0);
            }
            return webView;
        }
        return null;
    }


    /**
     * Collects the cached entries still allowed to be drawn and evicts the rest, gathering
     * removals first and applying them after the loop. An entry 150 ms old with expiryMillis 110
     * is evicted unless the page is still loading and cacheEnabled is set.
     */
    private static List<VisibleMarker> getActiveEntries(WebView webView, long currentTimeMillis) {
        List<Integer> toRemove = new ArrayList<>();
        List<VisibleMarker> list = new ArrayList<>();

        boolean isLoading = isLoading(webView);

        // entries stay while fresh, or while the page is still loading and caching is on
        Iterator<Integer> iterator = visibleCache.keySet().iterator();
        while (iterator.hasNext()) {
            final int key = iterator.next();
            // Other threads can clear the map between iteration and lookup, so the entry may
            // already be gone.
            VisibleMarker entry = visibleCache.get(key);
            if (entry != null) {
                long timeInterval = currentTimeMillis - entry.getTimestamp();
                if (timeInterval < expiryMillis || (isLoading && cacheEnabled.get())) {
                    list.add(entry);
                } else {
                    toRemove.add(key);
                }
            }
        }

        for (int remove : toRemove) {
            visibleCache.remove(remove);
        }
        return list;
    }

    /**
     * Paints mask rectangles onto canvas, clipped to the WebView's visible area. For the content
     * view with fresh markers, each is drawn at the WebView's current window location and recorded
     * in visibleCache, and earlier cached entries are drawn too so rects persist briefly between
     * scans. Otherwise only cached entries are drawn, at the window location stored when they were
     * recorded.
     */
    public static void drawHighlights(Activity activity, boolean isContentView, int[] webViewPageTopLeft, Canvas canvas) {

        WebView webView = getWebView(activity);
        if (webView == null) return;
        Rect boundaryRect = new Rect();
        webView.getGlobalVisibleRect(boundaryRect);

        long currentTimeMillis = System.currentTimeMillis();
        if (isContentView && !viewMarkers.isEmpty()) {
            // Taken before the new markers are cached, so the list holds only entries from earlier
            // frames.
            List<VisibleMarker> list = getActiveEntries(webView, currentTimeMillis);
            int[] webViewLocation = new int[2];
            webView.getLocationInWindow(webViewLocation);

            for (final int key : viewMarkers.keySet()) {
                PageMarker highlight = viewMarkers.get(key);
                if (highlight != null) {
                    visibleCache.put(highlight.hashCode(), new VisibleMarker(webViewLocation, currentTimeMillis, highlight));
                    drawMarker(boundaryRect, highlight, webViewPageTopLeft, webViewLocation, canvas);
                }
            }

            for (VisibleMarker entry : list) {
                if (!viewMarkers.containsKey(entry.hashCode())) {
                    drawMarker(boundaryRect, entry.getMarker(), webViewPageTopLeft, webViewLocation, canvas);
                }
            }
        } else {
            for (VisibleMarker entry : getActiveEntries(webView, currentTimeMillis)) {
                drawMarker(boundaryRect, entry.getMarker(), webViewPageTopLeft, entry.getWebViewLocation(), canvas);
            }
        }
    }

    /**
     * Maps a marker from page to canvas coordinates: y is shifted by the WebView's window y and by
     * minus webViewPageTopLeft y, then the rect grows 15 px on every side. Example: marker at
     * (100,200) sized 50x20, window y 80, page top 30 gives (85,235)-(165,285).
     */
    private static void drawMarker(Rect boundaryRect, PageMarker highlight, int[] webViewPageTopLeft, int[] webViewLocation, Canvas canvas) {
        int[] coordinates = highlight.position;
        int width = highlight.width;
        int height = highlight.height;
        float marginOffset = 15;
        float topOffset = -webViewPageTopLeft[1];
        Rect buttonRect = new Rect(
                (int) (coordinates[0] - marginOffset),
                (int) (coordinates[1] + topOffset + webViewLocation[1] - marginOffset),
                (int) ((coordinates[0] + width + marginOffset)),
                (int) (coordinates[1] + height + topOffset + webViewLocation[1] + marginOffset));

        Rect intersectionRect = new Rect();
        // setIntersect returns false when the rect lies wholly outside the visible WebView area,
        // so nothing is drawn then.
        if (intersectionRect.setIntersect(boundaryRect, buttonRect)) {
            canvas.drawRect(intersectionRect, PaintFactory.getShadowPaint());
        }
    }

    /**
     * @param webView  WebView to track
     * @param selector CSS selectors of elements to mask, e.g. #inputID, .inputClass
     */
    public static void setup(WebView webView, String... selector) {
        if (webView != null) {
            // Registers the bridge under the name the injected script calls, such as
            // UserX.hideViews.
            webView.addJavascriptInterface(new JsBridge(), "UserX");
        }
        // Runs even for a null webView, so passing null drops the previously tracked view.
        webViewRef = new WeakReference<>(webView);
        selectors = selector;
    }

    public static void setExtraSelectors(String[] selectors) {
        extraSelectors = selectors;
    }

    /**
     * Markers with equal hashCode replace each other in the map.
     */
    private static void addMarker(int x, int y, int width, int height) {
        PageMarker marker = new PageMarker(new int[]{x, y}, .0f, width, height);
        viewMarkers.put(marker.hashCode(), marker);
    }

    /**
     * Updates scale state and asks the page to report bounding rects of elements matching
     * buildSelector. The script installs a keydown hook on the focused element and a window scroll
     * handler once per page, guarded by window flags, then sends one object string per element to
     * hideViews; any script error still calls hideViews with an empty array, releasing the waiting
     * latch.
     */
    private static void injectScript(final WebView webView) {
        int newContentHeight = webView.getContentHeight();
        // A changed content height resets the scale state before it is recomputed.
        if (lastContentHeight != newContentHeight) {
            lastContentHeight = newContentHeight;
            scaleRatio = 1.0f;
            pageScale = 0.0f;
        }
        float baseScale = webView.getHeight() * 1.0f / lastContentHeight;
        float currentScale = webView.getScale();
        scaleRatio = currentScale / baseScale;
        pageScale = currentScale;

        final String script =
                "(function() { try {"
                        + "   if (!window.userxKeyDownListenerInstalled) {"
                        + "      var originalCallback = document.activeElement.onkeydown;"
                        + "      document.activeElement.onkeydown = function () {UserX.onKeyDown();if (originalCallback) originalCallback();};"
                        + "      window.userxKeyDownListenerInstalled = true;"
                        + "   }"
                        + "   if (!window.userxScrollCallbackInstalled) {"
                        + "      window.onscroll = function(){UserX.onDocumentScroll(window.scrollX, window.scrollY)};"
                        + "      window.userxScrollCallbackInstalled = true;"
                        + "   }"
                        + "   var elements = document.querySelectorAll('" + buildSelector() + "');"
                        + "   var result = [];"
                        + "   for (i = 0; i < elements.length; i++) {"
                        + "      var element = elements[i];"
                        + "      if (element) {"
                        + "         var rect = element.getBoundingClientRect();"
                        + "         result.push(\"{'rectLeft':\" + rect.left + \",'rectTop':\" + rect.top + \",'rectWidth':\" + rect.width + \",'rectHeight':\" + rect.height + \"}\");"
                        + "      }"
                        + "   }"
                        + "   UserX.hideViews(result);"
                        + "} catch(err){"
                        + "   UserX.hideViews([]);"
                        + "}})()";

        // evaluateJavascript exists from KitKat on; older versions run the script through a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script, null);
        }
    }

    /**
     * Blocks the caller for up to one second while the main thread decides whether to scan, so it
     * must not run on the main looper thread or the posted runnable only runs after the wait ends.
     * Without progress tracking the page is rescanned at once; with it, a loading page only
     * notifies the recorder and releases the latch, while a finished page is notified and
     * rescanned. Rescanning paths return without counting down, leaving release to hideViews or
     * the timeout.
     */
    public static void scanPage(final WebView webView) {
        try {
            // A new latch per scan; hideViews releases whichever latch is current when it runs.
            latch = new CountDownLatch(1);
            new Handler(EventSink.getApplication().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (webView != null) {
                            if (!TextUtils.equals(webView.getUrl(), lastUrl)) {
                                clearEntries();
                            }
                            lastUrl = webView.getUrl();

                            if (!progressTracking.get()) {
                                clearMarkers();
                                injectScript(webView);
                                return;
                            }

                            if (webView.getProgress() < 100) {
                                EventSink.getVideoRecorder().onPageLoading(webView);
                            } else {
                                EventSink.getVideoRecorder().onPageLoaded(webView);

                                clearMarkers();
                                injectScript(webView);
                                return;
                            }
                        }

                        latch.countDown();

                    } catch (Throwable ignored) {
                        latch.countDown();
                    }

                }
            });

            // released by the page's UserX.hideViews(); a page without the bridge must not hold
            // the capture thread
            latch.await(1, TimeUnit.SECONDS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Anything but progress 100 counts as loading; if getProgress throws, the error is logged and
     * the page counts as not loading.
     */
    public static boolean isLoading(WebView webView) {
        try {
            return webView.getProgress() != 100;
        } catch (Exception exception) {
            UserXLog.logThrowableIfDebug(TAG, exception);
        }
        return false;
    }

    private static void clearEntries() {
        visibleCache.clear();
    }

    public static void clearMarkers() {
        viewMarkers.clear();
    }

    /**
     * Joins configured and extra selectors with commas, so {"#a"} and {".b"} give "#a,.b"; with
     * neither set it falls back to inputs, text areas, buttons and the userx-mask class. Selectors
     * must not contain an unescaped single quote, since the result is placed inside single quotes
     * in the script.
     */
    private static String buildSelector() {
        String selector = null;

        if (selectors != null && selectors.length != 0) {
            selector = TextUtils.join(",", selectors);
        }

        if (extraSelectors != null && extraSelectors.length != 0) {
            if (selector == null)
                selector = TextUtils.join(",", extraSelectors);
            else selector += "," + TextUtils.join(",", extraSelectors);
        }
        if (selector == null) {
            selector = "input,textarea,button,.userx-mask";
        }

        return selector;
    }

    public static boolean isScrollIdle() {
        return scrollIdle.get();
    }

    /**
     * Forgets the WebView and both marker maps; selectors and scale state are kept.
     */
    public static void reset() {
        webViewRef = null;
        clearMarkers();
        clearEntries();
    }

    /**
     * JavascriptInterface methods are called by page scripts on a WebView background thread, not
     * the main thread.
     */
    public static class JsBridge {
        @JavascriptInterface
        public void hideViews(String[] rects) {
            // Each string is parsed as a JSON object; rects with non-positive width or height are
            // dropped and coordinates are truncated to int before scaling. The latch is released
            // after all rects, or on the first parse failure, in which case rects added before it
            // stay.
            try {
                if (rects == null || rects.length == 0) {
                    // no action need for no views to hide
                } else {
                    for (String value : rects) {
                        JSONObject jsonObject = new JSONObject(value);
                        int width = (int) jsonObject.optDouble("rectWidth", 0);
                        int height = (int) jsonObject.optDouble("rectHeight", 0);
                        // skip zero width/height entries
                        if (width <= 0 || height <= 0) {
                            continue;
                        }
                        int x = (int) jsonObject.optDouble("rectLeft", 0);
                        int y = (int) jsonObject.optDouble("rectTop", 0);
                        onRectReceived(x, y, width, height);
                    }
                }
                latch.countDown();
            } catch (Throwable e) {
                latch.countDown();
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onKeyDown() {
            UserXLog.logInfoIfDebug(TAG, "onKeyDown in WebView detected!");
            KeyboardTextWatcher.sendInputKeyEvent();
        }

        @JavascriptInterface
        public void onDocumentScroll(float deltaX, float deltaY) {
            if (!scrollIdle.get()) {
                // While scrolling is active, moves the recorder's next capture to 350 ms from now.
                EventSink.getVideoRecorder().setNextCaptureTime(Clock.now() + 350);
            }
        }

        /**
         * Scales CSS-pixel rects by Bootstrap's screen factor; with factor 2.5 a rect at (10,40)
         * sized 100x30 becomes (25,100) sized 250x75. Each compound assignment truncates the
         * product back to int.
         */
        public void onRectReceived(int x, int y, int width, int height) {
            // scale the page rect by the screen scale factor
            float scale = Bootstrap.getScaleFactor();
            x *= scale;
            y *= scale;
            width *= scale;
            height *= scale;

            // baseScale is set once, from the first scaleRatio seen here.
            if (baseScale == 0.0f) baseScale = scaleRatio;
            // With pageScale set to 1, the multiplications below leave the scaled values
            // unchanged.
            pageScale = 1.0f;
            HighlightManager.addMarker(
                    (int) (x * pageScale),
                    (int) (y * pageScale),
                    (int) (width * pageScale),
                    (int) (height * pageScale));
        }

    }

}
