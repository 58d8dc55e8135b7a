/*
 * Renders the current activity's windows into one downscaled bitmap. takeScreenshot calls
 * captureBitmap, which moves to the main looper when called from another thread (unless rightNow)
 * and waits for it. captureToBitmaps sizes and reuses the shared mainBitmap, tries a PixelCopy of
 * a Flutter surface, and otherwise has drawRoots paint each window through drawRoot, then the
 * keyboard bar and an optional watermark. Keyboard detection also attaches a text watcher to
 * EditTexts while the keyboard shows. The returned bitmap is the shared mainBitmap, so the next
 * capture overwrites it; reset drops both cached bitmaps.
 */
package userx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import pro.userx.model.KeyboardInfo;
import pro.userx.model.WindowInfo;
import pro.userx.server.model.response.VideoQuality;

public class ScreenshotUtils {

    /**
     * Zero means not yet computed; it is set lazily to 100 dp in pixels on the first keyboard
     * check.
     */
    private final static AtomicInteger keyboardThreshold = new AtomicInteger( 0);
    /**
     * Reused across captures and handed back to callers, so its contents last only until the next
     * capture.
     */
    private static Bitmap mainBitmap = null;
    /**
     * Staging buffer for window PixelCopy; it is erased after each use and reallocated or
     * reconfigured when the window size changes.
     */
    private static Bitmap pixelCopyBitmap = null;
    private static final KeyboardTextWatcher textWatcher = new KeyboardTextWatcher();
    /**
     * True from the moment a visible keyboard triggered attaching the watcher until a capture sees
     * it hidden.
     */
    private static final AtomicBoolean textWatcherAttached = new AtomicBoolean(false);
    private static final AtomicBoolean keyboardVisible = new AtomicBoolean(false);
    // PixelCopy reports here: the main looper, where the capture waits for the copy, is blocked
    static final HandlerThread copyThread = new HandlerThread("PixelCopy");

    static {
        // Started in the static block so its looper exists before any Handler is built on it.
        copyThread.start();
    }

    /**
     * Infers keyboard height as the root view's height minus the visible display frame's height.
     * For example, a 2000 px root with a 1200 px visible frame gives 800, which exceeds a 300 px
     * threshold (100 dp at density 3), so the keyboard counts as visible. A 70 px gap does not.
     * When refresh is false, the result is always empty.
     */
    private static KeyboardInfo getKeyboardInfo(final Activity activity, boolean refresh) {
        if (!refresh || activity == null) {
            return KeyboardInfo.empty();
        }
        if (keyboardThreshold.get() == 0) {
            keyboardThreshold.set(Math.round(DisplayUtils.dpToPx(activity, 100)));
        }
        final View rootView = ActivityService.getContentView(activity);
        if (rootView == null) {
            return KeyboardInfo.empty();
        }
        final Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        final View topView = rootView.getRootView();
        int screenHeight = topView.getHeight();
        int keypadHeight = screenHeight - (visibleFrame.height());
        if (keypadHeight > keyboardThreshold.get()) {
            return KeyboardInfo.of(keypadHeight, screenHeight, topView.getWidth());
        }
        return KeyboardInfo.empty();
    }

    private static KeyboardInfo updateTextWatcher(final Activity activity, boolean refresh) {
        final KeyboardInfo keyboardInfo = getKeyboardInfo(activity, refresh);
        try {
            // Attaches only on the transition to visible. Removing the watcher before adding it
            // keeps an EditText from carrying it twice.
            if (keyboardInfo.isVisible() && !textWatcherAttached.get()) {
                textWatcherAttached.set(true);
                View content = ActivityService.getContentView(activity);
                if (content != null) {
                    List<View> viewList = new ArrayList<>();
                    // Collects every EditText under the content view, so fields added later are
                    // picked up on the next appearance of the keyboard.
                    ViewFinder.collectViews(content, EditText.class, viewList);
                    for (View v : viewList) {
                        EditText editText = (EditText) v;
                        editText.removeTextChangedListener(textWatcher);
                        editText.addTextChangedListener(textWatcher);
                    }
                }
                UserXLog.logInfoIfDebug("ScreenshotUtils", "Text watcher injected");
            } else if (!keyboardInfo.isVisible() && textWatcherAttached.get()) {
                // Only the flag is reset, so the next time the keyboard appears the views are
                // scanned again.
                textWatcherAttached.set(false);
                UserXLog.logInfoIfDebug("ScreenshotUtils", "Release text watcher");
            }
        } catch (Exception e) {
            UserXLog.logErrorWithCauseIfDebug("ScreenshotUtils", "error in getKeyboardInfo!", e);
        }
        // Recorded even if attaching the watcher threw, since it reflects only the measured
        // keyboard.
        keyboardVisible.set(keyboardInfo.isVisible());
        return keyboardInfo;
    }

    public static boolean isKeyboardVisible() {
        return keyboardVisible.get();
    }

    /**
     * Covers a tracked view with a black rectangle on a canvas already placed at the root window.
     * It is skipped when the view is hidden, detached, or in a window other than this root.
     */
    private static void drawViewRect(WindowInfo windowInfo, View view, Canvas canvas) {
        if (!view.isShown()) {
            return;
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && !view.isAttachedToWindow()) {
            return;
        }
        View mainRootView = windowInfo.getView();
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && view.getWindowId() != null && mainRootView.getWindowId() != null && !view.getWindowId().equals(mainRootView.getWindowId())) {
            return;
        }
        final int[] coordViewInWindow = new int[2];
        view.getLocationInWindow(coordViewInWindow);
        final Rect rect = new Rect(coordViewInWindow[0], coordViewInWindow[1],
                coordViewInWindow[0] + view.getWidth(),
                coordViewInWindow[1] + view.getHeight());
        final Rect displayFrame = new Rect();
        mainRootView.getWindowVisibleDisplayFrame(displayFrame);
        final Rect windowFrame = windowInfo.getBounds();
        if (Math.max(windowFrame.top - displayFrame.top, windowFrame.bottom - displayFrame.bottom) > 100) {
            int height = rect.bottom - rect.top;
            rect.set(rect.left, coordViewInWindow[1], rect.right, coordViewInWindow[1] + height);
        }
        // Offsets the rectangle by the root's mRootScrollY field value, so the mask follows the
        // root's scroll.
        int scrollCorrection = ReflectionUtils.getIntField("mRootScrollY", windowInfo.getView());
        rect.top += scrollCorrection;
        rect.bottom += scrollCorrection;

        canvas.drawRect(rect, PaintFactory.getBlackPaint());
    }

    /**
     * The 1/scale factor makes coordinates screen pixels. It draws a 50 px gray band across the
     * screen width, with the Clock.now() value in white text on it.
     */
    private static void drawWatermark(Bitmap b, float scale) {
        final Canvas canvas = new Canvas(b);
        canvas.scale(1 / scale, 1 / scale);
        final Paint watermarkSpace = new Paint();
        watermarkSpace.setStyle(Paint.Style.FILL);
        watermarkSpace.setColor(Color.GRAY);
        watermarkSpace.setAlpha(150);
        canvas.drawRect(0, 0, DisplayUtils.getScreenWidth(), 50, watermarkSpace);
        final Paint watermarkText = new Paint();
        watermarkText.setColor(Color.WHITE);
        watermarkText.setTextSize(40);
        canvas.drawText(String.valueOf(Clock.now()), (DisplayUtils.getScreenWidth() / 2) - 250, 40, watermarkText);
    }

    /**
     * Draws in screen pixels through the same 1/scale factor: a shaded bar of the keyboard's bar
     * height ending at y, labelled "Keyboard".
     */
    private static void drawKeyboardBar(KeyboardInfo keyboardInfo, Bitmap b, float scale) {
        if (!keyboardInfo.isVisible()) {
            return;
        }
        final Canvas canvas = new Canvas(b);
        canvas.scale(1 / scale, 1 / scale);
        int width = keyboardInfo.getWidth();
        int y = keyboardInfo.getHeight();
        canvas.drawRect(0, y - keyboardInfo.getBarHeight(), width, y, PaintFactory.getShadowPaint());
        canvas.drawText("Keyboard", (width / 2) - 100, y - (y / 6), PaintFactory.getTextPaint());
    }

    @SuppressLint({"NewApi"})
    private static boolean drawRoot(
            Activity activity,
            WindowInfo windowInfo,
            Bitmap b,
            float scale,
            boolean isSecureWindow,
            Bitmap forcedContentView,
            boolean isContentView
    ) {
        // Returns true once drawing finished without throwing, including the black box drawn for a
        // secure window; any Throwable yields false.
        boolean canvasDrawn = false;
        try {
            // The dim is painted over the whole bitmap before this window. For example, a
            // dimAmount of 0.6 gives alpha 153 over the earlier windows, and this window is then
            // drawn undimmed on top.
            if ((windowInfo.getLayoutParams().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                final Canvas dimCanvas = new Canvas(b);
                final int alpha = (int) (255 * windowInfo.getLayoutParams().dimAmount);
                dimCanvas.drawARGB(alpha, 0, 0, 0);
            }
            final int[] coordViewInWindow = new int[2];
            windowInfo.getView().getLocationInWindow(coordViewInWindow);
            final Canvas canvas = new Canvas(b);
            // The translation is in bitmap pixels and is applied before scaling, so later drawing
            // uses window pixels. For example, bounds.left 100 at scale 2 shifts by 50 px.
            canvas.translate(windowInfo.getBounds().left / scale, (windowInfo.getBounds().top + coordViewInWindow[1]) / scale);
            canvas.scale(1 / scale, 1 / scale);
            if (isSecureWindow) {
                // A secure window is replaced by a black rectangle the size of its root view.
                canvas.drawRect(coordViewInWindow[0] + windowInfo.getView().getWidth(), coordViewInWindow[1] + windowInfo.getView().getHeight(),
                        coordViewInWindow[0], coordViewInWindow[1], PaintFactory.getBlackPaint());
            } else {
                boolean drawDirectly = EventSink.isDirectDrawEnabled();
                // Below API 26 PixelCopy does not exist, so the view is always drawn directly.
                if (!drawDirectly && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    drawDirectly = true;
                }
                if (forcedContentView != null) {
                    // A forced bitmap replaces the background, the PixelCopy and View.draw alike.
                    canvas.drawBitmap(forcedContentView, 0, 0, null);
                } else {
                    Drawable background = windowInfo.getView().getBackground();
                    if (background != null) {
                        background.draw(canvas);
                    }
                    if (!drawDirectly && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // PixelCopy needs the root's Window, read from its mWindow field; without
                        // one, the code falls back to drawing directly.
                        Window window = (Window) ReflectionUtils.getField("mWindow", windowInfo.getView());
                        if (window != null) {
                            try {
                                int bmpWidth = windowInfo.getView().getMeasuredWidth();
                                int bmpHeight = windowInfo.getView().getMeasuredHeight();
                                // An unmeasured root falls back to the right and bottom edges of
                                // its bounds for the copy size.
                                if (bmpWidth == 0 || bmpHeight == 0) {
                                    bmpWidth = windowInfo.getBounds().right;
                                    bmpHeight = windowInfo.getBounds().bottom;
                                }

                                if (pixelCopyBitmap == null) {
                                    pixelCopyBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888, true);
                                } else if (pixelCopyBitmap.getWidth() != bmpWidth || pixelCopyBitmap.getHeight() != bmpHeight) {
                                    try {
                                        pixelCopyBitmap.reconfigure(bmpWidth, bmpHeight, mainBitmap.getConfig());
                                    } catch (Exception e) {
                                        pixelCopyBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
                                        UserXLog.logErrorWithCauseIfDebug("ScreenshotUtils", "bitmapCachedPixelCopy.reconfigure error! Create new bitmap.", e);
                                    }
                                }
                                // The generation id changes when the bitmap's pixels are written,
                                // so comparing it shows whether the copy has landed.
                                int initGenerationId = pixelCopyBitmap.getGenerationId();
                                final CountDownLatch latch = new CountDownLatch(1);
                                PixelCopy.request(window, pixelCopyBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                                    @Override
                                    public void onPixelCopyFinished(int copyResult) {
                                        latch.countDown();
                                    }
                                }, new Handler(copyThread.getLooper()));
                                // A copy already finished needs no wait. Otherwise the code waits
                                // up to 50 ms, and if the pixels are still unchanged, it draws the
                                // view directly instead.
                                if (pixelCopyBitmap.getGenerationId() <= initGenerationId) {
                                    //bitmap has not been changed, waiting
                                    latch.await(50, TimeUnit.MILLISECONDS);
                                    if (pixelCopyBitmap.getGenerationId() == initGenerationId) {
                                        drawDirectly = true;
                                    }
                                }
                                if (!drawDirectly) {
                                    canvas.drawBitmap(pixelCopyBitmap, 0, 0, null);
                                }
                                // Cleared so the next capture starts from a transparent buffer.
                                pixelCopyBitmap.eraseColor(0);
                            } catch (Exception e) {
                                // Any failure in the copy path falls back to View.draw.
                                drawDirectly = true;
                            }
                        } else {
                            drawDirectly = true;
                        }
                    }
                    if (drawDirectly) {
                        windowInfo.getView().draw(canvas);
                    }
                }
                // Highlights go over the window content; the isContentView flag is true only for
                // the first root.
                HighlightManager.drawHighlights(activity, isContentView, coordViewInWindow, canvas);

                //cover registered views with rectangles
                for (WeakReference<View> viewWeakReference : EventSink.getTrackedViews()) {
                    // Each tracked view still alive is masked; references already cleared are
                    // skipped.
                    View trackedView = viewWeakReference.get();
                    if (trackedView != null) {
                        drawViewRect(windowInfo, trackedView, canvas);
                    }
                }
                if (drawDirectly) {
                    // Overlay drawing runs only on the direct-draw path.
                    OverlayDrawer.drawOverlay(windowInfo.getView(), canvas);
                }
                OverlayDrawer.drawYandexMapSafe(activity, canvas);
            }
            canvasDrawn = true;
        } catch (Throwable t) {
            UserXLog.logErrorWithCauseIfDebug("ScreenshotUtils", "DrawRootsToBitmapError!", t);
        }
        return canvasDrawn;
    }

    private static boolean drawRoots(
            Activity activity,
            List<WindowInfo> roots,
            Bitmap b,
            KeyboardInfo keyboardInfo,
            boolean watermark,
            float scale,
            boolean hideSecureWindows,
            Bitmap forcedBitmap
    ) {
        boolean canvasDrawn = false;
        int index = 0;
        // Windows are drawn in list order, so later ones cover earlier ones, and the first counts
        // as the content view.
        for (WindowInfo root : roots) {
            boolean isSecureWindow = false;
            if (hideSecureWindows) {
                // Secure detection reads the root's mWindow field and falls back to its this$0
                // field. Only a Window with FLAG_SECURE set hides the content.
                Object window = ReflectionUtils.getField("mWindow", root.getView());
                if (window == null) {
                    window = ReflectionUtils.getField("this$0", root.getView());
                }
                if (window instanceof Window &&
                        (((Window) window).getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == WindowManager.LayoutParams.FLAG_SECURE) {
                    isSecureWindow = true;
                }
            }
            // drawRoot is called before the OR, so every root is drawn even after an earlier one
            // succeeded.
            canvasDrawn = drawRoot(activity, root, b, scale, isSecureWindow, forcedBitmap, index == 0) || canvasDrawn;
            index++;
        }
        // The keyboard bar and watermark are drawn last, on top of all windows.
        drawKeyboardBar(keyboardInfo, b, scale);
        if (watermark) {
            drawWatermark(b, scale);
        }
        return canvasDrawn;
    }

    /**
     * Looks up Flutter's FlutterSurfaceView class through reflection and, if one is in the content
     * view, copies the surface straight into mainBitmap on API 26 and above. Success means the
     * generation id changed, at once or within 50 ms. mainBitmap must already be sized, which
     * captureToBitmaps does before calling this.
     */
    private static boolean copyFlutterSurface(Activity activity) {
        boolean canvasDrawn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                final Class surfaceViewClass = ReflectionUtils.loadClass("io.flutter.embedding.android.FlutterSurfaceView");
                if (surfaceViewClass != null) {
                    View surfaceView = ViewFinder.findViewByClass(ActivityService.getContentView(activity), surfaceViewClass);
                    if (surfaceView != null) {
                        int initGenerationId = mainBitmap.getGenerationId();
                        final CountDownLatch latch = new CountDownLatch(1);
                        PixelCopy.request((SurfaceView) surfaceView, mainBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                            @Override
                            public void onPixelCopyFinished(int copyResult) {
                                latch.countDown();
                            }
                        }, new Handler(copyThread.getLooper()));
                        if (mainBitmap.getGenerationId() > initGenerationId) {
                            canvasDrawn = true;
                        } else {
                            //bitmap has not been changed, waiting
                            latch.await(50, TimeUnit.MILLISECONDS);
                            if (mainBitmap.getGenerationId() != initGenerationId) {
                                canvasDrawn = true;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return canvasDrawn;
    }

    private static Bitmap captureBitmap(
            List<WindowInfo> windows,
            Activity activity,
            boolean checkKeyboard,
            boolean watermark,
            VideoQuality videoQuality,
            boolean rightNow,
            boolean hideSecureWindows
    ) throws InterruptedException {
        // With no activity passed, the one found by ActivityService is used; null is returned if
        // there is none.
        if (activity == null) {
            activity = ActivityService.findCurrentActivity();
            if (activity == null) {
                return null;
            }
        }
        final Bitmap[] results = new Bitmap[]{null};
        // Off the main looper and not rightNow, the web view is scanned on the calling thread,
        // then drawing is posted to the main looper. The calling thread blocks until it completes.
        // On the main looper, or with rightNow, drawing happens on the current thread.
        if ((Looper.myLooper() != Looper.getMainLooper()) && !rightNow) {
            //prepare the web view, then capture on the main looper and wait for it
            WebView webView = HighlightManager.getWebView(activity);
            if (webView != null) {
                HighlightManager.scanPage(webView);
            }
            final CountDownLatch done = new CountDownLatch(1);
            final Activity targetActivity = activity;
            new Handler(EventSink.getApplication().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        captureToBitmaps(
                                windows,
                                targetActivity,
                                results,
                                videoQuality,
                                checkKeyboard,
                                watermark,
                                hideSecureWindows);
                    } catch (Throwable ignore) {
                    }
                    // The count-down comes after the try, so the waiting thread is released even
                    // when drawing throws.
                    done.countDown();
                }
            });
            // Waits with no timeout, until the main looper has run the posted task.
            done.await();
        } else {
            try {
                captureToBitmaps(
                        windows,
                        activity,
                        results,
                        videoQuality,
                        checkKeyboard,
                        watermark,
                        hideSecureWindows
                );
            } catch (Throwable t) {
                // ignore
            }
        }
        // Stays null if captureToBitmaps returned early or threw before assigning the bitmap.
        return results[0];
    }

    private static void captureToBitmaps(
            List<WindowInfo> windows,
            Activity activity,
            Bitmap[] results,
            VideoQuality videoQuality,
            boolean checkKeyboard,
            boolean watermark,
            boolean hideSecureWindows
    ) {
        if (activity == null) {
            return;
        }
        if (windows == null || windows.isEmpty()) {
            // With no windows given, the activity's own windows are looked up.
            windows = ViewFinder.findWindows(activity);
        }

        // The bitmap's extent is the largest right and bottom edge among all windows.
        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        for (WindowInfo root : windows) {
            if (root.getBounds().right > width) {
                width = root.getBounds().right;
            }
            if (root.getBounds().bottom > height) {
                height = root.getBounds().bottom;
            }
        }
        // The scale never exceeds width/250, which keeps the output at least 250 px wide. For
        // example, width 1080 at quality 2 gives min(4.32, 2) = 2, for 540 px; at quality 6 it
        // gives 4.32, for 250 px.
        float scale = Math.min(1.0f * width / 250, videoQuality.getValue());
        width = (int) (width / scale);
        height = (int) (height / scale);

        // Before API 19, reconfigure is unavailable, so a new bitmap is allocated on every
        // capture.
        if (mainBitmap == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mainBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else if (mainBitmap.getWidth() != width || mainBitmap.getHeight() != height) {
            try {
                mainBitmap.reconfigure(width, height, mainBitmap.getConfig());
            } catch (Exception e) {
                mainBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                UserXLog.logErrorWithCauseIfDebug("ScreenshotUtils", "bitmapCachedMain.reconfigure error! Create new bitmap.", e);
            }
        }
        // Set before drawing, so the caller gets the bitmap even if drawing later throws.
        results[0] = mainBitmap;
        // Keyboard state and the text watcher are updated only on the drawRoots path, not when the
        // Flutter copy succeeds.
        boolean canvasDrawn = copyFlutterSurface(activity);
        if (!canvasDrawn) {
            drawRoots(
                    activity,
                    windows,
                    results[0],
                    updateTextWatcher(activity, checkKeyboard),
                    watermark,
                    scale,
                    hideSecureWindows,
                    null);
        }
    }

    public static Bitmap takeScreenshot(
            List<WindowInfo> windows,
            Activity activity,
            boolean checkKeyboard,
            boolean watermark,
            VideoQuality videoQuality,
            boolean rightNow,
            boolean hideSecureWindows
    ) {
        // Any Throwable, including an interrupted wait, is logged and turned into null.
        try {
            return captureBitmap(
                    windows,
                    activity,
                    checkKeyboard,
                    watermark,
                    videoQuality,
                    rightNow,
                    hideSecureWindows);
        } catch (Throwable t) {
            UserXLog.logErrorIfDebug("ScreenshotUtils", "Unable to take screenshot to bitmap of activity "
                    + t.getMessage());
            return null;
        }
    }

    public static void reset() {
        // The next capture allocates fresh bitmaps.
        mainBitmap = null;
        pixelCopyBitmap = null;
    }
}
