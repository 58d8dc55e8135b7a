/*
 * Paints map content into a captured screen image by drawing map pictures onto the canvas. For
 * Google Maps, one of three setters registers a container id, a MapView or a SupportMapFragment,
 * plus the GoogleMap reached by reflection, and sets active. drawOverlay then requests a snapshot
 * at most once per interval through a reflective SnapshotReadyCallback proxy. It walks the view
 * tree, drawing the latest snapshot at the map's position and the views after it on top. For
 * Yandex, setYandexMapView stores the view, and drawYandexMap copies its GL surface with PixelCopy
 * into a reused bitmap, clears areas where other views overlap and draws it. Maps and views are
 * held by weak references; reset() drops the bitmaps.
 */
package userx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class OverlayDrawer {
    /**
     * Read in the shown code only as the starting value of checkCameraPosition.
     */
    public static boolean enabled = true;
    /**
     * Last bitmap delivered to the Google snapshot callback; it is also handed back to snapshot()
     * as the bitmap to fill.
     */
    private static Bitmap snapshot;

    /**
     * -1 means no container; drawViewTree and containsMapView also skip views whose own id is -1.
     */
    private static int containerId = -1;
    private static long lastCaptureTime = 0;
    private static WeakReference<Object> mapRef;
    private static WeakReference<Object> mapViewRef;
    private static WeakReference<Object> supportFragmentRef;
    private static WeakReference<Object> yandexMapRef;
    /**
     * Set true only by the Google setters after their checks pass, and gates drawOverlay; the
     * Yandex path does not use it.
     */
    private static boolean active = false;
    private static long minIntervalMs = 1000;
    /**
     * Built once at class load and null when the Maps callback class cannot be loaded or proxied.
     */
    private static final Object snapshotCallback = createSnapshotCallback();
    /**
     * Hash of the Yandex camera JSON seen at the last check, compared in drawYandexMap.
     */
    private final static AtomicInteger cameraHash = new AtomicInteger(0);

    public static void setGoogleMapContainer(int containerId,
                                          Object googleMap,
                                          long minIntervalMsBetweenCaptures) {
        OverlayDrawer.containerId = containerId;
        OverlayDrawer.mapRef = googleMap == null ? null : new WeakReference<>(googleMap);
        minIntervalMs = minIntervalMsBetweenCaptures;
        // Cleared before validating, so a rejected call leaves Google capture off instead of
        // keeping an older registration.
        active = false;
        if (OverlayDrawer.containerId <= -1 || OverlayDrawer.mapRef == null || OverlayDrawer.mapRef.get() == null) {
            UserXLog.logError("containerId is not valid or googleMap is null");
            return;
        }
        if (!OverlayDrawer.mapRef.get().getClass().getName().equals("com.google.android.gms.maps.GoogleMap")) {
            UserXLog.logError("googleMap must be of type GoogleMap");
            return;
        }
        active = true;
    }

    public static void setGoogleMapView(Object googleMapView, long minIntervalMsBetweenCaptures) {
        minIntervalMs = minIntervalMsBetweenCaptures;
        active = false;
        Class<?> mapViewCls = ReflectionUtils.loadClass("com.google.android.gms.maps.MapView");
        if (mapViewCls == null || !mapViewCls.isInstance(googleMapView)) {
            UserXLog.logError("googleMapView must be of type MapView");
            return;
        }
        // The GoogleMap is read from the MapView's map field; when that is null, capture stays off
        // and mapViewRef is not replaced.
        mapRef = new WeakReference<>(ReflectionUtils.getField("map", googleMapView));
        if (mapRef.get() == null) {
            return;
        }
        active = true;
        mapViewRef = new WeakReference<>(googleMapView);
    }

    /**
     * Static fields initialize in order, so this starts from enabled's value set above.
     */
    private static final AtomicBoolean checkCameraPosition = new AtomicBoolean(OverlayDrawer.enabled);
    public static void setYandexMapView(Object yandexMapView,
                                        long minIntervalMsBetweenCaptures,
                                        boolean enabledCheckCameraPosition) {
        Class<?> mapViewCls = ReflectionUtils.loadClass("com.yandex.mapkit.mapview.MapView");
        if (mapViewCls == null || !mapViewCls.isInstance(yandexMapView)) {
            UserXLog.logError("yandexMapView must be of type MapView");
            return;
        }
        // The Yandex path keeps its own interval in copyIntervalMs and does not touch
        // minIntervalMs or active.
        copyIntervalMs.set(minIntervalMsBetweenCaptures);
        checkCameraPosition.set(enabledCheckCameraPosition);
        yandexMapRef = new WeakReference<>(yandexMapView);
    }

    public static void setSupportMapFragment(Object supportMapFragment,
                                             Object googleMap,
                                             long minIntervalMsBetweenCaptures) {

        // mapRef is replaced before the checks, so it changes even when the call is rejected.
        OverlayDrawer.mapRef = googleMap == null ? null : new WeakReference<>(googleMap);
        active = false;
        if (supportMapFragment == null || OverlayDrawer.mapRef == null || OverlayDrawer.mapRef.get() == null) {
            UserXLog.logError("supportMapFragment is null or googleMap is null");
            return;
        }
        Class<?> googleMapCls = OverlayDrawer.mapRef.get().getClass();
        Class<?> mapFragmentCls = ReflectionUtils.loadClass("com.google.android.gms.maps.SupportMapFragment");
        if (!googleMapCls.getName().equals("com.google.android.gms.maps.GoogleMap")
            || mapFragmentCls == null || !mapFragmentCls.isInstance(supportMapFragment)) {
            UserXLog.logError("googleMap must be of type GoogleMap" +
                    " or supportMapFragment must be of type SupportMapFragment");
            return;
        }

        minIntervalMs = minIntervalMsBetweenCaptures;
        active = true;
        supportFragmentRef = new WeakReference<>(supportMapFragment);
    }

    public static void drawOverlay(View rootView, Canvas canvas) {
        View mapView = getMapView();
        // In container-id mode mapView may be null; only missing both a container id and a map
        // view stops drawing.
        if (!active || (OverlayDrawer.containerId == -1 && mapView == null)) {
            return;
        }

        // Example: with minIntervalMs 1000 and the last capture at t=5000, a frame at t=5800
        // reuses the old snapshot and one at t=6001 requests a new one. The bitmap arrives later
        // through the callback, so this frame still draws the previous snapshot.
        if (System.currentTimeMillis() - lastCaptureTime > minIntervalMs) {
            if (containsMapView(rootView, mapView)) {
                // request a fresh snapshot of the map
                requestSnapshot();
                // The time is only updated when the map is actually shown, so a hidden map gets a
                // request on the first frame it becomes visible.
                lastCaptureTime = System.currentTimeMillis();
            }
        }

        // A fresh flag per frame; it flips once the snapshot is placed, and everything drawn later
        // goes over it.
        drawViewTree(rootView, mapView, new AtomicBoolean(false), canvas);
    }

    public static void drawYandexMapSafe(Activity activity, Canvas canvas) {
        try {
            drawYandexMap(activity, canvas);
        } catch (Exception ex) {
            UserXLog.logErrorWithCauseIfDebug("MapsService", "drawYandexMap error!", ex);
        }
    }

    /**
     * Returns the Yandex view only when it is attached (checked from API 19), belongs to the given
     * activity and is visible. Otherwise it drops the reference and the cached bitmap, so a stale
     * map is not drawn into another screen.
     */
    public static View getValidContainerView(Activity activity) {
        if (yandexMapRef == null || yandexMapRef.get() == null) {
            return null;
        }
        View containerView = (View) yandexMapRef.get();
        boolean isViewStateValid = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? true
                : containerView.isAttachedToWindow();

        if (!isViewStateValid
                || containerView.getContext() != activity
                || containerView.getVisibility() != View.VISIBLE) {
            yandexMapRef = null;
            cachedBitmap = null;
            return null;
        }
        else {
            return containerView;
        }
    }

    private static final AtomicLong lastCopyTime = new AtomicLong(0);
    private static final AtomicLong copyIntervalMs = new AtomicLong(1000);
    private static Bitmap cachedBitmap = null;

    public static void drawYandexMap(Activity activity, Canvas canvas) throws InterruptedException {
        // PixelCopy.request used below needs API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        View containerView = getValidContainerView(activity);
        if (containerView == null) {
            return;
        }

        final View platformGLView = (View)ReflectionUtils.getField("platformGLView", containerView);
        if (platformGLView == null) {
            return;
        }
        Class<?> glSurfaceViewCls = ReflectionUtils.loadClass("com.yandex.runtime.view.PlatformGLSurfaceView");
        // The GL view must be this class, which is cast to SurfaceView for PixelCopy.
        if (glSurfaceViewCls == null || !glSurfaceViewCls.isInstance(platformGLView)) {
            return;
        }

        Rect currentBounds;
        int width = platformGLView.getWidth();
        int height = platformGLView.getHeight();

        // One bitmap is reused across frames. A size change reconfigures it in place, and a new
        // one is allocated if reconfigure throws.
        if (cachedBitmap == null){
            cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        else if (cachedBitmap.getWidth() != width || cachedBitmap.getHeight() != height) {
            try {
                cachedBitmap.reconfigure(width, height, cachedBitmap.getConfig());
            } catch (Exception ex) {
                cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                UserXLog.logErrorWithCauseIfDebug("MapsService",
                        "yandexMapCahcedBitmap.reconfigure error! Create new bitmap.", ex);
            }
        }
        // Example: with copyIntervalMs 1000 and the last copy at t=2000, a frame at t=2500 takes
        // the else branch and redraws the cached bitmap.
        if (System.currentTimeMillis() - lastCopyTime.get() >= copyIntervalMs.get()) {
            // While this flag is true, a camera change since the last check draws the previous
            // bitmap and skips the copy. The new hash is stored, so the next call with an
            // unchanged camera copies again.
            if (checkCameraPosition.get()) {
                // The camera is reached by reflection through getMap and getCameraPosition; a null
                // at either step skips the check and copies as usual.
                Object map = ReflectionUtils.invokeMethod(containerView, "getMap");
                if (map != null) {
                    Object cameraPosition = ReflectionUtils.invokeMethod(map, "getCameraPosition");
                    if (cameraPosition != null) {
                        Object cameraJson = ApiJson.cameraToJson(cameraPosition);
                        int cameraCurrentHash = cameraJson.hashCode();
                        if (cameraCurrentHash != cameraHash.get()) {
                            UserXLog.logInfoIfDebug("mapsss", "Yandex map camera moving, use old screenshot");
                            currentBounds = new Rect();
                            containerView.getGlobalVisibleRect(currentBounds);
                            cameraHash.set(cameraCurrentHash);
                            canvas.drawBitmap(cachedBitmap, currentBounds.left, currentBounds.top, null);
                            return;
                        }
                    }
                }
            }
            // The copy runs on copyThread's handler; the listener sets copied and releases the
            // latch whatever copyResult is.
            final AtomicBoolean copied = new AtomicBoolean(false);
            int prevGen = cachedBitmap.getGenerationId();
            CountDownLatch latch = new CountDownLatch(1);
            PixelCopy.request((SurfaceView)platformGLView, cachedBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    copied.set(true);
                    latch.countDown();
                }
            }, new Handler(ScreenshotUtils.copyThread.getLooper()));

            // A higher generation id means the pixels already changed, so the copy counts as done;
            // only this path updates lastCopyTime.
            if (cachedBitmap.getGenerationId() > prevGen) {
                lastCopyTime.set(System.currentTimeMillis());
                copied.set(true);
            }
            else {
                // Waits at most 50 ms. If the pixels are still unchanged the copy counts as
                // failed, even if the listener ran, and nothing is drawn this frame.
                latch.await(50, TimeUnit.MILLISECONDS);
                if (cachedBitmap.getGenerationId() == prevGen) {
                    copied.set(false);
                }
            }
            if (!copied.get()){
                return;
            }
            currentBounds = new Rect();
            Point rootViewPoint = new Point();
            // rootViewPoint receives the container's global offset, which shifts other views'
            // global rects into the bitmap's coordinates.
            containerView.getGlobalVisibleRect(currentBounds, rootViewPoint);

            Canvas localCanvas = new Canvas(cachedBitmap);
            View rootView = containerView;
            ViewParent parent = rootView.getParent();
            // Walks up every ViewGroup ancestor and visits each child except the branch that holds
            // the map. Each child's shifted visible rect that meets currentBounds is cleared to
            // transparent in the bitmap. Example: with the container at (0,200), a child at
            // (0,250)-(100,300) becomes (0,50)-(100,100).
            while (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)parent;
                for (int i = 0; i < group.getChildCount(); ++i) {
                    View view = group.getChildAt(i);
                    if (view == rootView) {
                        continue;
                    }
                    Rect bounds = new Rect();
                    view.getGlobalVisibleRect(bounds);
                    bounds.left -= rootViewPoint.x;
                    bounds.right -= rootViewPoint.x;
                    bounds.top -= rootViewPoint.y;
                    bounds.bottom -= rootViewPoint.y;
                    Rect cutOutBounds = new Rect(currentBounds);
                    if (cutOutBounds.intersect(bounds)) {
                        localCanvas.drawRect(cutOutBounds, PaintFactory.getClearPaint());
                    }
                }
                rootView = group;
                parent = rootView.getParent();
            }
            // The bitmap is placed at the container's global top-left, the same spot the else
            // branch uses.
            canvas.drawBitmap(cachedBitmap, currentBounds.left, currentBounds.top, null);
        } else {
            currentBounds = new Rect();
            containerView.getGlobalVisibleRect(currentBounds);
            canvas.drawBitmap(cachedBitmap, currentBounds.left, currentBounds.top, null);
        }
    }
    /**
     * Depth-first over shown views. Before the map is reached, only ViewGroups are descended into
     * and nothing is drawn. At the map the snapshot is drawn at its window position. Each later
     * shown view is drawn whole on top and not descended into, because its draw() already paints
     * its children.
     */
    private static void drawViewTree(View curView,
                                     View mapView,
                                     final AtomicBoolean isSnapshotPlaced,
                                     Canvas canvas) {
        // Draw recursively all shown views starting from root view.
        // If one of them has id equals containerId, then draw snapshot.
        if (((curView.getId() == containerId && curView.getId() != -1) || (curView == mapView))
                && snapshot != null) {
            int[] pos = new int[2];
            curView.getLocationInWindow(pos);
            canvas.drawBitmap(snapshot, pos[0], pos[1], null);
            // The flag object is shared through the recursion, so later siblings and later
            // branches of the tree see it.
            isSnapshotPlaced.set(true);
        } else if (curView.isShown()){
            if (isSnapshotPlaced.get()) {
                int[] pos = new int[2];
                curView.getLocationInWindow(pos);
                canvas.save();
                canvas.translate(pos[0], pos[1]);
                curView.draw(canvas);
                canvas.restore();
            }
            if (curView instanceof ViewGroup && !isSnapshotPlaced.get()) {
                ViewGroup viewGroup = (ViewGroup) curView;
                for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                    View childView = viewGroup.getChildAt(i);
                    drawViewTree(childView, mapView, isSnapshotPlaced, canvas);
                }
            }
        }
    }

    /**
     * Stops at the first match. getGlobalVisibleRect returns false when the view is fully clipped,
     * so such a map does not trigger a snapshot.
     */
    private static boolean containsMapView(View curView, View mapView) {
        // Return true if one of views has id equals containerId and isShown.
        if ((curView.getId() == containerId && curView.getId() != -1) || curView == mapView) {
            Rect rect = new Rect();
            return curView.isShown() && curView.getGlobalVisibleRect(rect);
        }

        if (curView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) curView;
            boolean found = false;
            for (int i = 0; i < viewGroup.getChildCount() && !found; ++i) {
                View childView = viewGroup.getChildAt(i);
                found = containsMapView(childView, mapView);
            }
            return found;
        }
        return false;
    }

    /**
     * mapViewRef wins over the fragment; in container-id mode neither is set and null is returned.
     */
    private static View getMapView() {
        if (mapViewRef != null) {
            return (View) mapViewRef.get();
        }

        if (supportFragmentRef != null) {
            return getSupportMapView(supportFragmentRef.get());
        }
        return null;
    }

    /**
     * Gives the fragment's root view only while the fragment is resumed, otherwise null;
     * reflection errors are printed and give null.
     */
    private static View getSupportMapView(Object googleMapsFragment) {
        if (googleMapsFragment == null) {
            return null;
        }
        try {
            Class<?> googleMapsFragmentCls = Class.forName("com.google.android.gms.maps.SupportMapFragment");
            View parentView = null;
            Method isResumed = googleMapsFragmentCls.getMethod("isResumed");
            boolean isResumedValue = (boolean) isResumed.invoke(googleMapsFragment);
            if (isResumedValue) {
                Method getView = googleMapsFragmentCls.getMethod("getView");
                parentView = (View) getView.invoke(googleMapsFragment);
            }
            return parentView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a dynamic proxy for GoogleMap.SnapshotReadyCallback whose onSnapshotReady stores its
     * bitmap argument in snapshot. Any other method call returns null, and any failure to load or
     * proxy the class leaves the callback null.
     */
    private static Object createSnapshotCallback() {
        Object callback = null;
        try {
            Class<?> snapshotReadyCallback = ReflectionUtils.loadClass("com.google.android.gms.maps.GoogleMap$SnapshotReadyCallback");
            callback = Proxy.newProxyInstance(snapshotReadyCallback.getClassLoader(),
                    new Class[]{snapshotReadyCallback},
                    new InvocationHandler() {
                        public Object invoke(Object object, Method method, Object[] args) {
                            Object obj = null;
                            try {
                                if (method.getName().equals("onSnapshotReady")) {
                                    obj = args[0];
                                    snapshot = (Bitmap) obj;
                                }
                            } catch (Exception e) {
                                UserXLog.logErrorIfDebug("MapsService", e.toString() + "<");
                            }

                            UserXLog.logErrorIfDebug("MapsService", snapshot + "int");
                            return obj;
                        }
                    });
        } catch (Exception ignored) {
        } catch (Throwable ignored) {
        }

        return callback;
    }

    /**
     * Calls GoogleMap.snapshot(callback, bitmap) by reflection on the registered map, passing the
     * previous snapshot as the bitmap to reuse. Any error, including a null mapRef, is printed and
     * swallowed.
     */
    public static void requestSnapshot() {
        try {
            Class<?> snapshotReadyCallback = ReflectionUtils.loadClass("com.google.android.gms.maps.GoogleMap$SnapshotReadyCallback");
            Class<?> googleMap = ReflectionUtils.loadClass("com.google.android.gms.maps.GoogleMap");
            Method snapshot = googleMap.getDeclaredMethod("snapshot",
                                                          snapshotReadyCallback, Bitmap.class);
            snapshot.invoke(mapRef.get(), snapshotCallback, OverlayDrawer.snapshot);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the bitmaps are dropped; the registered references, intervals and active stay as they
     * are.
     */
    public static void reset() {
        cachedBitmap = null;
        snapshot = null;
    }
}
