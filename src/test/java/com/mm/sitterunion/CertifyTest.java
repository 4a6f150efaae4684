/*
 * Robolectric tests of the certification screen reached through a web page's bridge call. open()
 * loads the test page, makes it call approve with a function queued at index 3, builds the
 * ApproveActivity that call starts and fills its name and ID fields. The page and the controller
 * are kept, so a test can check what the page is called back with and replay a return to the
 * screen. The backend is shared across tests and its request lists keep growing, so counts are
 * always compared with a count taken before the action.
 */
package com.mm.sitterunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.g.a_2;
import com.mm.sitterunion.ui.common.ApproveActivity;
import com.mm.sitterunion.ui.web.WebActivity;
import com.mm.sitterunion.ui.web.WebActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CertifyTest {
    private static final String RESULT_PATH = "certify/api_queryCertifyResult.do";
    private final BackendServer server = TestSupport.server();
    /** The page that asked for the certification; its callback is called through its javascript. */
    private WebView page;
    /**
     * The controller lets a test drive pause, stop, restart, start and resume, as when the user
     * comes back from another app or screen.
     */
    private ActivityController<ApproveActivity> controller;

    private ApproveActivity open(String name, String idCard) {
        WebActivity web = WebActivityTest.open(WebActivityTest.PAGE, "");
        page = web.findView(R.id.web_view);
        // This calls the bridge's approve with one function argument, types F, sent as queue index
        // 3; a finished certification later calls that index back.
        WebActivityTest.call(web, "approve", "F", 3);
        // The intent started by the bridge call is used unchanged, so the screen gets exactly the
        // extras that call put in it.
        controller = Robolectric.buildActivity(ApproveActivity.class, shadowOf(web).getNextStartedActivity()).setup();
        ApproveActivity approve = controller.get();
        ((EditText) approve.findView(R.id.uname)).setText(name);
        ((EditText) approve.findView(R.id.idcard)).setText(idCard);
        return approve;
    }

    @Test
    public void emptyNameOrIdNumberShowsItsTextAndSendsNothing() {
        // The count is taken before open(), so the final check also proves that opening the page
        // and the screen sends nothing.
        int sent = server.requests.size();
        ApproveActivity approve = open("", "110101199001011234");
        approve.findView(R.id.btn_login).performClick();
        // The name is checked first, with the ID filled; then the name is filled and the ID
        // emptied.
        assertEquals("请输入您的名字", ShadowToast.getTextOfLatestToast());
        ((EditText) approve.findView(R.id.uname)).setText("张丽");
        ((EditText) approve.findView(R.id.idcard)).setText("");
        approve.findView(R.id.btn_login).performClick();
        assertEquals("请输入您的身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests.size());
    }

    @Test
    public void failedCertificationShowsFailedThenAPassedOneConfirmedByTheServerCallsThePageBack() {
        ApproveActivity approve = open("张丽", "110101199001011234");
        approve.findView(R.id.btn_login).performClick();
        // waitFor polls, because the certification outcome is not known yet when performClick
        // returns.
        TestSupport.waitFor(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
        List<BackendServer.Request> sent = server.sent("certify/api_requestCertify.do");
        // The last requestCertify request is the one this click sent, and its idCard field carries
        // the typed number.
        assertEquals("110101199001011234", sent.get(sent.size() - 1).get("idCard"));
        assertFalse(approve.isFinishing());

        int queries = server.sent(RESULT_PATH).size();
        // a_2.passNext() is called before the second click, and that click then ends with a passed
        // certification.
        a_2.passNext();
        approve.findView(R.id.btn_login).performClick();
        TestSupport.waitFor(approve::isFinishing);
        // The page is called back at index 3 from open(), with keep set to true, and the result
        // object is passed as JSON.
        assertEquals("javascript:android.callback(3,true,{\"result\":\"true\"});", shadowOf(page).getLastLoadedUrl());
        // Back from the certification screen: its result was asked for once.
        controller.pause().stop().restart().start().resume();
        // waitForRequests lets the query sent on resume reach the server before the count is
        // compared.
        TestSupport.waitForRequests();
        assertEquals(queries + 1, server.sent(RESULT_PATH).size());
    }

    @Test
    public void withAnAlipayAppTheCertifyPageOpensThereAndTheReturnAsksTheServer() {
        // Registering a resolver for the alipays scheme makes the screen find an Alipay app, so
        // certification goes through a page opened in that app.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
        // This path must not send requestCertify, so the count after the click must equal this
        // one.
        int sdkCertifications = server.sent("certify/api_requestCertify.do").size();
        ApproveActivity approve = open("张丽", "110101199001011234");
        approve.findView(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> shadowOf(approve).peekNextStartedActivity() != null);
        assertEquals(sdkCertifications, server.sent("certify/api_requestCertify.do").size());
        Uri alipayPage = shadowOf(approve).getNextStartedActivity().getData();
        assertEquals("alipays", alipayPage.getScheme());
        String url = alipayPage.getQueryParameter("url");
        // The url handed to the app must be the one the server made for the order whose bizNo that
        // url carries.
        assertEquals(url, server.certify.orders.get(Uri.parse(url).getQueryParameter("bizNo")).url);

        // Back from Alipay: the server has no passed certification for it, so the screen stays.
        controller.pause().stop().restart().start().resume();
        // waitFor is used because the result query answers after resume returns.
        TestSupport.waitFor(() -> "认证未通过".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(approve.isFinishing());
    }
}
