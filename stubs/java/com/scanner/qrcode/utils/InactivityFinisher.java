/*
 * Part of the small stand-in for the QR scanner's InactivityTimer: finishes the activity.
 */
package com.scanner.qrcode.utils;

import android.app.Activity;

class InactivityFinisher implements Runnable
{
	final Activity activity;

	InactivityFinisher(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.finish();
	}
}
