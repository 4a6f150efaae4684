/*
 * Checks the reply screen against the backend replacement. An empty reply is refused without a
 * request, and a server refusal keeps the screen and the typed text. An accepted reply is stored
 * on the post and shows in the author's messages. Two users take part: the author who owns the
 * post, and the replier who is logged in while replying.
 */
package com.mm.sitterunion.ui.home;

import static com.mm.sitterunion.TestSupport.server;
import static com.mm.sitterunion.TestSupport.waitFor;
import static com.mm.sitterunion.ui.home.ForumSupport.login;
import static com.mm.sitterunion.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.sitterunion.MainActivity;
import com.mm.sitterunion.R;
import com.mm.sitterunion.TestSupport;
import com.mm.sitterunion.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.ForumModule;

@RunWith(RobolectricTestRunner.class)
public class ReplyTest {
    @Before
    public void setUp() {
        ForumSupport.freshStart();
    }

    @Test
    public void emptyReplyIsRefusedAndATextIsSentAsAReplyToThePost() {
        BackendServer server = server();
        UserInfo author = login("13800000032");
        // The author's post on board 2 is created directly on the server; the second login then
        // replaces the author on the device.
        ForumModule.Post post = server.forum.addPost(author.getId(), author.getUname(), 2, "宝宝夜里总醒", "有什么办法吗", null);
        UserInfo me = login("13800000031");
        MainActivity page = Robolectric.setupActivity(MainActivity.class);
        ReplayActivity.start(page, 9, "2", String.valueOf(post.id), "");
        final ReplayActivity replay = TestSupport.opened(page, ReplayActivity.class);
        // The count of replies sent so far, so the count below shows how many tries reached the
        // server.
        int sent = server.sent("bbs/api_addReply.do").size();

        replay.findViewById(R.id.create_view).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertFalse(replay.isFinishing());

        ((EditText) replay.findViewById(R.id.message_info)).setText("睡前洗个温水澡");
        // A refused reply keeps the screen and its text.
        BackendServer.Route accept = server.route("bbs/api_addReply.do", request -> {
            throw new BackendServer.ApiError(1, "帖子已关闭");
        });
        try {
            replay.findViewById(R.id.create_view).performClick();
            waitFor(() -> "帖子已关闭".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.route("bbs/api_addReply.do", accept);
        }
        assertFalse(replay.isFinishing());
        assertEquals("睡前洗个温水澡", ((EditText) replay.findViewById(R.id.message_info)).getText().toString());
        replay.findViewById(R.id.create_view).performClick();
        waitFor(replay::isFinishing);
        // Two requests were sent: the refused try and the accepted one. The empty reply never left
        // the device.
        assertEquals(sent + 2, server.sent("bbs/api_addReply.do").size());
        // A finished reply screen reports RESULT_CANCELED, the default when no result is set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(replay).getResultCode());
        ForumModule.Reply reply = server.forum.replies.get(server.forum.replies.size() - 1);
        assertEquals(post.id, reply.tid);
        assertEquals("2", reply.gid);
        assertEquals("睡前洗个温水澡", reply.message);
        assertEquals(me.getUname(), reply.uname);
        // replyCount is 1, so the refused reply left no trace on the post.
        assertEquals(1, post.replyCount);

        // Logging the author back in lets the messages screen list the replies to the author's
        // post.
        login("13800000032");
        page.findViewById(R.id.entry_message).performClick();
        MessageActivity messages = TestSupport.opened(page, MessageActivity.class);
        final ListView replies = messages.findView(R.id.list_comment_t);
        TestSupport.await(() -> rows(replies).getCount() == 1);
        View row = replies.getChildAt(1);
        assertEquals("睡前洗个温水澡", ((TextView) row.findViewById(R.id.txt_message)).getText().toString());
        assertEquals("原帖：宝宝夜里总醒", ((TextView) row.findViewById(R.id.txt_topic)).getText().toString());
    }
}
