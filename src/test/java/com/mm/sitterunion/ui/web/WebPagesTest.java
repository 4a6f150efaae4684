/*
 * Robolectric tests that drive the app's web screens against the local BackendServer from
 * TestSupport and the stubbed Umeng share service. Each test opens a screen, calls its page bridge
 * through WebActivityTest.call, taps its title-bar buttons, and then checks the results. Those
 * results show up on the server, in the share service, in toasts and dialogs, or in the WebView's
 * last loaded URL. Share results and callbacks reach the page as
 * "javascript:android.callback(id,...)" URLs, where id is the number the page registered with
 * setShareCallback. PageWebView gives every WebView a drawable page picture for the screens that
 * save one.
 */
package com.mm.sitterunion.ui.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mm.sitterunion.MainActivity;
import com.mm.sitterunion.R;
import com.mm.sitterunion.TestSupport;
import com.mm.sitterunion.api.ImageUploadApi;
import com.mm.sitterunion.util.ImageCacheDir;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPagesTest.PageWebView.class)
public class WebPagesTest {
    /**
     * Every page, image and share URL in these tests is built on this base, and the assertions
     * compare them as whole strings.
     */
    static final String HOST = "http://127.0.0.1/babysisterunion/";
    /**
     * The tests read openedBy and shareMedia from this service after a screen shares, so they
     * depend on UMServiceFactory returning the same object the screens get for this descriptor.
     */
    final UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");

    /** The page a WebView would draw for capturePicture: here a plain 40 x 60 picture. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Gives saveAndSharePic in the sincerity test something to save; that test only checks
         * that the saved file is not empty.
         */
        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            Canvas canvas = picture.beginRecording(40, 60);
            canvas.drawColor(Color.RED);
            picture.endRecording();
            return picture;
        }
    }

    @Test
    public void postPageSharesThePostReportsItAndTellsThePageOfAShare() throws Exception {
        BackendServer server = TestSupport.server();
        // Log in before opening the list, because the post screen's report and share steps run as
        // that user.
        WebActivityTest.login();
        WebActivity list = WebActivityTest.open(HOST + "page/posts.jsp", "");
        String url = HOST + "page/postdetail.jsp?postId=31&isRefresh=1";
        // The arguments are the page URL, the title, the share text, the share image and the share
        // target. Each one is checked again below, on the screen title or in the WeChat share
        // content.
        ShareWebActivity.launch(list, url, "贴子详情", "贴子内容", HOST + "images/p31.png", HOST + "share/31", "");
        ShareWebActivity page = TestSupport.opened(list, ShareWebActivity.class);
        WebView webView = page.findView(R.id.web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("贴子详情", page.getTitle());
        // Registers callback id 2, which is why the share result further down arrives as
        // android.callback(2,...).
        WebActivityTest.call(page, "setShareCallback", "F", 2);

        TextView shareButton = page.findView(R.id.txt_right);
        assertEquals("分享", shareButton.getText().toString());
        shareButton.performClick();
        assertSame(page, share.openedBy);
        WeiXinShareContent weixin = (WeiXinShareContent) share.shareMedia.get(WeiXinShareContent.class);
        assertEquals("贴子详情", weixin.getTitle());
        assertEquals("贴子内容", weixin.getShareContent());
        assertEquals(HOST + "images/p31.png", weixin.getShareImage().getUrl());
        assertEquals(HOST + "share/31", weixin.getTargetUrl());

        // Index 0 assumes the report entry is the first custom entry that the share screen added
        // to the panel.
        CustomPlatform report = share.getConfig().customPlatforms.get(0);
        assertEquals("举报", report.getName());
        report.click();
        ViewGroup reasons = ShadowDialog.getLatestDialog().findViewById(R.id.report_reasons);
        // Picks the second reason. The server records it as "31/色情低俗/7", which starts with the
        // postId 31 taken from the page URL.
        reasons.getChildAt(1).performClick();
        // The report is sent asynchronously, so the test waits for the success toast before it
        // reads the server's report list.
        TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("31/色情低俗/7", server.web.reports.get(server.web.reports.size() - 1));

        // Ends the share as if WeChat answered with status 200. The page is then told through
        // callback 2, with the platform name WEIXIN.
        share.completeShare(SHARE_MEDIA.WEIXIN, 200);
        assertEquals("javascript:android.callback(2,true,{\"result\":\"success\",\"platForm\":\"WEIXIN\"});",
                shadowOf(webView).getLastLoadedUrl());
        // The test asserts nothing about these two calls besides that they return normally.
        WebActivityTest.call(page, "showShareMenu", "FN", 5, 0);
        WebActivityTest.uploadAnsweredWithoutData(page);

        // Closed with isRefresh=1, the post page reloads the page beneath it.
        WebView listView = list.findView(R.id.web_view);
        // Counted before closing, so the +1 below is only the reload caused by leaving the post
        // page.
        int reloads = shadowOf(listView).getReloadInvocations();
        page.findView(R.id.img_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(reloads + 1, shadowOf(listView).getReloadInvocations());
    }

    @Test
    public void longPressOnAPageImageSavesItIntoTheImageFolder() throws Exception {
        // A temporary file stands in for the page image. The hit test points at its file URI, and
        // saving should copy its bytes into the image cache folder under the same name.
        File image = File.createTempFile("poster", ".png");
        Files.write(image.toPath(), "image bytes".getBytes());
        WebActivity page = WebActivityTest.open(HOST + "page/tools.jsp", "");
        WebView webView = page.findView(R.id.web_view);
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, Uri.fromFile(image).toString()));
        // Calls the WebView's long-click listener directly, the same way a long press would.
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        // The expected copy keeps the temp file's name, for example poster123.png in the folder
        // that ImageCacheDir returns.
        File saved = new File(ImageCacheDir.getImageCacheDir(), image.getName());
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已保存到" + saved.getPath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals("image bytes".getBytes(), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void posterPageSharesTheUsersPosterOrSaysThereIsNone() throws Exception {
        BackendServer server = TestSupport.server();
        WebActivityTest.login();
        Activity from = Robolectric.setupActivity(MainActivity.class);
        // "3" is the template id. It is checked below as the tempId sent to
        // poster/api_queryPoster.do.
        SharePicWebActivity.start(from, HOST + "page/poster.jsp", "3");
        SharePicWebActivity page = TestSupport.opened(from, SharePicWebActivity.class);
        assertEquals("分享", ((TextView) page.findView(R.id.txt_right)).getText().toString());

        // The server has no poster yet, so the first tap ends in the "no poster" dialog instead of
        // the share panel.
        page.findView(R.id.txt_right).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您还没有生成海报，无法分享", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
        assertEquals("3", server.sent("poster/api_queryPoster.do").get(0).get("tempId"));

        // Stores a poster under a key ending in the template id 3. The second tap then finds it
        // and shares its URL as a UMImage.
        server.web.posters.put("7/3", HOST + "posters/7_3.png");
        page.findView(R.id.txt_right).performClick();
        // The poster lookup is asynchronous, so the test waits until the share service has been
        // opened by this screen.
        TestSupport.waitFor(() -> share.openedBy == page);
        assertEquals(HOST + "posters/7_3.png", ((UMImage) share.shareMedia.get(UMImage.class)).getUrl());

        // The page picks a picture: the photo dialog opens.
        WebActivityTest.call(page, "choosePhoto", "FN", 0, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WebActivityTest.uploadAnsweredWithoutData(page);
    }

    @Test
    public void sincerityPageSavesThePagePictureUploadsItAndSharesIt() throws Exception {
        BackendServer server = TestSupport.server();
        Activity from = Robolectric.setupActivity(MainActivity.class);
        SaveSincerityPicWebActivity.start(from, HOST + "page/sincerity.jsp");
        SaveSincerityPicWebActivity page = TestSupport.opened(from, SaveSincerityPicWebActivity.class);
        WebView webView = page.findView(R.id.web_view);
        assertEquals(HOST + "page/sincerity.jsp", shadowOf(webView).getLastLoadedUrl());
        assertEquals("点击分享", ((TextView) page.findView(R.id.txt_right)).getText().toString());
        // Registers callback id 4, which the successful share reports as android.callback(4,...)
        // with result "shareSuccess".
        WebActivityTest.call(page, "setShareCallback", "F", 4);

        WebActivityTest.call(page, "saveAndSharePic", "");
        // saveAndSharePic writes the page picture from PageWebView into this file in the image
        // cache folder.
        File picture = new File(ImageCacheDir.getImageCacheDir(), "sincerity_pic.png");
        assertTrue(picture.length() > 0);
        TestSupport.waitFor(() -> share.openedBy == page);
        // The server key carries the count of stored files, so this reads the latest upload. For
        // example, with an empty store the first upload is "upload/1_sincerity_pic.png".
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.web.files.get("upload/" + server.web.files.size() + "_sincerity_pic.png"));
        // The share uses the local file's URI, not a URL on the server.
        assertEquals(Uri.fromFile(picture).toString(), ((UMImage) share.shareMedia.get(UMImage.class)).getUrl());
        assertEquals("javascript:android.callback(4,true,{\"result\":\"shareSuccess\"});", shadowOf(webView).getLastLoadedUrl());

        // A failed upload closes the loading dialog.
        BackendServer.Route route = server.route(ImageUploadApi.uploadImagePath, request -> {
            throw new IllegalStateException("down");
        });
        try {
            WebActivityTest.call(page, "saveAndSharePic", "");
            // The latest dialog is the loading dialog opened by this call, and it must close even
            // though the upload failed.
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.route(ImageUploadApi.uploadImagePath, route);
        }
    }

    @Test
    public void examPageSubmitsTheResultSharesItDialsAndGoesBackWithTheResult() {
        BackendServer server = TestSupport.server();
        WebActivityTest.login();
        // Starts this run with no stored exam result under that key.
        server.web.examResults.remove("7");
        Activity from = Robolectric.setupActivity(MainActivity.class);
        String resultUrl = HOST + "exam/result.jsp";
        ExamWebActivity.startForResultWithResultUrl(from, HOST + "exam/start.jsp", "月嫂考试", resultUrl, true);
        ExamWebActivity page = TestSupport.opened(from, ExamWebActivity.class);
        WebView webView = page.findView(R.id.webView);
        assertEquals("月嫂考试", ((TextView) page.findView(R.id.txt_title)).getText().toString());
        // The screen queries the share info when it opens. Waiting for that query and then for all
        // requests keeps those answers from landing in the middle of the steps below.
        TestSupport.waitFor(() -> !server.sent("exam/api_queryExamShareInfo.do").isEmpty());
        TestSupport.waitForRequests();

        // Returning true means the screen handles the result URL itself. The dialog message is
        // "我完成了月嫂考试：" followed by the query string, here "score=92".
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, resultUrl + "?score=92"));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("我的月嫂考试成绩", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("我完成了月嫂考试：score=92", ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();

        page.findView(R.id.txt_right).performClick();
        assertSame(page, share.openedBy);
        // The share target is the full result URL the page reached, query included.
        assertEquals(resultUrl + "?score=92", ((WeiXinShareContent) share.shareMedia.get(WeiXinShareContent.class)).getTargetUrl());

        // A tel: URL opens the dialer with ACTION_DIAL, so no call is placed.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4001234567");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        page.findView(R.id.img_left).performClick();
        assertTrue(page.isFinishing());
        // Leaving after the result page finishes the screen with result code -3, which the screen
        // that started it receives.
        assertEquals(-3, shadowOf(page).getResultCode());

        // Left right after the result page: the answer that comes later opens no dialog.
        ExamWebActivity.startForResultWithResultUrl(from, HOST + "exam/start.jsp", "月嫂考试", resultUrl, true);
        ExamWebActivity left = TestSupport.opened(from, ExamWebActivity.class);
        WebView leftView = left.findView(R.id.webView);
        TestSupport.waitForRequests();
        // Both counts are taken before the result URL, so the checks below see only what this
        // second screen causes.
        int dialogs = ShadowDialog.getShownDialogs().size();
        int submitted = server.sent("exam/api_submitExamResult.do").size();
        shadowOf(leftView).getWebViewClient().shouldOverrideUrlLoading(leftView, resultUrl + "?score=95");
        left.findView(R.id.img_left).performClick();
        // Waiting for the new submission ensures its answer arrived after the screen was left. The
        // unchanged dialog count then shows that the late answer opened nothing.
        TestSupport.waitFor(() -> server.sent("exam/api_submitExamResult.do").size() > submitted);
        TestSupport.waitForRequests();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
