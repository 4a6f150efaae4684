/*
 * Shared steps for the forum tests: freshStart resets the backend and the UserManager before each
 * test, and login copies one of the server's users into the app's UserInfo and logs it in on the
 * device.
 */
package com.mm.sitterunion.ui.home;

import static com.mm.sitterunion.TestSupport.server;

import com.google.gson.Gson;
import com.mm.sitterunion.TestSupport;
import com.mm.sitterunion.model.UserInfo;
import com.mm.sitterunion.util.UserManager;

/**
 * The community tests' steps: a fresh start, and a user logged in as the login screen leaves it.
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
        // A Gson round trip turns the server's user record into a UserInfo, with fields matched by
        // their JSON names.
        UserInfo user = new Gson().fromJson(new Gson().toJson(server().users.userFor(phone)), UserInfo.class);
        UserManager.getInstance().login(user);
        return user;
    }
}
