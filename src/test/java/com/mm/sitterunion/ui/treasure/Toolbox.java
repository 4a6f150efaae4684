/*
 * Helpers shared by the toolbox tests. login stores a user whose only field is the given id, and
 * open passes tab index 1 to TestSupport.openEntry.
 */
package com.mm.sitterunion.ui.treasure;

import android.app.Activity;

import com.google.gson.Gson;
import com.mm.sitterunion.TestSupport;
import com.mm.sitterunion.model.UserInfo;
import com.mm.sitterunion.util.UserManager;

/** Opens the toolbox's screens as a user does: the main screen's treasure tab, then an entry. */
final class Toolbox {
    private Toolbox() {
    }

    static void login(String id) {
        // The id is pasted into the JSON unescaped, so it must not contain quotes or backslashes.
        UserManager.getInstance().login(new Gson().fromJson("{\"id\":\"" + id + "\"}", UserInfo.class));
    }

    static <T extends Activity> T open(int entry) throws Exception {
        return TestSupport.openEntry(1, entry);
    }
}
