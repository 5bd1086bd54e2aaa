/*
 * Part of the small stand-in for ThinkAndroid's TAApplication: the connectivity
 * receiver it registers.
 */
package com.ta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ta.util.netstate.TANetWorkUtil;

/**
 * Reads the network type on each connectivity broadcast and tells the application only when it
 * differs from the last one seen: none means the network went away, anything else that it came
 * back or changed.
 */
class TANetChangeReceiver extends BroadcastReceiver
{
	final TAApplication application;

	TANetChangeReceiver(TAApplication application)
	{
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		TANetWorkUtil.netType type = TANetWorkUtil.getAPNType(context);
		if (type == application.lastNetType)
			return;
		application.lastNetType = type;
		if (type == TANetWorkUtil.netType.noneNet)
			application.onDisConnect();
		else
			application.onNetworkTypeChanged(type);
	}
}
