/*
 * Robolectric tests that walk the app's start-up path and check timing and navigation through
 * started intents. The launcher shows the app name and opens the main screen about a second later.
 * The guide pages end in the main screen. The main screen leaves only on a second back press
 * within a short delay. Time is moved by idling the paused main looper for set durations, so each
 * delay is checked from both sides.
 */
package com.mm.sitterunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.sitterunion.ui.launcher.GuideActivity;
import com.mm.sitterunion.ui.launcher.LauncherActivity;
import com.mm.sitterunion.view.TabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenAfterOneSecondAndTabsSwitchPages() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // The content frame's first child is the layout's root, and that root's first child is
        // taken to be the label with the app's name.
        ViewGroup content = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(launcher.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        // After 900 ms of looper time nothing has started yet, so the launcher's delay is longer
        // than 900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());

        // Another 200 ms brings the total to 1100 ms, past the delay, so the launcher has started
        // the main screen and finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // The main screen is built from the launcher's own intent, so it gets whatever extras the
        // launcher put there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabBar tabs = main.findView(R.id.main_tab_bar);
        assertEquals(3, tabs.getChildCount());
        assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("百宝箱", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getChildAt(2)).getText().toString());

        ViewPager pager = main.findView(R.id.main_pager);
        // Clicking the third tab moves the pager to index 2, and selection moves from the first
        // tab to the third.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        // Handed the pager again, the bar's new tabs mark the current page.
        tabs.setViewPager(pager);
        assertTrue(tabs.getChildAt(2).isSelected());
        // A bar made in code shows the same pages' titles.
        TabBar codeTabs = new TabBar(main);
        // This bar gets only the adapter and no pager, so it marks its first tab even though the
        // pager sits on page 2.
        codeTabs.setPagerAdapter(pager.getAdapter());
        assertTrue(codeTabs.getChildAt(0).isSelected());
    }

    @Test
    public void guidePagesThroughImagesAndLastPageOpensMainScreen() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.page_guide);
        // The guide has three pages, and the dot marks hide only on the last one, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        View dots = guide.findViewById(R.id.page_mark);
        assertEquals(View.VISIBLE, dots.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, dots.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, dots.getVisibility());
        // Idling lets the pager finish moving to its last page before that page's view is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // The pager's last child is taken to be the final page, and a click on it opens the main
        // screen and finishes the guide.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backTwiceWithinTheDelayLeavesAndOnceShowsTheHint() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        // A first press only shows the hint toast.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // After 2100 ms the first press has expired, so this press counts as a first press again
        // and shows a second toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // This press comes with no time passed since the one before, so it is inside the delay and
        // the screen finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
