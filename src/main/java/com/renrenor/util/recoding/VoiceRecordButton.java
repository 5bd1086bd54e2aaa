package com.renrenor.util.recoding;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.renrenor.util.activity.WeekApplication;

import java.io.File;

/**
 * 按住录音的按钮. 按下开始录音, 松开结束并回调录音文件; 手指上滑后松开则取消.
 */
public class VoiceRecordButton extends Button {

	/**
	 * 最长录音时间, 毫秒
	 */
	public static long maxRecordTime = 60 * 1000;
	/**
	 * 开始倒计时提示的时间, 毫秒
	 */
	public static long warnRecordTime = 50 * 1000;

	private static final long TICK_INTERVAL = 200;

	private VoiceRecordListener recordListener;
	private VoiceSampleListener sampleListener;
	private MediaRecorder recorder;
	private String filePath;
	private long startTime;
	private boolean recording;
	private boolean slideUp;
	private final Handler handler = new Handler();
	private final RecordTickRunnable tick = new RecordTickRunnable(this);

	public VoiceRecordButton(Context context) {
		super(context);
	}

	public VoiceRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoiceRecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRecordTouchListener(VoiceRecordListener listener) {
		recordListener = listener;
	}

	public void setOnFinishedRecordListener(VoiceSampleListener listener) {
		sampleListener = listener;
	}

	/**
	 * "max": the longest time is reached, so the recording ends as if the finger was lifted.
	 */
	public void setState(String state) {
		if ("max".equals(state) && recording) {
			finishRecord(!slideUp);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecord();
			break;
		case MotionEvent.ACTION_MOVE:
			if (recording) {
				// Above the button by more than its height counts as sliding up to cancel.
				boolean up = event.getY() < -getHeight();
				if (up != slideUp) {
					slideUp = up;
					if (recordListener != null) {
						recordListener.onRecordPaused(up);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (recording) {
				finishRecord(!slideUp);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (recording) {
				finishRecord(false);
			}
			break;
		}
		return true;
	}

	private void startRecord() {
		File dir = new File(WeekApplication.audioDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			return;
		}
		recording = true;
		slideUp = false;
		startTime = SystemClock.uptimeMillis();
		if (recordListener != null) {
			recordListener.onRecordStart();
		}
		handler.postDelayed(tick, TICK_INTERVAL);
	}

	final void onTick() {
		if (!recording) {
			return;
		}
		long time = SystemClock.uptimeMillis() - startTime;
		if (recordListener != null) {
			recordListener.onRecordTimeUpdate(time);
		}
		// The listener may have ended the recording at the longest time.
		if (!recording) {
			return;
		}
		if (recordListener != null) {
			recordListener.onRecordSlide(getVoiceLevel(), time, slideUp);
		}
		handler.postDelayed(tick, TICK_INTERVAL);
	}

	/**
	 * The loudest amplitude since the last call, as a level from 1 to 7.
	 */
	private int getVoiceLevel() {
		int level = 1 + recorder.getMaxAmplitude() * 6 / 32767;
		return Math.max(1, Math.min(7, level));
	}

	/**
	 * Stops the recorder. A kept recording goes to the sample listener; a cancelled one is deleted.
	 */
	private void finishRecord(boolean keep) {
		recording = false;
		handler.removeCallbacks(tick);
		float seconds = (SystemClock.uptimeMillis() - startTime) / 1000f;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop fails when nothing was recorded yet, for a very short press
			keep = false;
		}
		recorder.release();
		recorder = null;
		if (recordListener != null) {
			recordListener.onRecordFinish();
		}
		if (keep && sampleListener != null) {
			sampleListener.onRecordSample(filePath, seconds);
		} else if (!keep) {
			new File(filePath).delete();
		}
	}
}
