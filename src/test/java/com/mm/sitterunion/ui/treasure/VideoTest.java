/*
 * Tests the video part of the toolbox against the backend's video module. It covers the category
 * list and its paging parameters, a category's videos loaded 20 per page with more fetched by a
 * pull at the end, and choosing, playing and collecting a video. It also covers the collection
 * screen and its refresh after an uncollect, and the course player that reports playing time and
 * course progress and moves on when a video completes. Each test logs in its own user, because the
 * backend records played time and progress under keys of the form user/id.
 */
package com.mm.sitterunion.ui.treasure;

import static com.mm.sitterunion.TestSupport.await;
import static com.mm.sitterunion.TestSupport.opened;
import static com.mm.sitterunion.TestSupport.rows;
import static com.mm.sitterunion.TestSupport.settle;
import static com.mm.sitterunion.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mm.sitterunion.MainActivity;
import com.mm.sitterunion.R;
import com.mm.sitterunion.TestSupport;
import com.mm.sitterunion.entity.VideoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import backend.BackendServer;
import backend.VideoModule;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * A fresh backend for every test, set in setUp.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row and then on with a slow finger, as a user asks for more. */
    private static void scrollToEnd(ListView list, View frame) {
        // Jumping to the last row makes the pull start at the list's end; settle lets layout catch
        // up before the touch events.
        list.setSelection(list.getCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        int y = list.getHeight() - 10;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 5; i++) {
            // The finger starts 10 px above the bottom and moves up in five equal steps 400 ms
            // apart, ending at y 10 at 2400 ms. For example, with a height of 810 it moves 800,
            // 642, 484, 326, 168, 10.
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 400, MotionEvent.ACTION_MOVE, 100, y - (y - 10) * i / 5, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 2400, MotionEvent.ACTION_UP, 100, 10, 0));
        settle();
    }

    private static VideoListActivity categories(String user) throws Exception {
        Toolbox.login(user);
        final VideoListActivity screen = Toolbox.open(R.id.entry_video_list);
        final ListView list = screen.findView(R.id.list_comment);
        // The categories load asynchronously, so the helper waits for the first rows before
        // returning the screen.
        await(() -> rows(list).getCount() > 0);
        return screen;
    }

    @Test
    public void categoriesOpenTheirVideosAndTheCollection() throws Exception {
        VideoListActivity screen = categories("video-1");
        assertEquals(server.video.categories.size(), rows((ListView) screen.findView(R.id.list_comment)).getCount());
        List<BackendServer.Request> pages = server.sent("video/api_queryVideoType.do");
        BackendServer.Request sent = pages.get(pages.size() - 1);
        // The first request asks for page 1 with a page size of 20.
        assertEquals("1", sent.get("searchVO.curPage"));
        assertEquals("20", sent.get("searchVO.pageSize"));

        // Tapping a category row opens the details screen with that category's id and name as
        // extras.
        tap((ListView) screen.findView(R.id.list_comment), 1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("typeId", 0));
        assertEquals("月子餐", details.getStringExtra("typeName"));

        screen.findViewById(R.id.txt_right).performClick();
        assertEquals(CollectionVideoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videosOfACategoryArePagedUnderTheChosenOneWhichPlaysAndIsCollected() throws Exception {
        VideoModule.Category category = server.video.addCategory("测试分类");
        // 25 videos fill one page of 20 and leave 5 more, so the list first shows 20 rows and
        // reaches 25 only after the pull at the end.
        for (int i = 1; i <= 25; i++) server.video.addVideo(category, "测试视频" + i);
        VideoListActivity screen = categories("video-2");
        tap((ListView) screen.findView(R.id.list_comment), server.video.categories.indexOf(category));
        final VideoDetailsActivity details = opened(screen, VideoDetailsActivity.class);
        final ListView list = details.findView(R.id.list_comment);
        await(() -> rows(list).getCount() == 20);
        assertEquals("测试分类", text(details, R.id.txt_title));
        // Before any tap, the first video is the chosen one and its title is shown in the header.
        assertEquals("测试视频1", text(details, R.id.txt_video_title));
        scrollToEnd(list, details.findViewById(R.id.refresh_layout_list));
        await(() -> rows(list).getCount() == 25);

        list.setSelection(0);
        settle();
        tap(list, 3);
        // Tap position 3 matches adapter item 2, the third video, as the header title confirms.
        VideoEntity third = (VideoEntity) rows(list).getItem(2);
        assertEquals("测试视频3", text(details, R.id.txt_video_title));
        details.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(third.getVideoUrl(), play.getStringExtra("videoUrl"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        ((VideoView) player.findViewById(R.id.video_view)).seekTo(7000);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> server.video.played.containsKey("video-2/" + third.getId()));
        assertEquals(7, (int) server.video.played.get("video-2/" + third.getId()));

        details.findViewById(R.id.btn_collect).performClick();
        await(() -> "取消收藏".equals(text(details, R.id.btn_collect)));
        assertEquals(Arrays.asList(third.getId()), Arrays.asList(server.video.collected.get("video-2").toArray()));
        // The collect is stored by the video module and not in the toolbox's collection.
        assertNull(server.toolbox.collected.get("video-2"));
        CollectionVideoActivity.launch(details);
        final CollectionVideoActivity collection = opened(details, CollectionVideoActivity.class);
        final ListView collected = collection.findView(R.id.list_comment);
        await(() -> rows(collected).getCount() == 1);
        assertEquals("测试视频3", ((VideoEntity) rows(collected).getItem(0)).getTitle());

        details.findViewById(R.id.img_left).performClick();
        // Leaving details after a change sets RESULT_OK so the caller can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
    }

    @Test
    public void aCollectedVideoOpensInItsCategoryAndAnUncollectRefreshesTheList() throws Exception {
        // This user starts with videos 5 and 8 collected, in that order.
        server.video.collected.put("video-3", new LinkedHashSet<Integer>(Arrays.asList(5, 8)));
        VideoListActivity screen = categories("video-3");
        screen.findViewById(R.id.txt_right).performClick();
        final CollectionVideoActivity collection = opened(screen, CollectionVideoActivity.class);
        final ListView list = collection.findView(R.id.list_comment);
        await(() -> rows(list).getCount() == 2);

        tap(list, 1);
        // Row 1 opens the second collected video for a result with request code 100; the test
        // builds the details screen from that intent itself.
        ShadowActivity.IntentForResult open = shadowOf(collection).getNextStartedActivityForResult();
        assertEquals(100, open.requestCode);
        final VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, open.intent).setup().get();
        // Details show all three videos of the collected video's category, with the collected one
        // chosen.
        await(() -> rows((ListView) details.findView(R.id.list_comment)).getCount() == 3);
        assertEquals("催乳按摩", text(details, R.id.txt_title));
        assertEquals("催乳按摩第2讲", text(details, R.id.txt_video_title));
        details.findViewById(R.id.btn_collect).performClick();
        await(() -> "收藏".equals(text(details, R.id.btn_collect)));
        assertFalse(server.video.collected.get("video-3").contains(8));
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // Handing RESULT_OK back to the collection makes it reload, leaving only video 5.
        shadowOf(collection).receiveResult(open.intent, Activity.RESULT_OK, null);
        await(() -> rows(list).getCount() == 1);
        assertEquals(5, ((VideoEntity) rows(list).getItem(0)).getId());

        tap(list, 0);
        VideoDetailsActivity unchanged = Robolectric.buildActivity(VideoDetailsActivity.class,
                shadowOf(collection).getNextStartedActivityForResult().intent).setup().get();
        unchanged.findViewById(R.id.img_left).performClick();
        // Opening a video and leaving without a change gives RESULT_CANCELED, so the collection
        // has no reason to reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
    }

    @Test
    public void thePlayerReportsEachVideoAndGoesThroughTheCourse() throws Exception {
        Toolbox.login("video-4");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The reports below are keyed by video 2 and course 1, the two numbers passed here.
        VideoActivity.startWithCourse(main, server.video.videos.get(1).videoUrl, 2, 1);
        final VideoActivity player = opened(main, VideoActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals("http://127.0.0.1/video/2.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The course's video list loads asynchronously, and moving to the next video needs it, so
        // the test waits for the field by reflection.
        await(() -> ReflectionHelpers.getField(player, "videoList") != null);

        // With a 125000 ms duration, completion reports 125 seconds played.
        video.setDuration(125000);
        video.getOnCompletionListener().onCompletion(null);
        await(() -> server.video.played.containsKey("video-4/2") && server.video.courseProgress.containsKey("video-4/1"));
        assertEquals(125, (int) server.video.played.get("video-4/2"));
        // Completing video 2 records course progress 2 and starts video 3 in the same player.
        assertEquals(2, (int) server.video.courseProgress.get("video-4/1"));
        assertEquals("http://127.0.0.1/video/3.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(player.isFinishing());

        video.getOnCompletionListener().onCompletion(null);
        // Completing the course's last video finishes the player, yet it still reports video 3 and
        // progress 3.
        assertTrue(player.isFinishing());
        await(() -> server.video.played.containsKey("video-4/3") && server.video.courseProgress.get("video-4/1") == 3);
        assertEquals(125, (int) server.video.played.get("video-4/3"));

        VideoActivity.startWithCourse(main, server.video.videos.get(0).videoUrl, 1, 1);
        VideoActivity back = opened(main, VideoActivity.class);
        ((VideoView) back.findViewById(R.id.video_view)).seekTo(42000);
        // Back on a fresh player seeked to 42000 ms finishes it and reports 42 seconds for video
        // 1.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
        await(() -> server.video.played.containsKey("video-4/1"));
        assertEquals(42, (int) server.video.played.get("video-4/1"));
    }
}
