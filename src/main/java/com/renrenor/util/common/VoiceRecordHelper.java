package com.renrenor.util.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrenor.util.recoding.VoiceRecordButton;

/**
 * 录音时在屏幕中间显示的提示框: 音量, 操作提示和剩余时间
 */
public class VoiceRecordHelper {

	private final Activity activity;
	private final PopupWindow popupWindow;
	private final ProgressBar volumeBar;
	private final TextView tipText;
	private final TextView timeText;
	/**
	 * The helper is made when recording starts, so the remaining time counts from here.
	 */
	private final long startTime = SystemClock.uptimeMillis();

	public VoiceRecordHelper(Activity activity) {
		this.activity = activity;
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(0xB0000000);

		volumeBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		volumeBar.setMax(7);
		layout.addView(volumeBar, new LinearLayout.LayoutParams(padding * 8, LayoutParams.WRAP_CONTENT));

		timeText = new TextView(activity);
		timeText.setTextColor(Color.WHITE);
		layout.addView(timeText);

		tipText = new TextView(activity);
		tipText.setTextColor(Color.WHITE);
		layout.addView(tipText);

		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		showRecordingTip();
	}

	public void show() {
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	public void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * @param voice 音量等级 1-7
	 */
	public void setVolume(int voice) {
		volumeBar.setProgress(voice);
	}

	/**
	 * 手指已上滑, 松开将取消
	 */
	public void showPausedTip() {
		tipText.setText("松开手指，取消发送");
	}

	public void showRecordingTip() {
		tipText.setText("手指上滑，取消发送");
	}

	/**
	 * 0: the longest time is reached; 1: the remaining seconds are counted down.
	 */
	public void setTimeTip(int type) {
		if (type == 0) {
			timeText.setText("录音时间已到");
		} else {
			refreshTimeTip();
		}
	}

	public void refreshTimeTip() {
		long left = VoiceRecordButton.maxRecordTime - (SystemClock.uptimeMillis() - startTime);
		timeText.setText("还可以说" + Math.max(0, (left + 999) / 1000) + "秒");
	}
}
