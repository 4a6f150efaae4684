/*
 * Shows a camera preview that scans a QR code. When the code's query string carries isbind=2, it
 * opens a bind page in WebActivity with the scanned uid and the current user's id. The camera
 * opens only once a preview surface exists: onResume opens it directly if the surface is still
 * alive, and otherwise waits for surfaceCreated. Both paths go through initCamera, which also
 * creates the ResultHandler returned by getHandler. onPause quits that handler and closes the
 * camera, and onDestroy stops the DecodeThread and releases the beep player.
 */
package com.mm.sitterunion.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mm.sitterunion.R;
import com.mm.sitterunion.code.a.CameraManager;
import com.mm.sitterunion.code.b.DecodeThread;
import com.mm.sitterunion.code.b.ResultHandler;
import com.mm.sitterunion.code.view.ViewfinderView;
import com.mm.sitterunion.dialog.MessageTip;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.ui.web.WebActivity;

import java.io.IOException;
import java.util.Vector;

public class ScanCodeActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {
	
	/** 震动时间 */
	private static final long VIBRATE_DURATION_MS = 200L;
	/** 提示音音量 */
	private static final float BEEP_VOLUME = 0.10f;

	private boolean hasSurface;
	private boolean playBeep;
	private boolean vibrate;
	private ViewfinderView viewfinderView;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private ResultHandler resultHandler;
	private DecodeThread decodeThread;
	private MediaPlayer beepPlayer;

	private ImageView backButton;
	private TextView titleView;
	
	/**
	 * The context is cast to Activity, so callers must pass an Activity; the result arrives under
	 * request code 100.
	 */
	public static void start(Context context) {

		Intent intent = new Intent(context, ScanCodeActivity.class);
		((Activity)context).startActivityForResult(intent, 100);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_code);
		
		// Must run before any CameraManager.get() call in initCamera or onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;

		decodeThread = new DecodeThread(this);
		
		initViews();
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initViews() {
		
		backButton = (ImageView) findView(R.id.img_left);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findView(R.id.txt_title);
		titleView.setText("扫一扫");
		
	}

	@Override
	protected void initData() {

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {

		super.onResume();

		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer type is set on the holder for older platforms that need it for camera
			// preview; the call is deprecated.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// These fields are assigned nowhere else in this class, so every ResultHandler is built
		// with null formats and character set.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn off the beep, but vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is dropped after quitting so that initCamera builds a new one on the next
		// resume.
		if (resultHandler != null) {
			resultHandler.quit();
			resultHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		decodeThread.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * If the camera fails to open, the method returns without creating a handler, so nothing is
	 * decoded and getHandler returns null.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (resultHandler == null) {
			resultHandler = new ResultHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against repeated surfaceCreated callbacks opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// With the flag false, the next onResume registers the callback again and waits for a new
		// surface.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return resultHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 处理扫描结果
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {

		decodeThread.onDecoded();

		playBeepAndVibrate();

		// Uri.parse does not validate the text, so any scanned content gets through here; the
		// isHierarchical checks keep getQueryParameter from being called on opaque URIs.
		Uri uri = Uri.parse(rawResult.getText());
		// opaque content (e.g. "WIFI:...") has no query parameters
		String uid = uri.isHierarchical() ? uri.getQueryParameter("uid") : null;
		String isbind  = uri.isHierarchical() ? uri.getQueryParameter("isbind") : null;
		// The constant is compared first so that a null isbind, for example from non-URI text,
		// falls through to the tip instead of throwing.
		if("2".equals(isbind)){
			// Only uid is encoded; the user id and isbind, which is always "2" here, are appended
			// as they are.
			WebActivity.start(this, "https://app.example/babysisterunion/momcome/bindBaby.jsp?wuid=" + UserManager.getInstance().getUserId() + "&isbind=" + isbind +"&uid=" + Uri.encode(uid) + "&hideBar=true", "");
			finish();
		} else {
			new MessageTip(this).show("请扫妈妈的二维码");
		}
	}

	/**
	 * 初始化声音
	 */
	private void initBeepSound() {
		// The player is created once and reused; it stays null while the ringer mode keeps
		// playBeep false.
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				beepPlayer.prepare();
			} catch (IOException e) {
				// Dropping the reference makes playBeepAndVibrate skip the sound but still
				// vibrate.
				beepPlayer = null;
			}
		}
	}
	/**
	 * 播放声音和震动
	 */
	private void playBeepAndVibrate() {

		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION_MS);
		}
		
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds after each play so the next start() plays the beep from the beginning.
			mediaPlayer.seekTo(0);
		}
	};
	
	/**
	 * Returns how far to rotate the camera image to match the display. For example, a back camera
	 * with orientation 90 on a display at ROTATION_90 gives (90 - 90 + 360) % 360 = 0. A front
	 * camera with orientation 270 at ROTATION_0 gives 270, then (360 - 270) % 360 = 90.
	 */
	@SuppressLint("NewApi")
	public int getCameraDisplayOrientation() {
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		// Camera 0, the back camera that CameraManager opens.
		android.hardware.Camera.getCameraInfo(0, info);
		// Any rotation value not listed keeps 0.
		int degrees = 0;
		switch (getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}
	@Override
	public void onClick(View view) {
		
		// Only the back button is handled; it closes the scanner without setting a result.
		switch (view.getId()) {
		case R.id.img_left:
			finish();
			break;

		default:
			break;
		}
		
	}

}
