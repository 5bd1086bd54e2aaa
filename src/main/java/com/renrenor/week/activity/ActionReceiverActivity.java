/*
 * Activity base that listens for broadcasts while started, using actions named onAdd, onFailure,
 * onFinish, onLoading, onStart, onStop, onSuccess, onPause and onContinue, and passes them to an
 * IntentRouterReceiver built around this activity; handleIntent is an empty public hook.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.renrenor.week.receiver.IntentRouterReceiver;

public class ActionReceiverActivity extends Activity {

	IntentRouterReceiver actionReceiver;

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is built on each start, so the one unregistered in onStop is always the
		// one registered here.
		actionReceiver = new IntentRouterReceiver(this);
		IntentFilter iFilter = new IntentFilter(); 
		iFilter.addAction("onAdd");
		iFilter.addAction("onFailure");
		iFilter.addAction("onFinish");
		iFilter.addAction("onLoading");
		iFilter.addAction("onStart");
		iFilter.addAction("onStop");
		iFilter.addAction("onSuccess");
		iFilter.addAction("onPause");
		iFilter.addAction("onContinue");

		registerReceiver(actionReceiver, iFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so the receiver is active only between onStart
		// and onStop.
		unregisterReceiver(actionReceiver);
	}

	public void handleIntent(Intent intent) {

	}

}
