/*
 * A small stand-in for the QR scanner's BeepManager (after zxing's Barcode Scanner): a short beep
 * and vibration when a code is read.
 */
package com.scanner.qrcode.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

public class BeepManager
{
	private static final int BEEP_MS = 150;
	private static final long VIBRATE_MS = 200L;

	private final Activity activity;
	private ToneGenerator toneGenerator;

	public BeepManager(Activity activity)
	{
		this.activity = activity;
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Beeps unless the ringer is silent or on vibrate, and vibrates.
	 */
	public synchronized void playBeepSoundAndVibrate()
	{
		AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
		{
			if (toneGenerator == null)
				toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
		}
		Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
			vibrator.vibrate(VIBRATE_MS);
	}

	public synchronized void close()
	{
		if (toneGenerator != null)
		{
			toneGenerator.release();
			toneGenerator = null;
		}
	}
}
