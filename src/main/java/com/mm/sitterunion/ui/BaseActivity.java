/*
 * Base for the app's screens. Its onCreate restores the UserManager session, hides the action bar,
 * and passes either the saved state or, on a fresh start, the launch extras to restoreState, whose
 * readArguments and readUserId hooks subclasses override. Those hooks run inside super.onCreate,
 * before a subclass sets its layout, so they must not touch views; subclasses call initViews and
 * initData themselves. The class also saves the session, reports resume and pause to
 * MobclickAgent, and passes activity results on to registered listeners.
 */
package com.mm.sitterunion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.mm.sitterunion.R;
import com.mm.sitterunion.util.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

	public static interface ActivityResultListener {
		public void onActivityResult2(int requestCode, int resultCode,
				Intent data);
	}

	private List<ActivityResultListener> listeners;

	protected abstract void initViews();

	protected abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserManager.getInstance().restoreFromBundle(savedInstanceState);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.hide();
		}

		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		} else {
			if (getIntent() != null && getIntent().getExtras() != null) {
				restoreState(getIntent().getExtras());
			}
		}
	}

	public <T extends View> T findView(int viewId) {
		return (T) findViewById(viewId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listeners = null;
	}

	protected void restoreState(Bundle savedInstanceState) {
		readArguments(savedInstanceState);
		readUserId(savedInstanceState);
	}

	protected void readArguments(Bundle arguments) {
	}

	protected void readUserId(Bundle arguments) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		UserManager.getInstance().saveToBundle(outState);
	}

	public void showToast(String message) {
		Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public View getEmptyView() {
		// Null when the layout has no view_empty.
		return findView(R.id.view_empty);
	}

	/**
	 * Duplicates are not filtered, so a listener added twice is called twice, and the list is
	 * created again if onDestroy has cleared it.
	 */
	public void addResultListener(ActivityResultListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<ActivityResultListener>();
		}
		listeners.add(listener);
	}

	public void removeResultListener(ActivityResultListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (listeners != null) {
			// The list is iterated directly, so a listener must not add or remove listeners from
			// inside its callback.
			for (ActivityResultListener listener : listeners) {
				listener.onActivityResult2(requestCode, resultCode, data);
			}
		}
	}

	public String getSessionId() {
		return UserManager.getInstance().getUserId();
	}

}
