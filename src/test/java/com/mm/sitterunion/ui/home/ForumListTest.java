/*
 * Robolectric tests of the forum screens running against BackendServer. They cover the circle list
 * and its selection mode, a circle's paged and refreshable post list with share details, circle
 * colours and the once-only guide, the message, involvement and favourites screens, and the empty
 * states of each. Screens are reached through main-screen entries or static start methods and
 * built with opened(). await waits for network answers. drag and scrollToEnd send touch events, so
 * pull-to-refresh and load-more start the way a finger would start them.
 */
package com.mm.sitterunion.ui.home;

import static com.mm.sitterunion.TestSupport.server;
import static com.mm.sitterunion.TestSupport.await;
import static com.mm.sitterunion.ui.home.ForumSupport.login;
import static com.mm.sitterunion.TestSupport.opened;
import static com.mm.sitterunion.TestSupport.rows;
import static com.mm.sitterunion.TestSupport.settle;
import static com.mm.sitterunion.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.sitterunion.MainActivity;
import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.PostItem;
import com.mm.sitterunion.model.UserInfo;
import com.mm.sitterunion.ui.own.CollectionListActivity;
import com.mm.sitterunion.ui.web.WebActivity;
import com.mm.sitterunion.ui.login.LoginActivity;
import com.mm.sitterunion.ui.web.ShareWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.ForumModule;

@RunWith(RobolectricTestRunner.class)
public class ForumListTest {
    /**
     * The backend starts once per sandbox and keeps its data, so each run of the paging test adds
     * its posts to a new circle id counted up from 100, and earlier posts don't mix in.
     */
    private static int nextCircle = 100;

    @Before
    public void setUp() {
        ForumSupport.freshStart();
    }

    @Test
    public void circlesOpenTheirPostsAndSelectionModeReturnsTheTappedCircle() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.entry_bbs_list).performClick();
        BbsListActivity circles = opened(main, BbsListActivity.class);
        final ListView list = circles.findView(R.id.list_comment);
        await(() -> rows(list).getCount() > 0);
        // The list shows every circle the backend holds.
        assertEquals(server().forum.circles.size(), rows(list).getCount());
        // Positions include the list's header, so position 1 is the first data row, and its intent
        // carries gid 2.
        tap(list, 1);
        Intent posts = shadowOf(circles).getNextStartedActivity();
        assertEquals(PostListActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(2, posts.getIntExtra("gid", 0));

        // Opened for a result, the circle list becomes a picker with its own title. A tap sets
        // result code 100 with the circle's gid and name, then finishes.
        BbsListActivity.launchForResult(main, 101);
        BbsListActivity picker = opened(main, BbsListActivity.class);
        final ListView choices = picker.findView(R.id.list_comment);
        assertEquals("选择圈子", ((TextView) picker.findView(R.id.txt_title)).getText().toString());
        await(() -> rows(choices).getCount() > 0);
        tap(choices, 2);
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals(8, shadowOf(picker).getResultIntent().getIntExtra("gid", 0));
        assertEquals("经验分享", shadowOf(picker).getResultIntent().getStringExtra("name"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void postsOfACircleLoadByPagesOpenAndRefresh() {
        BackendServer server = server();
        int gid = nextCircle++;
        server.forum.addCircle(gid, "测试圈", true, "只为测试");
        // Fifty copies of one character wrapped in a paragraph tag. Later the share text comes
        // back cut to 40 characters.
        String longText = "<p>" + new String(new char[50]).replace('\0', '字') + "</p>";
        // Image urls are joined by semicolons, and the share page gets only the first.
        server.forum.addPost("902", "作者", gid, "帖子1", longText, "http://127.0.0.1/a.jpg;http://127.0.0.1/b.jpg");
        // Together with the first, this gives 25 posts, more than one page of 20.
        for (int i = 2; i <= 25; i++) server.forum.addPost("902", "作者", gid, "帖子" + i, "内容", null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        PostListActivity.start(main, gid);
        PostListActivity page = opened(main, PostListActivity.class);
        final ListView list = page.findView(R.id.list_comment);
        final TextView title = page.findView(R.id.txt_title);
        // The first page holds 20 posts, newest first, so post 25 is row 0, and the count label
        // shows the total of 25.
        await(() -> rows(list).getCount() == 20 && title.getText().length() > 0);
        assertEquals("测试圈", title.getText().toString());
        assertEquals("帖子 25", ((TextView) page.findView(R.id.txt_post_count)).getText().toString());
        assertEquals("帖子25", ((PostItem) rows(list).getItem(0)).getTitle());
        assertEquals("发贴", ((TextView) page.findView(R.id.create_view)).getText().toString());
        // An ordinary circle's bar has this colour. The question circle (gid 1) and circle 8 have
        // their own colours below.
        assertEquals(0xffacde62, ((ColorDrawable) page.findView(R.id.my_action_bar).getBackground()).getColor());

        View frame = page.findView(R.id.refresh_layout_list);
        // Reaching the end loads page 2, which brings the last 5 posts.
        scrollToEnd(list, frame);
        await(() -> rows(list).getCount() == 25);
        List<BackendServer.Request> sent = server.sent("bbs/api_queryPostList.do");
        BackendServer.Request second = sent.get(sent.size() - 1);
        assertEquals("2", second.get("searchVO.curPage"));
        // The page 2 request reuses page 1's session key, so the server pages through the same
        // listing.
        assertEquals(sent.get(sent.size() - 2).get("searchVO.sessionKey"), second.get("searchVO.sessionKey"));
        scrollToEnd(list, frame);
        // With both pages loaded, reaching the end again sends no request.
        assertEquals(sent.size(), server.sent("bbs/api_queryPostList.do").size());

        // The header shifts positions by one, so position 25 is row 24, the oldest post with its
        // long body and images.
        tap(list, 25);
        Intent share = shadowOf(page).getNextStartedActivity();
        PostItem first = (PostItem) rows(list).getItem(24);
        assertEquals(ShareWebActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("url").endsWith("postdetail.jsp?postId=" + first.getId() + "&gid=" + gid + "&hideBar=true"));
        assertEquals("贴子详情", share.getStringExtra("title"));
        assertEquals(40, share.getStringExtra("content").length());
        assertEquals("http://127.0.0.1/a.jpg", share.getStringExtra("imageUrl"));
        assertEquals("帖子1", share.getStringExtra("contentTitle"));

        server.forum.addPost("902", "作者", gid, "帖子26", "新的", null);
        // Back at the top, a fast downward drag from 10 to 400 pulls to refresh.
        list.setSelection(0);
        settle();
        drag(frame, 10, 400, false);
        await(() -> rows(list).getCount() == 20);
        // The index sent.size() picks the first request sent after the count was taken, which is
        // the refresh.
        BackendServer.Request again = server.sent("bbs/api_queryPostList.do").get(sent.size());
        assertEquals("1", again.get("searchVO.curPage"));
        // A refresh starts page 1 with a new session key and drops the loaded pages, leaving 20
        // rows with the new post on top.
        assertNotEquals(second.get("searchVO.sessionKey"), again.get("searchVO.sessionKey"));
        assertEquals("帖子26", ((PostItem) rows(list).getItem(0)).getTitle());

        // With nobody logged in, the create button opens login. After login it opens
        // CreatePostActivity for a result, carrying the circle's gid.
        page.findViewById(R.id.create_view).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        login("13800000041");
        page.findViewById(R.id.create_view).performClick();
        Intent create = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CreatePostActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(gid, create.getIntExtra("gid", 0));
    }

    @Test
    public void questionCircleHasItsLabelColourAndTheGuideShowsOnlyOnce() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        PostListActivity.start(main, 1);
        PostListActivity first = opened(main, PostListActivity.class);
        assertEquals("提问", ((TextView) first.findView(R.id.create_view)).getText().toString());
        assertEquals(0xff63bbfd, ((ColorDrawable) first.findView(R.id.my_action_bar).getBackground()).getColor());
        // The guide dialog shows the first time a post list opens. Confirming it keeps it from
        // showing for the next circle, so the latest dialog is still that first one, now closed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        PostListActivity.start(main, 8);
        PostListActivity second = opened(main, PostListActivity.class);
        assertEquals(0xffffac54, ((ColorDrawable) second.findView(R.id.my_action_bar).getBackground()).getColor());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messagesShowRepliesToMeAndNoticesOpenThemAndMarkThemRead() {
        BackendServer server = server();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        login("13800000050");
        main.findViewById(R.id.entry_message).performClick();
        final MessageActivity empty = opened(main, MessageActivity.class);
        // A user with no replies sees the empty layout, the reply list stays hidden, and the
        // message matches the reply tab.
        await(() -> empty.findView(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findView(R.id.refresh_layout_list_t).getVisibility());
        assertEquals("暂时还没有收到回复", ((TextView) empty.findView(R.id.no_data_msg)).getText().toString());

        UserInfo author = login("13800000051");
        ForumModule.Post post = server.forum.addPost(author.getId(), author.getUname(), 2, "我的帖子", "<b>正文</b>", "http://127.0.0.1/p.jpg");
        // A reply from another user to this user's post is what fills the reply list. The three
        // notices come from the backend.
        server.forum.addReply("903", "姐妹", post, null, "说得好");
        main.findViewById(R.id.entry_message).performClick();
        MessageActivity messages = opened(main, MessageActivity.class);
        final ListView replies = messages.findView(R.id.list_comment_t);
        final ListView notices = messages.findView(R.id.list_comment);
        await(() -> rows(replies).getCount() == 1 && rows(notices).getCount() == 3);
        // Loading the messages marks this user as read on the server.
        assertTrue(server.forum.readUsers.contains(author.getId()));
        assertEquals(View.GONE, messages.findView(R.id.no_data_layout).getVisibility());
        tap(replies, 1);
        Intent share = shadowOf(messages).getNextStartedActivity();
        assertTrue(share.getStringExtra("url").endsWith("postdetail.jsp?postId=" + post.id + "&gid=2&hideBar=true"));
        // The share text is the post body without its markup.
        assertEquals("正文", share.getStringExtra("content"));
        assertEquals("http://127.0.0.1/p.jpg", share.getStringExtra("imageUrl"));
        assertEquals("我的帖子", share.getStringExtra("contentTitle"));

        // Switching tabs shows the notice list and hides the reply list.
        messages.findViewById(R.id.reply_message).performClick();
        settle();
        assertEquals(View.VISIBLE, messages.findView(R.id.refresh_layout_list).getVisibility());
        assertEquals(View.GONE, messages.findView(R.id.refresh_layout_list_t).getVisibility());
        // The first notice opens a share page, the second a plain web page, and the third starts
        // nothing.
        tap(notices, 1);
        share = shadowOf(messages).getNextStartedActivity();
        assertEquals(ShareWebActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(server.baseUrl + "/babysisterunion/page/activity.jsp?id=1&hideBar=true", share.getStringExtra("url"));
        assertEquals("快来为自己报名", share.getStringExtra("contentTitle"));
        tap(notices, 2);
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl + "/babysisterunion/page/help.jsp?hideBar=true", web.getStringExtra("url"));
        tap(notices, 3);
        assertEquals(null, shadowOf(messages).getNextStartedActivity());
    }

    @Test
    public void involvementShowsTheUsersPostsRepliesAndFavouritesInTabs() {
        BackendServer server = server();
        // A guest opening involvement is sent to login.
        MainActivity guest = ownPage();
        guest.findViewById(R.id.entry_involvement).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        UserInfo me = login("13800000061");
        ForumModule.Post other = server.forum.addPost("904", "别人", 8, "别人的帖子", "内容", null);
        server.forum.addPost(me.getId(), me.getUname(), 2, "我的第一帖", "内容", null);
        server.forum.addPost(me.getId(), me.getUname(), 2, "我的第二帖", "内容", null);
        server.forum.addReply(me.getId(), me.getUname(), other, null, "我的回复");
        server.forum.collect(me.getId(), other.id);
        // A new main screen is built after login, so its entries act for the logged-in user.
        MainActivity main = ownPage();
        main.findViewById(R.id.entry_involvement).performClick();
        final InvolvementActivity mine = opened(main, InvolvementActivity.class);
        final ListView posts = mine.findView(R.id.list_comment);
        final ListView replies = mine.findView(R.id.list_comment_t);
        final ListView favourites = mine.findView(R.id.list_comment_c);
        await(() -> rows(posts).getCount() == 2 && rows(replies).getCount() == 1 && rows(favourites).getCount() == 1);
        // The user's posts are listed newest first.
        assertEquals("我的第二帖", ((PostItem) rows(posts).getItem(0)).getTitle());
        assertEquals(View.VISIBLE, mine.findView(R.id.refresh_layout_list).getVisibility());

        // Each tab shows its own list and hides the others, and taps open the post's share page
        // with its circle's gid.
        mine.findViewById(R.id.reply_message).performClick();
        settle();
        assertEquals(View.GONE, mine.findView(R.id.refresh_layout_list).getVisibility());
        tap(replies, 1);
        assertEquals("别人的帖子", shadowOf(mine).getNextStartedActivity().getStringExtra("contentTitle"));
        mine.findViewById(R.id.collection_layout).performClick();
        settle();
        assertEquals(View.GONE, mine.findView(R.id.refresh_layout_list_t).getVisibility());
        tap(favourites, 1);
        assertTrue(shadowOf(mine).getNextStartedActivity().getStringExtra("url").contains("postId=" + other.id + "&gid=8&"));

        login("13800000062");
        // User id 999 has no posts, so the empty layout shows. Its message follows the selected
        // tab right after a click, with no wait.
        InvolvementActivity.start(main, 999);
        final InvolvementActivity nobody = opened(main, InvolvementActivity.class);
        await(() -> nobody.findView(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("暂时还没有发贴", ((TextView) nobody.findView(R.id.no_data_msg)).getText().toString());
        nobody.findViewById(R.id.reply_message).performClick();
        assertEquals("暂时还没有回复", ((TextView) nobody.findView(R.id.no_data_msg)).getText().toString());
    }

    @Test
    public void favouritesListThePostsAndEmptyLeadsBackToTheMainScreen() {
        BackendServer server = server();
        UserInfo me = login("13800000071");
        ForumModule.Post kept = server.forum.addPost("905", "别人", 11, "值得收藏", "内容", null);
        server.forum.collect(me.getId(), kept.id);
        MainActivity main = ownPage();
        main.findViewById(R.id.entry_collection_list).performClick();
        CollectionListActivity favourites = opened(main, CollectionListActivity.class);
        final ListView list = favourites.findView(R.id.list_comment);
        await(() -> rows(list).getCount() == 1);
        assertEquals(View.GONE, favourites.findView(R.id.no_data_layout).getVisibility());
        // This list has no header, so position 0 is the kept post.
        tap(list, 0);
        assertTrue(shadowOf(favourites).getNextStartedActivity().getStringExtra("url").contains("postId=" + kept.id + "&gid=11&"));

        login("13800000072");
        main.findViewById(R.id.entry_collection_list).performClick();
        final CollectionListActivity none = opened(main, CollectionListActivity.class);
        await(() -> none.findView(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        // The empty state's button finishes the screen and moves the main pager to page 1.
        none.findViewById(R.id.btn_to).performClick();
        assertTrue(none.isFinishing());
        assertEquals(1, ((ViewPager) main.findView(R.id.main_pager)).getCurrentItem());
    }

    /** The main screen on its own tab. */
    static MainActivity ownPage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.findView(R.id.main_tab_bar)).getChildAt(2).performClick();
        settle();
        return main;
    }

    /** The list shown at its end, and a finger lifted from it there. */
    static void scrollToEnd(ListView list, View frame) {
        // Selecting the last row, then settling, lays out the list at its end before the drag.
        list.setSelection(list.getCount() - 1);
        settle();
        // The slow upward drag from 10 px above the list's bottom to 10 px ends with the finger
        // lifted at the list's end, which the tests use to start loading the next page.
        drag(frame, list.getHeight() - 10, 10, true);
    }

    /** A finger moved over the view from one height to another, slowly unless fast. */
    static void drag(View view, int fromY, int toY, boolean slow) {
        // Event times are made from one start time and are never waited for: 400 ms apart when
        // slow, 20 ms when fast.
        long t = SystemClock.uptimeMillis();
        int step = slow ? 400 : 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves split the distance evenly. For example, from 10 to 400 they land at 88,
            // 166, 244, 322 and 400.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * step, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 6 * step, MotionEvent.ACTION_UP, 100, toY, 0));
        // Settling afterwards runs the refresh or load-more animations that the gesture started.
        settle();
    }
}
