package com.mm.sitterunion.ui.home;

import static android.os.Looper.getMainLooper;
import static com.mm.sitterunion.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mm.sitterunion.model.UserInfo;
import com.mm.sitterunion.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The community tests' steps: a user logged in as the login screen leaves it, the screen another
 * one opened, rows of a list as the user sees and taps them, and waiting with the clock moving on:
 * the pull-to-refresh header animates by reposting itself until its time is up, which a paused
 * clock never lets happen.
 */
final class ForumSupport {
    private ForumSupport() {
    }

    /** Points the app at the backend replacement and forgets the previous test's user. */
    static void freshStart() {
        server();
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
    }

    /** The server's user of the phone, logged in on the device. */
    static UserInfo login(String phone) {
        UserInfo user = new Gson().fromJson(new Gson().toJson(server().users.userFor(phone)), UserInfo.class);
        UserManager.getInstance().login(user);
        return user;
    }

    /** The screen that from started last, created and shown. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's own rows, without its header and footer. */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Taps the row at the position (headers count), which must be on screen. */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Runs the main looper a frame at a time until nothing is due within a second. */
    static void settle() {
        ShadowLooper looper = shadowOf(getMainLooper());
        for (int i = 0; i < 500; i++) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > SystemClock.uptimeMillis() + 1000) return;
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            looper.runOneTask();
        }
    }

    /** Settles the main looper until the condition holds, for at most five seconds. */
    static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                settle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        settle();
    }
}
