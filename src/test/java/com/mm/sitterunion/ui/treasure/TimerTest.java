/*
 * Exercises the timer screen. Times are picked into four slots through TimePickerDialog and
 * survive reopening. A filled slot counts down on the round progress ring, can pause and resume,
 * and at zero plays the notification sound and vibrates. A restart can be confirmed after the end,
 * edit mode lets a filled slot be picked again, and back asks for confirmation while a countdown
 * runs. setUp clears the stored TimerVo and records every created media player, and time advances
 * only through idle() on Robolectric's main looper, so counter values are exact.
 */
package com.mm.sitterunion.ui.treasure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.dialog.TimePickerDialog;
import com.mm.sitterunion.entity.TimerVo;
import com.mm.sitterunion.ui.view.RoundProgressBar;
import com.mm.sitterunion.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    /**
     * Filled by the create listener in setUp; the last entry is the alarm player, and an unchanged
     * size shows that no alarm was started.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() {
        // Saving an empty TimerVo clears slots left by an earlier test, because the timer screen
        // reads its slots from UserManager.
        UserManager.getInstance().saveTimerVo(new TimerVo());
        // Every media source reports a 3000 ms duration, so the alarm player can prepare and play
        // without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Taps the slot to open the picker, sets both wheels and confirms; the asserts make sure the
     * picker appeared and closes on confirm.
     */
    private static void pick(TimerActivity timer, int slot, int hours, int minutes) {
        timer.findViewById(slot).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((NumberPicker) picker.findViewById(R.id.picker_hour)).setValue(hours);
        ((NumberPicker) picker.findViewById(R.id.picker_minute)).setValue(minutes);
        picker.findViewById(R.id.btn_confirm).performClick();
        assertFalse(picker.isShowing());
    }

    private static String text(TimerActivity timer, int id) {
        return ((TextView) timer.findViewById(id)).getText().toString();
    }

    /**
     * Moves the main looper's clock forward; 0 runs only the tasks that are already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pickedTimesFillTheSlotsAndSurviveReopening() throws Exception {
        TimerActivity timer = Toolbox.open(R.id.entry_timer);
        assertEquals(View.VISIBLE, timer.findViewById(R.id.linear_layout_1).getVisibility());
        pick(timer, R.id.relative_layout_1, 1, 5);
        pick(timer, R.id.relative_layout_4, 0, 0);
        assertEquals("01时05分", text(timer, R.id.text_view_1));
        assertEquals(View.VISIBLE, timer.findViewById(R.id.text_view_1).getVisibility());
        assertEquals(View.GONE, timer.findViewById(R.id.linear_layout_1).getVisibility());
        // The 0 h 0 min pick is shown as 01 with the minute unit, so an empty pick is stored as at
        // least one minute.
        assertEquals("01分", text(timer, R.id.text_view_4));

        TimerActivity reopened = Toolbox.open(R.id.entry_timer);
        assertEquals("01时05分", text(reopened, R.id.text_view_1));
        // An unpicked slot comes back with empty text and its placeholder layout shown.
        assertEquals("", text(reopened, R.id.text_view_2));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.linear_layout_3).getVisibility());
        assertEquals("01分", text(reopened, R.id.text_view_4));
    }

    @Test
    public void aFilledSlotCountsDownPausesAndAlarmsAtTheEnd() throws Exception {
        TimerActivity timer = Toolbox.open(R.id.entry_timer);
        pick(timer, R.id.relative_layout_2, 0, 1);
        RoundProgressBar ring = timer.findView(R.id.roundProgressBar);
        // Tapping a filled slot starts its countdown; the ring shows the full minute before any
        // looper task runs.
        timer.findViewById(R.id.relative_layout_2).performClick();
        assertEquals("00:01:00", ring.getText());
        assertEquals("暂停", text(timer, R.id.round_progress_view));
        // The first tick is posted to run immediately, so idle(0) already takes one second off:
        // 00:01:00 becomes 00:00:59, and each further 1000 ms removes one more second.
        idle(0);
        assertEquals("00:00:59", ring.getText());
        idle(1000);
        assertEquals("00:00:58", ring.getText());
        // Progress follows the remaining seconds: 58 after two ticks.
        assertEquals(58f, ring.getProgress(), 0f);

        // Tapping the ring pauses the countdown; five seconds of looper time while paused leave
        // the counter at 58.
        timer.findViewById(R.id.round_progress_layout).performClick();
        assertEquals("开始", text(timer, R.id.round_progress_view));
        idle(5000);
        assertEquals("00:00:58", ring.getText());
        timer.findViewById(R.id.round_progress_layout).performClick();
        assertEquals("暂停", text(timer, R.id.round_progress_view));
        // No player has been created yet, so the alarm starts only at zero.
        assertTrue(players.isEmpty());

        // 58 more seconds take the counter from 58 to 0, and the button returns to its start
        // label.
        idle(58000);
        assertEquals("00:00:00", ring.getText());
        assertEquals("开始", text(timer, R.id.round_progress_view));
        Context app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer alarm = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), alarm.getDataSource());
        assertTrue(alarm.isReallyPlaying());
        assertArrayEquals(new long[]{100, 400, 100, 400}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // After the end the counter stays at zero, so no further ticks run.
        idle(5000);
        assertEquals("00:00:00", ring.getText());
    }

    @Test
    public void aRestartConfirmedAfterTheEndCountsAgainAndAClosedScreenStopsCounting() throws Exception {
        TimerActivity timer = Toolbox.open(R.id.entry_timer);
        pick(timer, R.id.relative_layout_2, 0, 1);
        RoundProgressBar ring = timer.findView(R.id.roundProgressBar);
        timer.findViewById(R.id.relative_layout_2).performClick();
        // A second tap on the counting slot raises a confirm dialog, which is answered only after
        // the run has ended at 61 s.
        timer.findViewById(R.id.relative_layout_2).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        idle(61000);
        assertEquals("开始", text(timer, R.id.round_progress_view));
        // Confirming even after the end starts a new one-minute countdown, and idle(0) runs its
        // first tick.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("00:00:59", ring.getText());

        // recreate destroys the counting screen. A ticker that kept running would reach zero
        // within 61 s and create another alarm player, so the unchanged count shows that counting
        // stopped with the screen.
        timer.recreate();
        int alarms = players.size();
        idle(61000);
        assertEquals(alarms, players.size());
    }

    @Test
    public void editModeRepicksAFilledSlotAndBackAsksWhileCounting() throws Exception {
        TimerActivity timer = Toolbox.open(R.id.entry_timer);
        pick(timer, R.id.relative_layout_1, 2, 0);
        // The right title button toggles edit mode: its label changes and the edit layout shows
        // the filled slot's time.
        timer.findViewById(R.id.txt_right).performClick();
        assertEquals("完成", text(timer, R.id.txt_right));
        assertEquals(View.VISIBLE, timer.findViewById(R.id.linear_layout_2).getVisibility());
        assertEquals("02时00分", text(timer, R.id.text_time_1));
        timer.findViewById(R.id.txt_right).performClick();
        assertEquals("重设时间", text(timer, R.id.txt_right));
        assertEquals(View.GONE, timer.findViewById(R.id.linear_layout_2).getVisibility());

        timer.findViewById(R.id.txt_right).performClick();
        // In edit mode, tapping slot 1 reopens the picker instead of starting the countdown, and
        // after the pick the button shows its normal label again.
        pick(timer, R.id.relative_layout_1, 0, 30);
        // A pick with zero hours is shown with the minute part only.
        assertEquals("30分", text(timer, R.id.text_view_1));
        assertEquals("重设时间", text(timer, R.id.txt_right));

        timer.findViewById(R.id.relative_layout_1).performClick();
        idle(1000);
        assertEquals("00:29:59", ((RoundProgressBar) timer.findView(R.id.roundProgressBar)).getText());
        // Back during a countdown does not finish the screen; it first shows a confirm dialog, and
        // the screen finishes only after the positive button.
        timer.findViewById(R.id.img_left).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("计时器已开启,是否确认结束？", shadowOf(ask).getMessage().toString());
        assertFalse(timer.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(timer.isFinishing());
    }
}
