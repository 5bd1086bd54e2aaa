/*
 * A small stand-in for the QR scanner's InactivityTimer (after zxing's Barcode Scanner): finishes
 * the scanning activity after five minutes without activity while it is in front.
 */
package com.scanner.qrcode.utils;

import android.app.Activity;
import android.os.Handler;

public class InactivityTimer
{
	static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler();
	private final Runnable finisher;
	private boolean shutdown;

	public InactivityTimer(Activity activity)
	{
		finisher = new InactivityFinisher(activity);
		onActivity();
	}

	/** Starts the five minutes again. */
	public synchronized void onActivity()
	{
		handler.removeCallbacks(finisher);
		if (!shutdown)
			handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	public synchronized void onPause()
	{
		handler.removeCallbacks(finisher);
	}

	public synchronized void onResume()
	{
		onActivity();
	}

	public synchronized void shutdown()
	{
		shutdown = true;
		handler.removeCallbacks(finisher);
	}
}
