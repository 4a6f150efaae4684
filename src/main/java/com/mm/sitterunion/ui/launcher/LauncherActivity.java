package com.mm.sitterunion.ui.launcher;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.mm.sitterunion.R;
import com.mm.sitterunion.util.DefaultPrefs;

public class LauncherActivity extends AppCompatActivity {

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		initHandler();
		scheduleStart();
	}

	/**
	 * Records that the guide has been seen to its end.
	 */
	public static void onGuideFinished() {
		DefaultPrefs.putBoolean("guideFinished", true);
	}

	private void initHandler() {
		handler = new Handler();
	}

	private void scheduleStart() {
		// Opens the main screen after 1000 ms, unless this screen is left earlier.
		handler.postDelayed(new LaunchTask(this), 1000);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
