/*
 * Tests the login screen, opened from an entry view, against the backend replacement. The first
 * test logs in with the code the server sent. It then checks that the user survives a UserManager
 * restart through prefs, and that a logout right after a change leaves nothing stored. The second
 * test walks through the refusals: local phone and code checks that send nothing, then an unknown
 * code on the server and a failing server, each leaving nobody logged in.
 */
package com.mm.sitterunion.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.TestSupport;
import com.mm.sitterunion.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String CODE_PATH = "user/api_sendCaptcha.do";
    private static final String LOGIN_PATH = "user/api_login.do";
    private BackendServer server;
    private LoginActivity login;

    @Before
    public void openFromTheOwnPage() throws Exception {
        server = TestSupport.server();
        // Requests are cleared so that sent only sees this test's calls.
        server.requests.clear();
        TestSupport.restartUserManager();
        login = TestSupport.openEntry(2, R.id.entry_login);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void requestCode(String phone) {
        type(R.id.edit_phone_number, phone);
        login.findViewById(R.id.txt_verify_code).performClick();
    }

    /**
     * Server answers arrive later, so their toasts are awaited; local refusals are read right
     * after the click.
     */
    private void waitForToast(final String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCodeTheServerSentLogsInAndTheUserOutlivesARestart() throws Exception {
        requestCode("13912345678");
        TextView send = (TextView) login.findViewById(R.id.txt_verify_code);
        TestSupport.waitFor(() -> !send.isEnabled());
        // Once the code is sent, the button counts down, starting at 59 seconds.
        assertEquals("59秒后重发", send.getText().toString());

        type(R.id.edit_verify_code, server.users.codes.get("13912345678"));
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13912345678", UserManager.getInstance().getPhone());
        // The stored id is the server's id for this phone.
        assertEquals(server.users.users.get("13912345678").id, UserManager.getInstance().getUserId());

        // The user is written to prefs 100 ms later; a new UserManager reads it back from there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.restartUserManager();
        assertEquals("13912345678", UserManager.getInstance().getUser().getPhone());

        // A logout right after a change leaves nothing to be saved.
        UserManager.getInstance().setUserName("nanny");
        UserManager.getInstance().logout();
        // Idling 100 ms gives any pending save its chance to run before the restart reads the
        // prefs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.restartUserManager();
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void aBadPhoneOrCodeSendsNothingAndRefusalsShowTheirMessage() {
        requestCode("");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        requestCode("12345");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sent(CODE_PATH).isEmpty());

        requestCode("13700000001");
        // Waits for both the server's code and the disabled button, so the code can be read and
        // the screen already holds it.
        TestSupport.waitFor(() -> server.users.codes.containsKey("13700000001") && !login.findViewById(R.id.txt_verify_code).isEnabled());
        String code = server.users.codes.get("13700000001");
        // One added character gives the wrong length, which the screen refuses.
        type(R.id.edit_verify_code, code + "0");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码长度不正确", ShadowToast.getTextOfLatestToast());
        // Types a four-digit code that differs from the real one: "1111" if the real code is
        // "0000", otherwise "0000". The screen itself refuses it.
        type(R.id.edit_verify_code, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("您输入的验证码错误", ShadowToast.getTextOfLatestToast());
        // Neither wrong code sent a login request, so both checks ran on the device.
        assertTrue(server.sent(LOGIN_PATH).isEmpty());

        // The server no longer knows the code: its message is shown and nobody is logged in.
        server.users.codes.remove("13700000001");
        type(R.id.edit_verify_code, code);
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("验证码错误");
        assertNull(UserManager.getInstance().getUser());

        // A throwing handler acts as a failing server and brings up the generic network toast; the
        // old route comes back in finally.
        BackendServer.Route route = server.route(LOGIN_PATH, request -> {
            throw new IllegalStateException("down");
        });
        try {
            login.findViewById(R.id.btn_login).performClick();
            waitForToast("网络不给力，加载失败，请重新再试");
        } finally {
            server.route(LOGIN_PATH, route);
        }
        assertNull(UserManager.getInstance().getUser());

        // Back returns RESULT_CANCELED.
        login.findViewById(R.id.img_left).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }
}
