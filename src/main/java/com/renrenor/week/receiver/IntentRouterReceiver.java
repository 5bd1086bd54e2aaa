package com.renrenor.week.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrenor.week.activity.ActionReceiverActivity;

/**
 * 下载状态广播：hands the intent to the activity it was registered by, when that activity is an
 * ActionReceiverActivity. Other registrants (MainActivity) get nothing.
 */
public class IntentRouterReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context instanceof ActionReceiverActivity) {
			((ActionReceiverActivity) context).handleIntent(intent);
		}
	}
}
