package com.mm.sitterunion.ui.treasure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.mm.sitterunion.MainActivity;
import com.mm.sitterunion.R;
import com.mm.sitterunion.model.UserInfo;
import com.mm.sitterunion.util.UserManager;

import org.robolectric.Robolectric;

/** Opens the toolbox's screens as a user does: the main screen's treasure tab, then an entry. */
final class Toolbox {
    private Toolbox() {
    }

    static void login(String id) {
        UserManager.getInstance().login(new Gson().fromJson("{\"id\":\"" + id + "\"}", UserInfo.class));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
