/*
 * Tests WebActivity, which shows a page in a WebView under a title bar and injects a JavaScript
 * bridge into it. call() simulates a page call: it builds the JSON prompt the injected script
 * would send and feeds it to the WebChromeClient's onJsPrompt. The prompt result is the bridge's
 * JSON answer, carrying code 200 or 500. Later results go back to the page as javascript: URLs
 * calling android.callback, which lastScript reads. The tests cover the loading state, user info,
 * opening and leaving pages, cache size, logout, photo upload, reloading after login, date picking
 * and the login screen's protocol page.
 */
package com.mm.sitterunion.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mm.sitterunion.MainActivity;
import com.mm.sitterunion.R;
import com.mm.sitterunion.TestSupport;
import com.mm.sitterunion.api.ApiBase;
import com.mm.sitterunion.api.ImageUploadApi;
import com.mm.sitterunion.model.UserInfo;
import com.mm.sitterunion.ui.login.LoginActivity;
import com.mm.sitterunion.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Used both as the loaded page and as the origin URL passed with each prompt.
     */
    public static final String PAGE = "http://127.0.0.1/babysisterunion/page/tools.jsp";

    public static WebActivity open(String url, String title) {
        // A real MainActivity gives WebActivity.start a caller; the started screen is then built
        // and returned by TestSupport.opened.
        Activity from = Robolectric.setupActivity(MainActivity.class);
        WebActivity.start(from, url, title);
        return TestSupport.opened(from, WebActivity.class);
    }

    /** A call of the page's injected script: the prompt it sends, and the bridge's answer. */
    public static String call(Activity activity, String method, String types, Object... args) {
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // types holds one letter per argument. In these tests S marks a string, N a number and F a
        // callback id, the number that later comes back as android.callback's first argument.
        String json = "{\"method\":\"" + method + "\",\"types\":\"" + types + "\",\"args\":" + new Gson().toJson(Arrays.asList(args)) + "}";
        // The receiver does nothing; only the string the bridge puts into the result is read.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, PAGE, json, "", result);
        return result.getStringResult();
    }

    static String lastScript(Activity activity) {
        // Scripts run through loadUrl are recorded like page loads, so this returns the last
        // script run or page loaded.
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** Takes a photo in the picker dialog that is shown; the upload is answered with no data. */
    static void uploadAnsweredWithoutData(Activity page) throws Exception {
        BackendServer server = TestSupport.server();
        // Uploads are answered with null while the photo is taken; the previous route is kept and
        // restored in finally.
        BackendServer.Route route = server.route(ImageUploadApi.uploadImagePath, request -> null);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // A file is written at the camera's output path so the result refers to an existing
            // photo.
            FileOutputStream out = new FileOutputStream(((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            out.write("photo".getBytes());
            out.close();
            // The count taken before the result lets the wait notice the new upload.
            int uploads = server.sent(ImageUploadApi.uploadImagePath).size();
            shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
            TestSupport.waitFor(() -> server.sent(ImageUploadApi.uploadImagePath).size() > uploads);
            TestSupport.waitForRequests();
        } finally {
            server.route(ImageUploadApi.uploadImagePath, route);
        }
        // The dialog must be closed even though the upload brought no data.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    static void login() {
        UserManager.getInstance().login(new Gson().fromJson("{\"id\":\"7\",\"no\":\"YS000007\",\"phone\":\"13800000007\"}", UserInfo.class));
    }

    @Test
    public void opensThePageWithTitleShowsLoadingWhileItLoadsAndBackLeaves() {
        WebActivity web = open(PAGE, "工具");
        WebView webView = web.findView(R.id.web_view);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("工具", ((TextView) web.findView(R.id.txt_title)).getText().toString());
        assertEquals(View.GONE, web.findView(R.id.txt_right).getVisibility());
        // A button given by the opener does nothing until the page sets its callback.
        WebActivity.setSharedCallback(null);
        WebActivity.startForResult(web, PAGE, "完成");
        TestSupport.opened(web, WebActivity.class).findView(R.id.txt_right).performClick();

        View loading = web.findView(R.id.loadLayout);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, PAGE, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Past a quarter of the page the bridge is injected as window.android, once.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
        assertTrue(lastScript(web).startsWith("javascript:(function(win){if(win.android)return;"));
        assertTrue(lastScript(web).contains("bridge.getUserInfo=invoke('getUserInfo');"));
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 90);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        assertEquals(View.GONE, loading.getVisibility());

        web.findView(R.id.img_left).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void bridgeAnswersUserInfoOpensPagesAndGoesBackWithTheCode() {
        login();
        WebActivity web = open(PAGE, "");
        // The answer holds the user's id and number plus an apiKey, and leaves out the phone
        // number.
        assertEquals("{\"code\":200,\"result\":{\"id\":\"7\",\"no\":\"YS000007\",\"apiKey\":\"YOUR_API_KEY\"}}",
                call(web, "getUserInfo", ""));
        // An unknown method is answered with code 500.
        assertTrue(call(web, "noSuchMethod", "S", "x").startsWith("{\"code\":500,"));

        call(web, "startWebActivity", "SS", PAGE + "?p=2", "第二页");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAGE + "?p=2", next.getStringExtra("url"));
        assertEquals("第二页", next.getStringExtra("title"));

        // goBack finishes the screen, using the passed number as its result code.
        call(web, "goBack", "N", 5);
        assertTrue(web.isFinishing());
        assertEquals(5, shadowOf(web).getResultCode());
    }

    @Test
    public void bridgeReportsAndEmptiesTheCache() throws Exception {
        WebActivity web = open(PAGE, "");
        String before = call(web, "getCacheSize", "");
        // An empty cache size is a whole number followed by .0 and the byte unit.
        assertTrue(before, before.matches("\\{\"code\":200,\"result\":\"\\d+\\.0Byte\"\\}"));
        FileOutputStream out = new FileOutputStream(new File(web.getCacheDir(), "page.cache"));
        out.write(new byte[1536]);
        out.close();
        // 1536 bytes are reported as 1.5 of the next unit up, 1536 / 1024.
        assertTrue(call(web, "getCacheSize", "").startsWith("{\"code\":200,\"result\":\"1.5"));
        call(web, "clareCache", "");
        assertFalse(new File(web.getCacheDir(), "page.cache").exists());
        // After clearing, the size is back to where it started.
        assertEquals(before, call(web, "getCacheSize", ""));
    }

    @Test
    public void logoutClearsTheUserTheClientIdAndEveryScreen() {
        BackendServer server = TestSupport.server();
        login();
        WebActivity web = open(PAGE, "");
        call(web, "logout", "");
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(web.isFinishing());
        // Logout finishes the screen with result code -3 and sends an empty client id for user 7.
        assertEquals(-3, shadowOf(web).getResultCode());
        TestSupport.waitFor(() -> !server.sent("user/api_saveUserCID.do").isEmpty());
        BackendServer.Request sent = server.sent("user/api_saveUserCID.do").get(0);
        assertEquals("7", sent.get("userClientVO.uid"));
        assertEquals("", sent.get("userClientVO.clientid"));
    }

    @Test
    public void uploadImgUploadsThePickedPhotoAndCallsThePageBackWithItsPath() throws Exception {
        BackendServer server = TestSupport.server();
        WebActivity web = open(PAGE, "");
        // uploadImg answers at once with an empty result; the upload's outcome arrives later
        // through callback 0.
        assertEquals("{\"code\":200,\"result\":{}}", call(web, "uploadImg", "NF", 1, 0));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        FileOutputStream out = new FileOutputStream(photo);
        out.write("photo bytes".getBytes());
        out.close();
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);

        TestSupport.waitFor(() -> lastScript(web).startsWith("javascript:android.callback(0,true,"));
        // The backend names each file upload/ followed by its count after this upload, an
        // underscore and the file name, so the path is rebuilt from the current size.
        String path = "upload/" + server.web.files.size() + "_" + photo.getName();
        assertEquals("photo bytes", new String(server.web.files.get(path)));
        assertEquals("javascript:android.callback(0,true,{\"filePath\":\"" + path + "\"});", lastScript(web));

        call(web, "uploadImg", "NF", 1, 1);
        uploadAnsweredWithoutData(web);
        // An upload answered without data calls nothing back, so the last script is still callback
        // 0's.
        assertEquals("javascript:android.callback(0,true,{\"filePath\":\"" + path + "\"});", lastScript(web));
    }

    @Test
    public void aPagesLoginReloadsThePageOnceTheUserHasLoggedIn() {
        BackendServer server = TestSupport.server();
        WebActivity web = open(PAGE, "");
        call(web, "login", "");
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone_number)).setText("13900000017");
        login.findViewById(R.id.txt_verify_code).performClick();
        TestSupport.waitForRequests();
        ((EditText) login.findViewById(R.id.edit_verify_code)).setText(server.users.codes.get("13900000017"));
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(login::isFinishing);

        WebView webView = web.findView(R.id.web_view);
        int reloads = shadowOf(webView).getReloadInvocations();
        shadowOf(web).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Handing the login's result back reloads the page exactly once.
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void showDateDialogCallsBackWithThePickedDate() {
        WebActivity web = open(PAGE, "");
        // Months are zero-based, so the date 2020-05-06 puts month 4 into the picker; picking
        // 2021, 0, 9 comes back as 2021-01-09 through callback 3.
        call(web, "showDateDialog", "SNNF", "2020-05-06", 0, 0, 3);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, dialog.getDatePicker().getMonth());
        dialog.updateDate(2021, 0, 9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The callback script is posted to the looper, so the looper must run before lastScript
        // sees it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:android.callback(3,false,\"2021-01-09\");", lastScript(web));
    }

    @Test
    public void loginDisclaimerOpensTheProtocolPage() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.txt_disclaimer).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // The disclaimer opens WebActivity on ApiBase.protocolUrl(), which is the URL loaded last.
        assertEquals(ApiBase.protocolUrl(), lastScript(web));
        assertEquals("月嫂联盟用户协议", ((TextView) web.findView(R.id.txt_title)).getText().toString());
    }
}
