/*
 * Robolectric tests of the picture pager started from the main screen and of the mall web screen.
 * Each pager test starts PicPagerActivity from MainActivity with three bundled images and a chosen
 * index, then reads the pager and its page label. The first test also drives a photo with
 * synthetic double taps and a swipe, and then recreates the screen. The touch helpers build
 * MotionEvents with explicit timings and then advance the main looper one second so that
 * animations settle.
 */
package com.mm.sitterunion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mm.sitterunion.ui.PicPagerActivity;
import com.mm.sitterunion.ui.own.DuiBaActivity;
import com.mm.sitterunion.view.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PicturesAndMallTest {
    private static final String[] PICS = {"drawable://" + R.mipmap.bg_guide_0, "drawable://" + R.mipmap.bg_guide_1,
            "drawable://" + R.mipmap.bg_guide_2};

    private PicPagerActivity open(MainActivity main) {
        return Robolectric.buildActivity(PicPagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void urlsShowTheChosenPageDoubleTapZoomsInAndOutAndSwipePages() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        PicPagerActivity.startWithUrls(main, 1, new ArrayList<String>(Arrays.asList(PICS)));
        ActivityController<PicPagerActivity> screen = Robolectric.buildActivity(PicPagerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PicPagerActivity pics = screen.get();
        ViewPager pager = pics.findView(R.id.page_pic);
        TextView page = pics.findView(R.id.txt_page);
        // Index 1 is the second page, and the label counts from 1 over the list size, so it reads
        // 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", page.getText().toString());

        PhotoView photo = null;
        // The page on screen is the child whose left edge equals the pager's scroll offset, since
        // neighbouring pages are children too; if no child matches, photo stays null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) photo = (PhotoView) pager.getChildAt(i);
        }
        final PhotoView shown = photo;
        // The image arrives after setup, so the test waits for a drawable before reading the
        // fitted scale.
        TestSupport.waitFor(() -> shown.getDrawable() != null);
        // This fitted scale is the reference that both zoom checks are measured against.
        float fit = scaleOf(shown);
        doubleTap(shown);
        // The first double tap zooms to 2.5 times the fitted scale and the second returns to it;
        // the 0.001 tolerance absorbs float error.
        assertEquals(2.5f * fit, scaleOf(shown), 0.001f);
        doubleTap(shown);
        assertEquals(fit, scaleOf(shown), 0.001f);

        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", page.getText().toString());

        // Turned, the screen keeps its pictures and the page shown.
        PicPagerActivity turned = screen.recreate().get();
        assertEquals("3/3", ((TextView) turned.findView(R.id.txt_page)).getText().toString());
    }

    @Test
    public void arrayShowsTheChosenPage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // startWithArray takes a String[] instead of an ArrayList; index 0 shows 1/3.
        PicPagerActivity.startWithArray(main, 0, PICS);
        PicPagerActivity pics = open(main);
        assertEquals(3, ((ViewPager) pics.findView(R.id.page_pic)).getAdapter().getCount());
        assertEquals("1/3", ((TextView) pics.findView(R.id.txt_page)).getText().toString());
    }

    @Test
    public void mallOpensTheUrlItIsGiven() {
        // The page address travels in the url extra, and the screen's content view holds the
        // WebView as its first child.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("url", "https://mall.example/index?uid=7");
        intent.setClassName("com.mm.sitterunion", DuiBaActivity.class.getName());
        DuiBaActivity mall = Robolectric.buildActivity(DuiBaActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) mall.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://mall.example/index?uid=7", shadowOf(web).getLastLoadedUrl());
    }

    private static float scaleOf(PhotoView photo) {
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // Reading only MSCALE_X takes the matrix as unrotated, so the X scale equals the zoom.
        return values[Matrix.MSCALE_X];
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The gesture goes down at x=250, makes five moves of 40 px every 10 ms to x=50 and comes
        // up at 60 ms: a 200 px drag to the left.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 250 - 40 * i, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, y, 0));
        idle(1000);
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Tap one goes down at t and up at t+50. Tap two has down time t+100 and events at
            // t+150 and t+200, which leaves 100 ms between the first up and the second down,
            // inside Android's double-tap timeout.
            view.dispatchTouchEvent(MotionEvent.obtain(t + 100 * (i / 2), t + 50 * i + 50 * (i / 2), actions[i], x, y, 0));
        }
        idle(1000);
    }
}
