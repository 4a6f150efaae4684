/*
 * Tests of the push receiver. A broadcast carrying action 10001, JSON payload bytes, a task id and
 * a message id must report feedback to PushManager, which keeps a feedbacks list in this build.
 * When a task of the app is running, the receiver opens the payload's url in WebActivity at once.
 * When no task is running, it starts MainActivity, which then forwards to the page. appRuns sets
 * the running tasks that the ActivityManager shadow reports.
 */
package com.mm.sitterunion.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.mm.sitterunion.MainActivity;
import com.mm.sitterunion.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushDemoReceiverTest {
    static final String PAGE = "http://127.0.0.1/babysisterunion/page/notice.jsp";

    private Intent push(String payload, String messageId) {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit intent sends the broadcast straight to the receiver class.
        app.sendBroadcast(new Intent(app, PushDemoReceiver.class).putExtra("action", 10001)
                .putExtra("payload", payload.getBytes()).putExtra("taskid", "t1").putExtra("messageid", messageId));
        shadowOf(Looper.getMainLooper()).idle();
        // Every push, even one whose payload is not JSON, ends with one feedback entry: the task
        // id, the message id and a fixed code, joined by slashes.
        assertEquals("t1/" + messageId + "/90001", PushManager.getInstance().feedbacks.get(PushManager.getInstance().feedbacks.size() - 1));
        // This gives null when the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private void appRuns(boolean runs) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The fake task has MainActivity of the app's package as both its top and base activity.
        // The empty list means no task of the app is running.
        task.topActivity = task.baseActivity = new ComponentName("com.mm.sitterunion", MainActivity.class.getName());
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(runs ? Collections.singletonList(task) : Collections.<ActivityManager.RunningTaskInfo>emptyList());
    }

    @Test
    public void aMessageOpensItsPageAtOnceWhileTheAppRuns() {
        appRuns(true);
        Intent page = push("{\"url\":\"" + PAGE + "\"}", "m1");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGE, page.getStringExtra("url"));
    }

    @Test
    public void aMessageOpensTheMainScreenAndThenItsPageWhenTheAppIsNotRunning() {
        appRuns(false);
        Intent main = push("{\"url\":\"" + PAGE + "\"}", "m2");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Creating the main screen from the receiver's intent makes it start the web page with the
        // same url.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGE, page.getStringExtra("url"));
    }

    @Test
    public void aPayloadThatIsNoJsonOpensNothing() {
        appRuns(true);
        assertNull(push("not json", "m3"));
    }
}
