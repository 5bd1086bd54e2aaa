/*
 * Starts OnlineService with the CMD extra set to TICK on each alarm broadcast. startService
 * creates the service if needed, and otherwise delivers the intent to the running one.
 */
package com.renrenor.week.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrenor.week.service.OnlineService;

/**
 * 定时唤醒：each alarm tick pokes the push service with CMD=TICK.
 */
public class TickAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, OnlineService.class);
		service.putExtra("CMD", "TICK");
		context.startService(service);
	}
}
