/*
 * Runs a camera scan screen whose decoding is driven by CaptureActivityHandler and whose results
 * come back through handleDecode. Each onResume builds a fresh CameraManager and clears the
 * handler, then opens the camera at once if the preview surface exists or waits for
 * surfaceCreated; hasSurface decides which path runs. initCamera opens the driver, creates the
 * handler and computes framingRect, the crop area in camera-resolution pixels. onPause undoes
 * this, and a decoded result opens ResultActivity and ends this screen.
 */
package com.renrenor.week.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.scanner.qrcode.camera.CameraManager;
import com.scanner.qrcode.utils.BeepManager;
import com.scanner.qrcode.utils.CaptureActivityHandler;
import com.scanner.qrcode.utils.InactivityTimer;

import java.io.IOException;
import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public final class CaptureActivity extends AnalyticsActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	private SurfaceView preview = null;
	private CameraManager cameraManager;
	private CaptureActivityHandler handler;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

	/**
	 * True from surfaceCreated until surfaceDestroyed; it outlives pause and resume, so onResume
	 * and onPause know whether the surface callback is still needed.
	 */
	private boolean hasSurface = false;
	private Rect framingRect = null;
	private RelativeLayout cropView;
	private RelativeLayout container;
	private ImageView scanLine;

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_capture);
		View back = findViewById(R.id.title_back);
		back.setOnClickListener(this);

		TextView rightText = (TextView) findViewById(R.id.title_right_text);
		rightText.setOnClickListener(this);

		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("扫一扫");

		preview = (SurfaceView) findViewById(R.id.capture_preview);
		container = (RelativeLayout) findViewById(R.id.capture_container);
		cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);

		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);

		// The scan line slides from its start down to 90% of the parent's height over 4.5 s, then
		// jumps back and repeats endlessly.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager = new CameraManager(getApplication());

		// With the handler cleared, initCamera builds a new one bound to the new CameraManager.
		handler = null;

		if (hasSurface) {
			initCamera(preview.getHolder());
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			preview.getHolder().addCallback(this);
		}

		inactivityTimer.onResume();
	}

	@Override
	protected void onPause() {
		// The handler is stopped before closeDriver, so decoding ends before the camera it reads
		// from is closed.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.onPause();

		beepManager.close();
		cameraManager.closeDriver();
		// Without a surface, the callback added in onResume is still registered; removing it keeps
		// a later surfaceCreated from opening the camera while paused.
		if (!hasSurface) {
			preview.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Log.e(TAG,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Repeat surfaceCreated calls do nothing; a null holder is only logged above, and
		// initCamera then throws IllegalStateException for it.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * 处理解码后的结果
	 * */
	public void handleDecode(Result rawResult, Bundle bundle) {
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();

		// Reads framingRect, so initCamera must have succeeded before a result arrives.
		bundle.putInt("width", framingRect.width());
		bundle.putInt("height", framingRect.height());
		bundle.putString("result", rawResult.getText());

		startActivity(new Intent(this, ResultActivity.class).putExtras(bundle));

		finish();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// The camera is already open when a surface callback arrives after onResume opened it, so
		// the call is ignored.
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				// 768 is BARCODE_MODE | QRCODE_MODE: both bar codes and QR codes are decoded.
				handler = new CaptureActivityHandler(this, cameraManager, 768);
			}
			// Runs after openDriver because it reads the camera resolution; if opening fails,
			// framingRect keeps its previous value and the error dialog is shown.
			calculateFramingRect();
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraErrorDialog();
		}
	}

	private void showCameraErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("相机打开出错，请稍后重试");
		builder.setPositiveButton("确定", new CaptureExitClickListener(this));
		builder.setOnCancelListener(new CaptureCancelListener(this));
		builder.show();
	}

	public Rect getFramingRect() {
		return framingRect;
	}

	/**
	 * Pairs the layout's horizontal axis with the resolution's y and its vertical axis with x. For
	 * a 720-wide container, crop left 100 and resolution y 1080, x = 100*1080/720 = 150; the other
	 * values scale the same way.
	 */
	private void calculateFramingRect() {
		int screenHeight = cameraManager.getCameraResolution().y;
		int screenWidth = cameraManager.getCameraResolution().x;

		int[] location = new int[2];
		cropView.getLocationInWindow(location);
		int cropLeft = location[0];
		// The window location includes the status bar, so its height is subtracted.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = cropView.getWidth();
		int cropHeight = cropView.getHeight();

		int containerWidth = container.getWidth();
		int containerHeight = container.getHeight();

		int x = cropLeft * screenHeight / containerWidth;
		int y = cropTop * screenWidth / containerHeight;

		int width = cropWidth * screenHeight / containerWidth;
		int height = cropHeight * screenWidth / containerHeight;

		framingRect = new Rect(x, y, x + width, y + height);
	}

	/**
	 * Looks up the status bar height through reflection on the platform's internal dimen class;
	 * any failure prints the trace and yields 0, leaving the crop top unadjusted.
	 */
	private int getStatusBarHeight() {
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimen = dimenClass.newInstance();
			Field field = dimenClass.getField("status_bar_height");
			int resourceId = Integer.parseInt(field.get(dimen).toString());
			return getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_right_text:
			finish();
			break;
		default:
			break;
		}
	}
}
