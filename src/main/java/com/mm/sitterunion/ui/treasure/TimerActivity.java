/*
 * Runs a countdown screen with four preset durations that are saved through UserManager as a
 * TimerVo and shown as slot labels. Tapping a set slot starts the countdown from that slot's hours
 * and minutes. Tapping an empty slot, or any slot while in reset mode, opens a TimePickerDialog
 * whose result updates, saves and redraws that slot. The countdown is one Runnable, tickRunnable,
 * re-posted on the main-thread Handler every second. It reads the shared fields hours, minutes,
 * seconds, remainingSeconds, ticking and finishing, and plays the notification sound and vibrates
 * when the count runs out.
 */
package com.mm.sitterunion.ui.treasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.dialog.TimePickerDialog;
import com.mm.sitterunion.entity.TimerVo;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.ui.view.RoundProgressBar;

public class TimerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Slot ids stored in selectedSlot; each one selects the matching numbered getters and setters
	 * of TimerVo and the matching numbered views.
	 */
	private static final int SLOT_1 = 1;
	private static final int SLOT_2 = 2;
	private static final int SLOT_3 = 3;
	private static final int SLOT_4 = 4;

	/**
	 * Created with the activity on the main thread, so every tick runs on the UI thread and can
	 * update the progress bar directly.
	 */
	private Handler handler = new Handler();

	private ImageView backButton;
	private TextView titleText;
	private TextView rightText;

	private RoundProgressBar progressBar;

	private RelativeLayout progressLayout;

	private TextView startPauseText;

	private TextView slotText1;
	private TextView slotText2;
	private TextView slotText3;
	private TextView slotText4;

	private RelativeLayout slotLayout1;
	private RelativeLayout slotLayout2;
	private RelativeLayout slotLayout3;
	private RelativeLayout slotLayout4;

	private LinearLayout slotHintLayout1;
	private LinearLayout slotFilledLayout1;
	private LinearLayout slotHintLayout2;
	private LinearLayout slotFilledLayout2;
	private LinearLayout slotHintLayout3;
	private LinearLayout slotFilledLayout3;
	private LinearLayout slotHintLayout4;
	private LinearLayout slotFilledLayout4;

	private TextView resultText1;
	private TextView resultText2;
	private TextView resultText3;
	private TextView resultText4;

	private TimePickerDialog timePicker;

	/**
	 * 1 to 4, set on each slot tap; restartTimer, startTimerAndTick and onTimeSet read it. 0 matches
	 * no slot.
	 */
	private int selectedSlot;
	private TimerVo timerVo;
	/**
	 * True while the title-bar right text shows the done label; slot taps then always open the
	 * picker instead of starting a countdown.
	 */
	private boolean resetting;
	/**
	 * Set when a countdown starts and cleared only when it runs out; it stays true while paused,
	 * which is what the back and restart confirmations test.
	 */
	private boolean timerActive;

	/**
	 * Remaining time shown on the progress bar; the tick decrements seconds and borrows from
	 * minutes and hours.
	 */
	private int hours;
	private int minutes;
	private int seconds;
	/**
	 * Counter passed to the progress bar as its value; it starts one below the progress maximum
	 * and the alarm fires once it goes negative.
	 */
	private int remainingSeconds;
	private int totalSeconds;
	/**
	 * False while paused; the tick loop keeps running but skips counting.
	 */
	private boolean ticking;
	/**
	 * Set just before finish() so a pending tick stops re-posting itself.
	 */
	private boolean finishing;

	private Vibrator vibrator;

	public static void start(Context context) {
		Intent intent = new Intent(context, TimerActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Every exit path sets RESULT_OK, so the caller gets that result whether or not a countdown
	 * ran.
	 */
	public static void startForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, TimerActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);
		// Keeps the display on while this screen is showing so the countdown stays visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findView(R.id.img_left);
		backButton.setOnClickListener(this);
		titleText = (TextView) findView(R.id.txt_title);
		titleText.setText("计时器");
		rightText = (TextView) findView(R.id.txt_right);
		rightText.setText("重设时间");
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);

		progressBar = (RoundProgressBar) findView(R.id.roundProgressBar);
		// Starts the ring empty with a zero label until a slot is started.
		progressBar.setProgress(0.0F, "00:00:00");
		progressLayout = (RelativeLayout) findView(R.id.round_progress_layout);
		progressLayout.setOnClickListener(this);
		startPauseText = (TextView) findView(R.id.round_progress_view);

		slotLayout1 = (RelativeLayout) findView(R.id.relative_layout_1);
		slotLayout2 = (RelativeLayout) findView(R.id.relative_layout_2);
		slotLayout3 = (RelativeLayout) findView(R.id.relative_layout_3);
		slotLayout4 = (RelativeLayout) findView(R.id.relative_layout_4);

		slotLayout1.setOnClickListener(this);
		slotLayout2.setOnClickListener(this);
		slotLayout3.setOnClickListener(this);
		slotLayout4.setOnClickListener(this);

		slotText1 = (TextView) findView(R.id.text_view_1);
		slotText2 = (TextView) findView(R.id.text_view_2);
		slotText3 = (TextView) findView(R.id.text_view_3);
		slotText4 = (TextView) findView(R.id.text_view_4);

		slotHintLayout1 = (LinearLayout) findView(R.id.linear_layout_1);
		slotFilledLayout1 = (LinearLayout) findView(R.id.linear_layout_2);
		slotHintLayout2 = (LinearLayout) findView(R.id.linear_layout_3);
		slotFilledLayout2 = (LinearLayout) findView(R.id.linear_layout_4);
		slotHintLayout3 = (LinearLayout) findView(R.id.linear_layout_5);
		slotFilledLayout3 = (LinearLayout) findView(R.id.linear_layout_6);
		slotHintLayout4 = (LinearLayout) findView(R.id.linear_layout_7);
		slotFilledLayout4 = (LinearLayout) findView(R.id.linear_layout_8);

		resultText1 = (TextView) findView(R.id.text_time_1);
		resultText2 = (TextView) findView(R.id.text_time_2);
		resultText3 = (TextView) findView(R.id.text_time_3);
		resultText4 = (TextView) findView(R.id.text_time_4);
	}

	public void showTimePicker() {
		timePicker = new TimePickerDialog(this);
		// The listener's hours and minutes parameters shadow the activity fields of the same
		// names, so nothing here touches a running countdown.
		timePicker.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(int hours, int minutes) {

				// A zero pick becomes one minute, so a saved slot never holds a zero duration.
				if (hours == 0 && minutes == 0) {
					minutes = 1;
				}

				if (SLOT_1 == selectedSlot) {
					if (hours > 0) {
						// Label format: for example 1 hour 5 minutes gives "01时05分", while 0 hours
						// 7 minutes gives only "07分" with hour 0 stored.
						timerVo.setTime1(String.format("%02d", hours) + "时" + String.format("%02d", minutes) + "分");
						timerVo.setHourOfDay1(hours);
						timerVo.setMinute1(minutes);
					} else {
						timerVo.setTime1(String.format("%02d", minutes) + "分");
						timerVo.setHourOfDay1(0);
						timerVo.setMinute1(minutes);
					}

					slotText1.setText(timerVo.getTime1());
					resultText1.setText(timerVo.getTime1());
				} else if (SLOT_2 == selectedSlot) {
					if (hours > 0) {
						timerVo.setTime2(String.format("%02d", hours) + "时" + String.format("%02d", minutes) + "分");
						timerVo.setHourOfDay2(hours);
						timerVo.setMinute2(minutes);
					} else {
						timerVo.setTime2(String.format("%02d", minutes) + "分");
						timerVo.setHourOfDay2(0);
						timerVo.setMinute2(minutes);
					}

					slotText2.setText(timerVo.getTime2());
					resultText2.setText(timerVo.getTime2());
				} else if (SLOT_3 == selectedSlot) {
					if (hours > 0) {
						timerVo.setTime3(String.format("%02d", hours) + "时" + String.format("%02d", minutes) + "分");
						timerVo.setHourOfDay3(hours);
						timerVo.setMinute3(minutes);
					} else {
						timerVo.setTime3(String.format("%02d", minutes) + "分");
						timerVo.setHourOfDay3(0);
						timerVo.setMinute3(minutes);
					}
					slotText3.setText(timerVo.getTime3());
					resultText3.setText(timerVo.getTime3());
				} else if (SLOT_4 == selectedSlot) {
					if (hours > 0) {
						timerVo.setTime4(String.format("%02d", hours) + "时" + String.format("%02d", minutes) + "分");
						timerVo.setHourOfDay4(hours);
						timerVo.setMinute4(minutes);
					} else {
						timerVo.setTime4(String.format("%02d", minutes) + "分");
						timerVo.setHourOfDay4(0);
						timerVo.setMinute4(minutes);
					}
					slotText4.setText(timerVo.getTime4());
					resultText4.setText(timerVo.getTime4());
				}

				// Leaves reset mode; refreshSlotVisibility also puts the right text back to its
				// reset label.
				resetting = false;
				refreshSlotVisibility();

				// Saves all four slots so initData shows the new label the next time this screen
				// opens.
				UserManager.getInstance().saveTimerVo(timerVo);
				timePicker.dismiss();
			}
		});
		timePicker.show();
	}

	@Override
	protected void initData() {
		// A null result becomes a fresh TimerVo, whose labels then decide which slots show their
		// hint layout.
		timerVo = UserManager.getInstance().getTimerVo();
		if (timerVo == null) {
			timerVo = new TimerVo();
		}

		slotText1.setText(timerVo.getTime1());
		slotText2.setText(timerVo.getTime2());
		slotText3.setText(timerVo.getTime3());
		slotText4.setText(timerVo.getTime4());

		resultText1.setText(timerVo.getTime1());
		resultText2.setText(timerVo.getTime2());
		resultText3.setText(timerVo.getTime3());
		resultText4.setText(timerVo.getTime4());

		refreshSlotVisibility();
	}

	@Override
	public void onClick(View v) {
		// One builder per click; it is shown only for the back and restart confirmations.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (v.getId()) {
			case R.id.img_left:
				// Asks for confirmation only while a countdown is running or paused.
				if (timerActive) {
					builder.setTitle("提示");
					builder.setMessage("计时器已开启,是否确认结束？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							setResult(RESULT_OK);
							finishing = true;
							finish();
						}
					});
					builder.setNegativeButton("取消", null);
					builder.show();
				} else {
					setResult(RESULT_OK);
					finishing = true;
					finish();
				}
				break;
			case R.id.txt_right:
				// The current label of the right text decides the direction: entering reset mode
				// swaps set slots to their other layout, and leaving it restores the normal
				// layout.
				if (rightText.getText() == "重设时间") {
					rightText.setText("完成");
					resetting = true;
					updateFilledSlots();
				} else {
					resetting = false;
					refreshSlotVisibility();
				}
				break;
			case R.id.round_progress_layout:
				// The ring toggles pause and resume only once a slot has started a countdown;
				// otherwise it shows a toast.
				if (timerActive) {
					if (ticking) {
						pauseTimer();
					} else {
						resumeTimer();
					}
				} else {
					showToast("请选择执行时间");
				}
				break;
			case R.id.relative_layout_1:
				// The slot is recorded before branching, so the start, the restart and the picker
				// all act on this slot.
				selectedSlot = SLOT_1;

				String text1 = slotText1.getText().toString();

				// A slot counts as set when its label text is non-empty.
				if (!resetting && !"".equals(text1)) {
					if (!timerActive) {
						timerActive = true;
						startTimerAndTick();
					} else {
						// A second slot tap while active replaces the current countdown only after
						// the user confirms; cancel leaves it running.
						builder.setTitle("提示");
						builder.setMessage("计时器已开启,是否确认重执行新的计时？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								timerActive = true;
								restartTimer();
							}
						});
						builder.setNegativeButton("取消", null);
						builder.show();
					}
				} else {
					showTimePicker();
				}
				break;
			case R.id.relative_layout_2:

				String text2 = slotText2.getText().toString();
				selectedSlot = SLOT_2;

				if (!resetting && !"".equals(text2)) {
					if (!timerActive) {
						timerActive = true;
						startTimerAndTick();
					} else {
						builder.setTitle("提示");
						builder.setMessage("计时器已开启,是否确认重执行新的计时？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								timerActive = true;
								restartTimer();
							}
						});
						builder.setNegativeButton("取消", null);
						builder.show();
					}
				} else {
					showTimePicker();
				}
				break;
			case R.id.relative_layout_3:
				selectedSlot = SLOT_3;

				String text3 = slotText3.getText().toString();

				if (!resetting && !"".equals(text3)) {
					if (!timerActive) {
						timerActive = true;
						startTimerAndTick();
					} else {
						builder.setTitle("提示");
						builder.setMessage("计时器已开启,是否确认重执行新的计时？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								timerActive = true;
								restartTimer();
							}
						});
						builder.setNegativeButton("取消", null);
						builder.show();
					}
				} else {
					showTimePicker();
				}
				break;
			case R.id.relative_layout_4:
				selectedSlot = SLOT_4;

				String text4 = slotText4.getText().toString();

				if (!resetting && !"".equals(text4)) {
					if (!timerActive) {
						timerActive = true;
						startTimerAndTick();
					} else {
						builder.setTitle("提示");
						builder.setMessage("计时器已开启,是否确认重执行新的计时？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								timerActive = true;
								restartTimer();
							}
						});
						builder.setNegativeButton("取消", null);
						builder.show();
					}
				} else {
					showTimePicker();
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The vibrator field is set only after an alarm has played, so it can still be null here.
		if (vibrator != null) {
			vibrator.cancel();
		}
		// Drops any pending tick so the loop does not run against a destroyed screen.
		handler.removeCallbacks(tickRunnable);
	}

	/**
	 * Reset-mode layout: every slot label is hidden, set slots show their second layout and empty
	 * slots show their hint layout.
	 */
	private void updateFilledSlots() {
		String text1 = slotText1.getText().toString();
		String text2 = slotText2.getText().toString();
		String text3 = slotText3.getText().toString();
		String text4 = slotText4.getText().toString();

		if (text1 != null && !"".equals(text1)) {
			slotText1.setVisibility(View.GONE);
			slotHintLayout1.setVisibility(View.GONE);
			slotFilledLayout1.setVisibility(View.VISIBLE);
		} else {
			slotText1.setVisibility(View.GONE);
			slotFilledLayout1.setVisibility(View.GONE);
			slotHintLayout1.setVisibility(View.VISIBLE);
		}

		if (text2 != null && !"".equals(text2)) {
			slotText2.setVisibility(View.GONE);
			slotHintLayout2.setVisibility(View.GONE);
			slotFilledLayout2.setVisibility(View.VISIBLE);
		} else {
			slotText2.setVisibility(View.GONE);
			slotFilledLayout2.setVisibility(View.GONE);
			slotHintLayout2.setVisibility(View.VISIBLE);
		}

		if (text3 != null && !"".equals(text3)) {
			slotText3.setVisibility(View.GONE);
			slotHintLayout3.setVisibility(View.GONE);
			slotFilledLayout3.setVisibility(View.VISIBLE);
		} else {
			slotText3.setVisibility(View.GONE);
			slotFilledLayout3.setVisibility(View.GONE);
			slotHintLayout3.setVisibility(View.VISIBLE);
		}

		if (text4 != null && !"".equals(text4)) {
			slotText4.setVisibility(View.GONE);
			slotHintLayout4.setVisibility(View.GONE);
			slotFilledLayout4.setVisibility(View.VISIBLE);
		} else {
			slotText4.setVisibility(View.GONE);
			slotFilledLayout4.setVisibility(View.GONE);
			slotHintLayout4.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Single countdown loop, re-posted every second while it runs. While paused (ticking false) it
	 * keeps re-posting without counting, so resumeTimer only flips the flag. It stops for good
	 * only when the count runs out or the screen is finishing or destroyed.
	 */
	Runnable tickRunnable = new Runnable() {

		@Override
		public void run() {
			// Once finishing is set the loop returns without re-posting, which ends it.
			if (!finishing) {
				// While paused the loop only re-posts itself, so resumeTimer takes effect on the
				// next one-second tick.
				if (!ticking) {
					handler.postDelayed(this, 1000);
				} else {
					// Borrow cascade: 1:00:00 becomes 0:59:59 and 0:05:00 becomes 0:04:59; at
					// 0:00:00 the values stay at zero.
					if (seconds == 0) {
						if (minutes == 0) {
							if (hours > 0) {
								hours--;
								minutes = 59;
								seconds = 59;
							} else {
								minutes = 0;
								seconds = 0;
							}
						} else {
							minutes--;
							seconds = 59;
						}
					} else {
						seconds--;
					}

					// Post-decrement passes the current value and then lowers it. For a 1-minute
					// slot the first tick runs at once showing 00:00:59 with progress 59, and the
					// 60th tick shows 00:00:00 with progress 0 and leaves -1, which triggers the
					// alarm.
					progressBar.setProgress(remainingSeconds--, String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
					if (remainingSeconds >= 0) { // 继续计时
						handler.postDelayed(this, 1000);
					} else if (remainingSeconds < 0) { // 停止计时
						// 播放声音
						playAlarm();
						startPauseText.setText("开始");
						// The loop is not re-posted here, and clearing timerActive makes the next
						// slot tap use startTimerAndTick.
						timerActive = false;
					}
				}
			}
		}
	};

	/**
	 * Restart used while timerActive is true. The pending tick is removed before the loop is posted
	 * again, so one loop runs, also when the count ran out while the restart dialog was open.
	 */
	private void restartTimer() {

		// Only the stored hours and minutes are read; seconds always restart at zero.
		if (SLOT_1 == selectedSlot) {
			hours = timerVo.getHourOfDay1();
			minutes = timerVo.getMinute1();
		} else if (SLOT_2 == selectedSlot) {
			hours = timerVo.getHourOfDay2();
			minutes = timerVo.getMinute2();
		} else if (SLOT_3 == selectedSlot) {
			hours = timerVo.getHourOfDay3();
			minutes = timerVo.getMinute3();
		} else if (SLOT_4 == selectedSlot) {
			hours = timerVo.getHourOfDay4();
			minutes = timerVo.getMinute4();
		}

		// Both branches give hours*3600 + minutes*60, for example 1 hour 30 minutes gives 5400
		// seconds.
		if (hours > 0) {
			remainingSeconds = hours * 60 * 60 + minutes * 60;
		} else {
			remainingSeconds = minutes * 60;
		}

		totalSeconds = remainingSeconds;
		seconds = 0;
		startPauseText.setText("暂停");
		// The progress maximum is the full duration, and the value counts down from one below it
		// toward zero.
		progressBar.setMax(remainingSeconds);
		// The tick posted at zero delay shows the first decremented second right away, so the
		// value starts one below the full count.
		remainingSeconds--;
		ticking = true;

		progressBar.setProgress(remainingSeconds, String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
		handler.removeCallbacks(tickRunnable);
		handler.postDelayed(tickRunnable, 0);
	}

	/**
	 * Used only while timerActive is false. With the shown code that means no tick is pending,
	 * either because none was posted yet or because the loop stopped when the count ran out.
	 */
	private void startTimerAndTick() {
		if (SLOT_1 == selectedSlot) {
			hours = timerVo.getHourOfDay1();
			minutes = timerVo.getMinute1();
		} else if (SLOT_2 == selectedSlot) {
			hours = timerVo.getHourOfDay2();
			minutes = timerVo.getMinute2();
		} else if (SLOT_3 == selectedSlot) {
			hours = timerVo.getHourOfDay3();
			minutes = timerVo.getMinute3();
		} else if (SLOT_4 == selectedSlot) {
			hours = timerVo.getHourOfDay4();
			minutes = timerVo.getMinute4();
		}

		if (hours > 0) {
			remainingSeconds = hours * 60 * 60 + minutes * 60;
		} else {
			remainingSeconds = minutes * 60;
		}

		totalSeconds = remainingSeconds;
		seconds = 0;
		startPauseText.setText("暂停");
		progressBar.setMax(remainingSeconds);
		remainingSeconds--;
		ticking = true;

		progressBar.setProgress(remainingSeconds, String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
		// A zero delay runs the first tick on the next pass of the main loop.
		handler.postDelayed(tickRunnable, 0);
	}

	/**
	 * Only the flag and label change; the loop keeps re-posting, so the remaining time is kept.
	 */
	private void pauseTimer() {
		startPauseText.setText("开始");
		ticking = false;
	}

	private void resumeTimer() {
		startPauseText.setText("暂停");
		ticking = true;
	}

	/**
	 * Normal layout, and it always resets the right text to its reset label: set slots show their
	 * label, and empty slots show their hint layout.
	 */
	private void refreshSlotVisibility() {
		rightText.setText("重设时间");

		String text1 = slotText1.getText().toString();
		String text2 = slotText2.getText().toString();
		String text3 = slotText3.getText().toString();
		String text4 = slotText4.getText().toString();

		if (text1 != null && !"".equals(text1)) {
			slotHintLayout1.setVisibility(View.GONE);
			slotFilledLayout1.setVisibility(View.GONE);
			slotText1.setVisibility(View.VISIBLE);
		} else {
			slotFilledLayout1.setVisibility(View.GONE);
			slotText1.setVisibility(View.GONE);
			slotHintLayout1.setVisibility(View.VISIBLE);
		}

		if (text2 != null && !"".equals(text2)) {
			slotHintLayout2.setVisibility(View.GONE);
			slotFilledLayout2.setVisibility(View.GONE);
			slotText2.setVisibility(View.VISIBLE);
		} else {
			slotFilledLayout2.setVisibility(View.GONE);
			slotText2.setVisibility(View.GONE);
			slotHintLayout2.setVisibility(View.VISIBLE);
		}

		if (text3 != null && !"".equals(text3)) {
			slotHintLayout3.setVisibility(View.GONE);
			slotFilledLayout3.setVisibility(View.GONE);
			slotText3.setVisibility(View.VISIBLE);
		} else {
			slotFilledLayout3.setVisibility(View.GONE);
			slotText3.setVisibility(View.GONE);
			slotHintLayout3.setVisibility(View.VISIBLE);
		}

		if (text4 != null && !"".equals(text4)) {
			slotHintLayout4.setVisibility(View.GONE);
			slotFilledLayout4.setVisibility(View.GONE);
			slotText4.setVisibility(View.VISIBLE);
		} else {
			slotFilledLayout4.setVisibility(View.GONE);
			slotText4.setVisibility(View.GONE);
			slotHintLayout4.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Any exception from the player or vibrator is caught and printed, so a failed alarm does not
	 * break the screen. Because both are in one try block, a player failure also skips the
	 * vibration.
	 */
	private void playAlarm() {
		try {
			MediaPlayer mp = new MediaPlayer();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					// Each alarm creates its own player, which releases itself when playback ends.
					player.release();
				}
			});
			mp.reset();
			// Plays the device's default notification sound rather than a bundled file.
			mp.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			mp.prepare();
			mp.start();

			// Kept in a field so onDestroy can cancel a vibration that is still running.
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Android reads this pattern as alternating off and on durations in milliseconds,
			// starting with a delay; the -1 repeat index plays it once.
			long[] patter = {100, 400, 100, 400};
			vibrator.vibrate(patter, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The hardware back key leaves at once without the confirmation that the title-bar back button
	 * shows while a countdown is active, but it still sets finishing first.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishing = true;
				setResult(RESULT_OK);
				finish();
				break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
