/*
 * Robolectric tests that build a real activity whose content is a FrameLayout holding the
 * container, and build the banner around it with a 320 by 50 fixed size. They hand it HTML
 * responses and check the container's visibility and children, the rendered web view's width and
 * whether it was destroyed, and how the listener and dispatcher are linked. The helpers reach the
 * rendered web view through two private fields by reflection, and they act for the device by
 * finishing the page load and draining the main looper. Each test gets fresh objects from setUp.
 */
package com.yandex.mobile.ads.banner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.impl.acs;
import com.yandex.mobile.ads.impl.ak;
import com.yandex.mobile.ads.impl.ez;
import com.yandex.mobile.ads.impl.s;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

// Library code: runs on a plain Application, not the app's.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerControllerTest {
    /**
     * Used to build the banner and as the size of most responses, so those responses carry the
     * size the banner was built with; the third test sends other sizes.
     */
    private static final ak SIZE = new ak(320, 50, ak.a_2.FIXED);
    private Activity activity;
    private FrameLayout root;
    private g container;
    private d dispatcher;
    private b banner;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        container = new g(activity);
        root.addView(container);
        dispatcher = new d();
        banner = new b(activity, container, dispatcher, new ez(SIZE));
    }

    /** Hands the controller a response; returns the web view it renders into. */
    private e render(String html, ak size) throws Exception {
        banner.a(new s<>(html, size));
        // The web view is read from the banner's private renderer field and then from that
        // object's adView field. Field.get throws IllegalArgumentException if the renderer is not
        // an acs.
        Field renderer = b.class.getDeclaredField("renderer");
        Field view = acs.class.getDeclaredField("adView");
        renderer.setAccessible(true);
        view.setAccessible(true);
        return (e) view.get(renderer.get(banner));
    }

    /** Renders and lets the page finish loading, as the web view does on a device. */
    private e load(String html, ak size) throws Exception {
        e adView = render(html, size);
        // Robolectric's web view does not load pages, so the registered WebViewClient's
        // onPageFinished is called by hand and the main looper is drained to run anything it
        // posted.
        shadowOf(adView).getWebViewClient().onPageFinished(adView, null);
        shadowOf(Looper.getMainLooper()).idle();
        return adView;
    }

    @Test
    public void loadsShowsAndRemovesTheBanner() throws Exception {
        // Before any response, the container is expected to be hidden.
        assertEquals(View.GONE, container.getVisibility());
        BannerAdEventListener listener = new BannerAdEventListener() { };
        banner.a(listener);
        assertSame(listener, dispatcher.listener);
        assertSame(dispatcher, banner.dispatcher);

        e adView = load("<html><body>ad</body></html>", SIZE);
        assertEquals("<html><body>ad</body></html>", shadowOf(adView).getLastLoadDataWithBaseURL().data);
        assertNotNull(dispatcher.reporter.response);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertSame(adView, container.getChildAt(0));
        // The layout width is expected in pixels: 320 dp times the display density, rounded, so
        // 640 at density 2.0.
        assertEquals(Math.round(320 * activity.getResources().getDisplayMetrics().density),
                adView.getLayoutParams().width);
        assertTrue(banner.c());
        assertTrue(banner.b());
        // A pre-draw pass acts as the banner being drawn, after which the test expects a positive
        // shown count.
        container.getViewTreeObserver().dispatchOnPreDraw();
        assertTrue(banner.shownCount > 0);

        // The test expects this call to leave no child, hide and detach the container, clear the
        // dispatcher's listener and destroy the web view.
        banner.d();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertNull(container.getParent());
        assertNull(banner.a());
        assertNull(dispatcher.listener);
        assertTrue(shadowOf(adView).wasDestroyCalled());
    }

    @Test
    public void aNewAdReplacesTheOldOneOnceDrawn() throws Exception {
        e first = load("<p>1</p>", SIZE);
        e second = load("<p>2</p>", SIZE);
        // Both web views stay in the container until a draw. After the pre-draw and 50 ms of
        // looper time, only the second remains and only the first is destroyed.
        assertEquals(2, container.getChildCount());
        container.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, container.getChildCount());
        assertSame(second, container.getChildAt(0));
        assertTrue(shadowOf(first).wasDestroyCalled());
        assertFalse(shadowOf(second).wasDestroyCalled());
    }

    @Test
    public void sizeDecidesWhetherAndHowTheAdShows() throws Exception {
        // A 728 by 90 response, larger than the 320 by 50 the banner was built with, is expected
        // to leave the container hidden and empty.
        load("<p>big</p>", new ak(728, 90, ak.a_2.FIXED));
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertFalse(banner.c());
        assertFalse(banner.b());

        e adView = render("<p>flex</p>", new ak(300, 50, ak.a_2.FLEXIBLE));
        // Written after rendering but before the page finishes. The test then expects the same
        // value as the container's ColorDrawable color.
        adView.d = 0xFF112233;
        shadowOf(adView).getWebViewClient().onPageFinished(adView, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(adView, container.getChildAt(0));
        assertEquals(0xFF112233, ((ColorDrawable) container.getBackground()).getColor());
    }
}
