/*
 * Tests the music box screen against the backend replacement. It covers collecting and
 * uncollecting tracks, the player bar, the playing panel, the play modes, and what follows an
 * ended track. Every media source reports a 60-second length with no preparation delay, so idling
 * the main looper 61 seconds ends the current track. The player sits in a static field of
 * MusicBoxActivity, which setUp clears so that no test inherits one. Each test logs in its own
 * user, so collections and detail counts don't mix.
 */
package com.mm.sitterunion.ui.treasure;

import static com.mm.sitterunion.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.TestSupport;
import com.mm.sitterunion.entity.MusicItem;
import com.mm.sitterunion.util.DefaultPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MusicBoxTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // MediaInfo(60000, 0) gives a length of 60000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Field player = MusicBoxActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        player.set(null, null);
    }

    /**
     * Logs the user in, opens the screen from its entry, and waits for the recommended list to
     * fill.
     */
    private static MusicBoxActivity open(String user) throws Exception {
        Toolbox.login(user);
        final MusicBoxActivity box = Toolbox.open(R.id.entry_music_box);
        waitFor(() -> list(box, R.id.all_nusic).getCount() > 0);
        return box;
    }

    private static ListView list(MusicBoxActivity box, int id) {
        return (ListView) box.findViewById(id);
    }

    /**
     * A new row view from the adapter, not a laid-out child, so its click listeners work without
     * any layout.
     */
    private static View row(MusicBoxActivity box, int list, int position) {
        return list(box, list).getAdapter().getView(position, null, list(box, list));
    }

    private static String name(MusicBoxActivity box, int list, int position) {
        return ((MusicItem) list(box, list).getAdapter().getItem(position)).getName();
    }

    private static String playing(MusicBoxActivity box) {
        return ((TextView) box.findViewById(R.id.cur_play_name)).getText().toString();
    }

    /**
     * Returns the resource id the image's drawable was created from, for comparison with a mipmap.
     */
    private static int icon(MusicBoxActivity box, int id) {
        return shadowOf(((ImageView) box.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectingARecommendedTrackMovesItIntoMyCollection() throws Exception {
        final MusicBoxActivity box = open("music-1");
        assertEquals(4, list(box, R.id.all_nusic).getCount());
        assertEquals(0, list(box, R.id.collect_nusic).getCount());
        assertEquals(View.VISIBLE, box.findViewById(R.id.all_title).getVisibility());
        assertEquals(View.GONE, box.findViewById(R.id.collect_title).getVisibility());

        // Collecting row 1 moves that track out of the recommended list (4 to 3) and into the
        // collection.
        row(box, R.id.all_nusic, 1).findViewById(R.id.music_collect).performClick();
        waitFor(() -> list(box, R.id.collect_nusic).getCount() == 1);
        assertEquals("小星星", name(box, R.id.collect_nusic, 0));
        assertEquals(3, list(box, R.id.all_nusic).getCount());
        assertEquals(View.VISIBLE, box.findViewById(R.id.collect_title).getVisibility());

        // Reopening reloads from the server, so the collection must have been stored there.
        final MusicBoxActivity reopened = open("music-1");
        waitFor(() -> list(reopened, R.id.collect_nusic).getCount() == 1);
        assertEquals("小星星", name(reopened, R.id.collect_nusic, 0));
        assertEquals(3, list(reopened, R.id.all_nusic).getCount());

        // Uncollecting puts the track back: four recommended tracks, the collection title hidden,
        // and the user's list on the server empty.
        row(reopened, R.id.collect_nusic, 0).findViewById(R.id.music_collect).performClick();
        waitFor(() -> list(reopened, R.id.all_nusic).getCount() == 4);
        assertEquals(View.GONE, reopened.findViewById(R.id.collect_title).getVisibility());
        assertTrue(server.toolbox.collected.get("music-1").isEmpty());
    }

    @Test
    public void aTappedTrackPlaysTheBarTogglesAndTheModeIsKept() throws Exception {
        MusicBoxActivity box = open("music-2");
        assertEquals(View.GONE, box.findViewById(R.id.curPlayMedia).getVisibility());
        // Idling lets the tapped track start, after which the player bar shows its name.
        row(box, R.id.all_nusic, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, box.findViewById(R.id.curPlayMedia).getVisibility());
        assertEquals("摇篮曲", playing(box));
        assertTrue(box.getMediaPlayer().isPlaying());

        // The status button pauses and resumes, and its icon switches between play_icon and
        // stop_icon.
        box.findViewById(R.id.cur_play_status).performClick();
        assertFalse(box.getMediaPlayer().isPlaying());
        assertEquals(R.mipmap.play_icon, icon(box, R.id.cur_play_status));
        box.findViewById(R.id.cur_play_status).performClick();
        assertTrue(box.getMediaPlayer().isPlaying());
        assertEquals(R.mipmap.stop_icon, icon(box, R.id.cur_play_status));

        // Modes cycle 2, 3, 1, 2 in the curPlayMode pref: sp_icon shows before any click, rp_icon
        // goes with 3, stc_icon with 1. Only mode 1 makes the player loop.
        assertEquals(R.mipmap.sp_icon, icon(box, R.id.cur_play_mode));
        box.findViewById(R.id.cur_play_mode).performClick();
        assertEquals("3", DefaultPrefs.getString("curPlayMode"));
        assertEquals(R.mipmap.rp_icon, icon(box, R.id.cur_play_mode));
        box.findViewById(R.id.cur_play_mode).performClick();
        assertEquals("1", DefaultPrefs.getString("curPlayMode"));
        assertTrue(box.getMediaPlayer().isLooping());
        // A newly opened box reads mode 1 back from prefs and shows stc_icon; the old box then
        // goes on to mode 2.
        assertEquals(R.mipmap.stc_icon, icon(open("music-2"), R.id.cur_play_mode));
        box.findViewById(R.id.cur_play_mode).performClick();
        assertEquals("2", DefaultPrefs.getString("curPlayMode"));
        assertFalse(box.getMediaPlayer().isLooping());
    }

    @Test
    public void thePanelShowsTheTrackAndStepsAndToggles() throws Exception {
        MusicBoxActivity box = open("music-4");
        row(box, R.id.all_nusic, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        box.findViewById(R.id.cur_play_name).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertEquals("摇篮曲", ((TextView) panel.findViewById(R.id.panel_name)).getText().toString());
        MediaPlayer first = box.getMediaPlayer();
        // Next releases the first player (state END) and plays the following track in a new one,
        // so the test reads getMediaPlayer again after each step.
        panel.findViewById(R.id.panel_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("小星星", ((TextView) panel.findViewById(R.id.panel_name)).getText().toString());
        panel.findViewById(R.id.panel_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("摇篮曲", playing(box));
        // The panel's play button also pauses, and its mode button changes the same mode as the
        // bar.
        panel.findViewById(R.id.panel_play).performClick();
        assertFalse(box.getMediaPlayer().isPlaying());
        assertEquals(R.mipmap.play_icon, shadowOf(((ImageView) panel.findViewById(R.id.panel_play)).getDrawable()).getCreatedFromResId());
        panel.findViewById(R.id.panel_mode).performClick();
        assertEquals(R.mipmap.rp_icon, icon(box, R.id.cur_play_mode));
    }

    @Test
    public void withNothingCollectedPreviousAndTheEndOfTheListStayInTheRecommendedList() throws Exception {
        MusicBoxActivity box = open("music-5");
        row(box, R.id.all_nusic, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        box.findViewById(R.id.cur_play_name).performClick();
        // Previous from the first recommended track wraps to the last one; when that track ends,
        // play wraps to the first, since nothing is collected.
        ShadowDialog.getLatestDialog().findViewById(R.id.panel_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("宝宝睡吧", playing(box));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("摇篮曲", playing(box));
        assertTrue(box.getMediaPlayer().isPlaying());
    }

    /**
     * Counts the detail requests made for music-3, the user of the last test.
     */
    private int detailsAsked() {
        int count = 0;
        for (BackendServer.Request request : server.sent("music/api_queryMusicDetail.do")) {
            if ("music-3".equals(request.get("uid"))) count++;
        }
        return count;
    }

    @Test
    public void anEndedTrackIsFollowedByTheModesNext() throws Exception {
        MusicBoxActivity box = open("music-3");
        // Starting from row 2, the track's end in the starting mode plays row 3; two detail
        // requests have gone out by then.
        row(box, R.id.all_nusic, 2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("宝宝睡吧", playing(box));
        assertTrue(box.getMediaPlayer().isPlaying());
        waitFor(() -> detailsAsked() == 2);

        // Two clicks reach mode 1, so the ended track repeats by looping.
        box.findViewById(R.id.cur_play_mode).performClick();
        box.findViewById(R.id.cur_play_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("宝宝睡吧", playing(box));
        assertTrue(box.getMediaPlayer().isPlaying());

        // Two more clicks reach mode 3, after which any of the four tracks may follow. Exactly one
        // more detail request is made, since the repeat made none.
        box.findViewById(R.id.cur_play_mode).performClick();
        box.findViewById(R.id.cur_play_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(Arrays.asList("摇篮曲", "小星星", "虫儿飞", "宝宝睡吧").contains(playing(box)));
        assertTrue(box.getMediaPlayer().isPlaying());
        waitFor(() -> detailsAsked() >= 3);
        assertEquals(3, detailsAsked());
    }
}
