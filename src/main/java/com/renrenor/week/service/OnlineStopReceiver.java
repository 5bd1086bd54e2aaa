/*
 * Stops OnlineService when a stopServiece broadcast arrives; the service's onDestroy then
 * unregisters this receiver.
 */
package com.renrenor.week.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OnlineStopReceiver extends BroadcastReceiver {
	final OnlineService service;

	OnlineStopReceiver(OnlineService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("stopServiece".equals(intent.getAction())) {
			service.stopSelf();
		}
	}

}
