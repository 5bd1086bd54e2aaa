package com.renrenor.week.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrenor.week.activity.ActionReceiverActivity;
import com.renrenor.week.activity.MainActivity;

/**
 * 下载状态广播：hands the intent to the activity that registered it: an ActionReceiverActivity's
 * handleIntent, or MainActivity's dispatchIntent (which passes it on to the offline tab). It keeps
 * its owner, since the context a receiver is given need not be the activity itself.
 */
public class IntentRouterReceiver extends BroadcastReceiver {
	final Activity owner;

	/**
	 * The owner is fixed for each receiver, so each activity registers its own receiver.
	 */
	public IntentRouterReceiver(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// ActionReceiverActivity is checked first. Any other kind of owner ignores the broadcast.
		if (owner instanceof ActionReceiverActivity) {
			((ActionReceiverActivity) owner).handleIntent(intent);
		} else if (owner instanceof MainActivity) {
			((MainActivity) owner).dispatchIntent(intent);
		}
	}
}
