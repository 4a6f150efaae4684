package com.mm.sitterunion.ui.home;

import static com.mm.sitterunion.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mm.sitterunion.TestSupport;
import com.mm.sitterunion.model.UserInfo;
import com.mm.sitterunion.util.UserManager;

import org.robolectric.Robolectric;

/**
 * The community tests' steps: a user logged in as the login screen leaves it, the screen another
 * one opened, rows of a list as the user sees and taps them.
 */
final class ForumSupport {
    private ForumSupport() {
    }

    /** Points the app at the backend replacement and forgets the previous test's user. */
    static void freshStart() {
        server();
        TestSupport.restartUserManager();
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

}
