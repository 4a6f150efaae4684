/*
 * Drives the post editor from end to end against the backend replacement. The first test opens
 * board 8's list and writes a post with two pictures. It follows that post through the uploads,
 * the stored post, the activity record, the share screen and the refreshed list. The second test
 * checks the local refusals in their order (empty text, no board, no title), then shows that a
 * picture upload with no answer still lets the post go. The third checks the one-time newcomer
 * guide.
 */
package com.mm.sitterunion.ui.home;

import static android.os.Looper.getMainLooper;
import static com.mm.sitterunion.TestSupport.await;
import static com.mm.sitterunion.ui.home.ForumSupport.login;
import static com.mm.sitterunion.TestSupport.opened;
import static com.mm.sitterunion.TestSupport.rows;
import static com.mm.sitterunion.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.sitterunion.MainActivity;
import com.mm.sitterunion.R;
import com.mm.sitterunion.api.ImageUploadApi;
import com.mm.sitterunion.dialog.ActionSheet;
import com.mm.sitterunion.dialog.GuideDialog;
import com.mm.sitterunion.dialog.MessageTip;
import com.mm.sitterunion.entity.PostItem;
import com.mm.sitterunion.model.UserInfo;
import com.mm.sitterunion.ui.web.ShareWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import backend.ForumModule;

@RunWith(RobolectricTestRunner.class)
public class ForumWriteTest {
    @Before
    public void setUp() {
        ForumSupport.freshStart();
    }

    @Test
    public void aPostWrittenFromItsCircleIsPublishedRecordedSharedAndListed() throws Exception {
        BackendServer server = com.mm.sitterunion.TestSupport.server();
        login("13800000081");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Opens the list of board 8, so the post published from it must later carry gid "8".
        PostListActivity.start(main, 8);
        PostListActivity circle = opened(main, PostListActivity.class);
        final ListView list = circle.findView(R.id.list_comment);
        // Waits for the circle's first load, so the final check sees a reload rather than the
        // first fill.
        await(() -> rows(list).getCount() > 0);
        circle.findViewById(R.id.create_view).performClick();
        // peek leaves the request queued, and its intent is kept so the circle's request can be
        // answered at the end.
        Intent request = shadowOf(circle).peekNextStartedActivityForResult().intent;
        final CreatePostActivity create = opened(circle, CreatePostActivity.class);
        set(create, R.id.message_title, "月子餐分享");
        set(create, R.id.message_info, "第一天喝小米粥");
        create.findViewById(R.id.btn_add_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(102, pick.requestCode);
        ArrayList<String> picked = new ArrayList<String>();
        // Two small files in the cache directory act as the picked images; only their paths reach
        // the editor, through the select_result list.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = new File(create.getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes());
            picked.add(file.getPath());
        }
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Two picked pictures give three children, so the layout holds one child besides the
        // pictures.
        assertEquals(3, ((ViewGroup) create.findView(R.id.layout_picked_images)).getChildCount());
        create.findViewById(R.id.create_view).performClick();
        // The success sheet appears only after the uploads and the post request have run, hence
        // the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof ActionSheet);
        assertEquals("发帖成功，积分+5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_score)).getText().toString());
        // Advancing the main looper by 2000 ms runs the steps queued after the sheet; the share
        // and finish checks below depend on them.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));

        ForumModule.Post post = server.forum.posts.get(server.forum.posts.size() - 1);
        assertEquals("8", post.gid);
        assertEquals("第一天喝小米粥", post.message);
        assertEquals(2, post.fileurl.size());
        // Every URL the post carries is a file the server stored, so the pictures were uploaded
        // before the post was sent.
        assertTrue(server.web.files.keySet().containsAll(post.fileurl));
        BackendServer.Request record = last(server.sent("activity/api_addActivityRecord.do"));
        assertEquals("11", record.get("recordVO.eventType"));
        // textLength counts the message only: its seven characters give "7", and the five
        // characters of the title are not added.
        assertEquals("7", record.get("recordVO.textLength"));
        assertEquals("2", record.get("recordVO.imageCount"));
        Intent share = shadowOf(create).getNextStartedActivity();
        assertEquals(ShareWebActivity.class.getName(), share.getComponent().getClassName());
        // The share URL ends with the post id and board 8, the share image is the first uploaded
        // picture, and the type extra is the board number.
        assertTrue(share.getStringExtra("url").endsWith("postdetail.jsp?postId=" + post.id + "&gid=8&hideBar=true"));
        assertEquals(post.shareUrl, share.getStringExtra("shareUrl"));
        assertEquals(post.fileurl.get(0), share.getStringExtra("imageUrl"));
        assertEquals(8, share.getIntExtra("type", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(create.isFinishing());

        // Answering the circle's kept request with RESULT_OK makes it reload, and the new post's
        // title reaches row 0.
        shadowOf(circle).receiveResult(request, Activity.RESULT_OK, null);
        await(() -> "月子餐分享".equals(((PostItem) rows(list).getItem(0)).getTitle()));
    }

    @Test
    public void emptyTextAndMissingBoardAreRefusedHereAndTheServersRefusalAllowsAnotherTry() throws Exception {
        BackendServer server = com.mm.sitterunion.TestSupport.server();
        // Sets an old creation date on this server user before login copies it to the device.
        server.users.userFor("13800000082").createdDate = "2020-01-01";
        UserInfo me = login("13800000082");
        server.forum.rewarded.put(me.getId(), new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Board 0 opens the editor with no board chosen, which leads to the board tip below.
        CreatePostActivity.launch(main, 0);
        final CreatePostActivity create = opened(main, CreatePostActivity.class);
        // The count of posts sent so far, so the later equality proves that the refused tries sent
        // nothing.
        int published = server.sent("bbs/api_addPost.do").size();

        set(create, R.id.message_info, "  \n ");
        create.findViewById(R.id.create_view).performClick();
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
        set(create, R.id.message_info, "今天下雨了");
        create.findViewById(R.id.create_view).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof MessageTip && tip.isShowing());
        assertEquals("请选择要发表的板块，就可以完成发布了~~", ((TextView) tip.findViewById(R.id.txt_message)).getText().toString());
        settle();
        assertEquals(published, server.sent("bbs/api_addPost.do").size());

        // type_layout_4 chooses the board that is sent as gid "11" below; with a board chosen, the
        // empty title is the next refusal.
        create.findViewById(R.id.type_layout_4).performClick();
        create.findViewById(R.id.create_view).performClick();
        await(() -> "请输入帖子标题".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        set(create, R.id.message_title, "下雨天");
        // A picture whose upload answers no path is left out, and the post still goes.
        create.findViewById(R.id.btn_add_image).performClick();
        File picture = new File(create.getCacheDir(), "c.jpg");
        Files.write(picture.toPath(), "c".getBytes());
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture.getPath());
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The upload route answers null, which gives no path. route returns the handler it
        // replaces, and finally restores that handler even if the wait fails.
        BackendServer.Route upload = server.route(ImageUploadApi.uploadImagePath, request -> null);
        try {
            create.findViewById(R.id.create_view).performClick();
            await(create::isFinishing);
        } finally {
            server.route(ImageUploadApi.uploadImagePath, upload);
        }
        // The one picture gave no path, so fileurl goes out empty while the post still reaches
        // board 11.
        assertEquals("", last(server.sent("bbs/api_addPost.do")).get("postVO.fileurl"));
        assertEquals("11", last(server.sent("bbs/api_addPost.do")).get("postVO.gid"));
        assertEquals(11, shadowOf(create).getNextStartedActivity().getIntExtra("type", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    @Test
    public void aNewAccountIsGuidedAndGetsTheSelfIntroductionTheFirstTimeOnly() {
        UserInfo me = login("13800000083");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // This account's first editor is prefilled with the newcomer title and a greeting built
        // from its uname. The guide dialog hides the board chooser until it is confirmed.
        CreatePostActivity.launch(main, 2);
        CreatePostActivity first = opened(main, CreatePostActivity.class);
        assertEquals("新人报道", text(first, R.id.message_title));
        assertEquals("大家好，我是" + me.getUname() + "\n第一次来到星语社区！\n希望和姐妹们一起学习交流~", text(first, R.id.message_info));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);
        assertEquals(View.GONE, first.findView(R.id.post_type_layout).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals(View.VISIBLE, first.findView(R.id.post_type_layout).getVisibility());

        // A second opening has no prefill and shows the chooser at once: the guide and the
        // greeting come only the first time.
        CreatePostActivity.launch(main, 2);
        CreatePostActivity again = opened(main, CreatePostActivity.class);
        assertEquals("", text(again, R.id.message_title));
        assertEquals(View.VISIBLE, again.findView(R.id.post_type_layout).getVisibility());
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the newest recorded request; it throws IndexOutOfBoundsException when none was sent.
     */
    private static BackendServer.Request last(List<BackendServer.Request> requests) {
        return requests.get(requests.size() - 1);
    }
}
