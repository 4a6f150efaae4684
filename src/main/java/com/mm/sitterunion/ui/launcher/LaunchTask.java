/*
 * Runnable that opens MainActivity from the launcher and then finishes the launcher screen.
 */
package com.mm.sitterunion.ui.launcher;

import com.mm.sitterunion.MainActivity;

class LaunchTask implements Runnable {

	final LauncherActivity activity;

	LaunchTask(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MainActivity.start(activity);
		activity.finish();

	}

}
