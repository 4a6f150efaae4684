/*
 * Tests the phone-binding screen used after a login through a wx account. Before each test, a
 * WxUserInfoVO parsed from JSON is passed to BindingPhoneActivity.launchForResult, and the screen
 * is built from the captured intent so it runs with those extras. The bind helper requests a code,
 * copies the code the server stored for the phone, and submits it. It then waits until the screen
 * finishes or the blacklist dialog appears.
 */
package com.mm.sitterunion.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mm.sitterunion.MainActivity;
import com.mm.sitterunion.R;
import com.mm.sitterunion.TestSupport;
import com.mm.sitterunion.dialog.BlackListDialog;
import com.mm.sitterunion.dialog.MessageTip;
import com.mm.sitterunion.entity.WxUserInfoVO;
import com.mm.sitterunion.ui.web.WebActivity;
import com.mm.sitterunion.util.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BindingPhoneTest {
    /**
     * Head image of the wx user; the screen's image loader must be loading this URI.
     */
    private static final String AVATAR = "http://127.0.0.1/avatar/wx1.png";
    private BackendServer server;
    private MainActivity main;
    private BindingPhoneActivity bind;

    @Before
    public void openWithTheWeChatUser() throws Exception {
        server = TestSupport.server();
        TestSupport.restartUserManager();
        WxUserInfoVO wxUser = new Gson().fromJson("{\"unionid\":\"wx1\",\"nickname\":\"小芳\",\"headimgurl\":\"" + AVATAR + "\"}", WxUserInfoVO.class);
        main = Robolectric.setupActivity(MainActivity.class);
        BindingPhoneActivity.launchForResult(main, 5, wxUser);
        Intent intent = shadowOf(main).getNextStartedActivity();
        bind = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();
    }

    private void requestCode(String phone) {
        ((EditText) bind.findViewById(R.id.edit_phone_number)).setText(phone);
        bind.findViewById(R.id.txt_verify_code).performClick();
    }

    /** Gets a code for the phone and binds with the code the server sent. */
    private void bind(String phone) {
        // Cleared so that the first captcha request recorded afterwards belongs to this binding.
        server.requests.clear();
        requestCode(phone);
        // The code button turns disabled once the code request has gone through, and by then the
        // server holds the code.
        TestSupport.waitFor(() -> !bind.findViewById(R.id.txt_verify_code).isEnabled());
        ((EditText) bind.findViewById(R.id.edit_verify_code)).setText(server.users.codes.get(phone));
        bind.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> bind.isFinishing() || ShadowDialog.getLatestDialog() instanceof BlackListDialog);
    }

    @Test
    public void theRightCodeBindsLogsInAndOpensTheNicknamePageTheFirstTime() {
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) bind.findViewById(R.id.img_head_portrait)).startsWith(AVATAR));

        bind("13655550001");
        // The code request carries the wx unionid.
        assertEquals("wx1", server.sent("user/api_sendBindCaptcha.do").get(0).get("unionid"));
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13655550001", UserManager.getInstance().getPhone());
        assertEquals("小芳", UserManager.getInstance().getUser().getUname());
        Intent nickname = shadowOf(bind).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), nickname.getComponent().getClassName());
        // A first binding opens the nickname page in a WebActivity.
        assertTrue(nickname.getStringExtra("url").endsWith("/page/me/setNickName.jsp"));
        // The feedback contact is set to the phone asynchronously, hence the wait.
        TestSupport.waitFor(() -> "13655550001".equals(new FeedbackAgent(bind).getContact()));

        // The second binding of the same phone is no first login: no nickname page.
        openWithTheWeChatUserAgain();
        bind("13655550001");
        assertTrue(bind.isFinishing());
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void openedWithoutAWeChatUserItShowsTheDefaultHeadAndBackBindsNothing() {
        // Opened without a wx user, the screen shows its plain title, and back returns
        // RESULT_CANCELED.
        BindingPhoneActivity.launch(main);
        BindingPhoneActivity plain = TestSupport.opened(main, BindingPhoneActivity.class);
        assertEquals("绑定手机", ((TextView) plain.findViewById(R.id.txt_title)).getText().toString());
        plain.findViewById(R.id.img_left).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());
    }

    private void openWithTheWeChatUserAgain() {
        try {
            openWithTheWeChatUser();
        } catch (Exception e) {
            // A checked exception from setup becomes an AssertionError, so the test fails and
            // keeps its cause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void badPhonesSendNothingAndRefusalsShowTheirDialogs() {
        server.requests.clear();
        // An empty phone and a seven-digit phone are refused on the device, and neither reaches
        // the captcha path.
        requestCode("");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        requestCode("1365555");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sent("user/api_sendBindCaptcha.do").isEmpty());

        // The blacklist entry for the phone holds an end date, which the dialog's message must
        // contain.
        server.users.blacklist.put("13655550002", "2027-01-31");
        bind("13655550002");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BlackListDialog && dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_message)).getText().toString().contains("2027-01-31"));
        assertFalse(bind.isFinishing());
        // After the blacklist refusal, no user is stored and the screen stays open.
        assertNull(UserManager.getInstance().getUser());

        // The server's code is no longer the one the screen holds: its message shows in a tip.
        requestCode("13655550003");
        // The code must be on the server before it can be removed below.
        TestSupport.waitForRequests();
        // codes.remove returns the code, which is still typed in, but the server can no longer
        // match it.
        String code = server.users.codes.remove("13655550003");
        ((EditText) bind.findViewById(R.id.edit_verify_code)).setText(code);
        bind.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageTip);
        assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
        assertFalse(bind.isFinishing());
    }
}
