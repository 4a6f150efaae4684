/*
 * Test helpers shared by the screen tests. The app is pointed at the backend replacement, and the
 * Volley queue's set of in-flight requests is read by reflection to tell when answers have
 * arrived. Two waiting loops run the main looper and sleep in real time, because answers come from
 * worker threads. One loop idles the looper. The other moves the paused clock one 16 ms frame at a
 * time, so animations that repost themselves still end. The other helpers open screens from the
 * intents an activity started, and tap list rows.
 */
package com.mm.sitterunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mm.sitterunion.net.HttpClient;
import com.mm.sitterunion.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Shared test helpers: the backend replacement the app talks to, and waiting for Volley's answers,
 * which arrive on other threads and are posted to the paused main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the backend replacement (once per sandbox) and points the app at it. Requests an earlier
     * test left travelling are forgotten: their answers went with that test's looper.
     */
    public static BackendServer server() {
        BackendServer server = BackendServer.start();
        // A request left over from an earlier test would never leave the set, so waitForRequests
        // would time out.
        currentRequests().clear();
        return server;
    }

    /** Runs the main looper until every request of this test has been answered and handed on. */
    public static void waitForRequests() {
        Set<?> current = currentRequests();
        waitFor(current::isEmpty);
    }

    private static Set<?> currentRequests() {
        // HttpClient's private field "queue" is read as a Volley RequestQueue, and its
        // mCurrentRequests set is read live. This depends on both field names.
        Object queue = ReflectionHelpers.getField(HttpClient.getInstance(), "queue");
        return ReflectionHelpers.getField(queue, "mCurrentRequests");
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        until(condition, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /**
     * Runs the main looper a frame at a time until nothing is due within a second: the
     * pull-to-refresh header animates by reposting itself, which idle() on a paused clock never ends.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500; i++) {
            // A value of 0 means nothing is scheduled. The loop also stops once the next task is
            // more than a second ahead. For example, with uptime at 5000 ms, a task at 5016 ms
            // gets one 16 ms step, and a task at 7000 ms ends the loop. The loop has 500 turns at
            // most, so it covers about 8 s of simulated time.
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > SystemClock.uptimeMillis() + 1000) return;
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            looper.runOneTask();
        }
    }

    /** Settles the main looper until the condition holds, for at most five seconds. */
    public static void await(Callable<Boolean> condition) {
        until(condition, TestSupport::settle);
    }

    private static void until(Callable<Boolean> condition, Runnable step) {
        // The deadline is measured in wall-clock time, because answers arrive from real threads
        // and not from the paused clock.
        long end = System.currentTimeMillis() + 5000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                step.run();
                // The real 10 ms sleep gives the network threads time to post their answers to the
                // looper.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // A timeout from fail() is an AssertionError, which is an Error and not an Exception,
            // so it passes through unwrapped. Exceptions thrown by the condition are wrapped.
            throw new AssertionError(e);
        }
        // One more step after the condition holds runs the work that was posted together with the
        // answer.
        step.run();
    }

    /** Opens a screen as a user does: the main screen's tab, then the entry on its page. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openEntry(int tab, int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(tab).performClick();
        // Idling lets the pager show the chosen tab's page before the entry view is looked up in
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The cast is unchecked, so if the caller's type does not match, the ClassCastException is
        // raised at the caller's assignment.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that from started last, created and shown. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target here makes a wrong navigation fail with a clear message, instead of
        // building the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's own rows, without its header and footer. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added,
        // so the wrapped adapter holds only the data rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Taps the row at the position (headers count), which must be on screen. */
    public static void tap(ListView list, int position) {
        // getChildAt counts only the views on screen, so the position is shifted by the first
        // visible one. For example, position 3 with position 2 first visible gives child 1. A row
        // that is off screen gives a null view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /**
     * Drops the UserManager singleton, as a restart of the app does: the next getInstance reads the
     * stored user from this test's prefs (the old instance holds the prefs of an earlier test).
     */
    public static void restartUserManager() {
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
    }
}
