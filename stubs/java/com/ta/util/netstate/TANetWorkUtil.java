/*
 * A small stand-in for ThinkAndroid's TANetWorkUtil, with the one query this app calls.
 */
package com.ta.util.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TANetWorkUtil
{
	public enum netType
	{
		wifi, CMNET, CMWAP, noneNet
	}

	/**
	 * The type of the active network: noneNet when none is connected, wifi for Wi-Fi, CMWAP for a
	 * mobile network whose access point is cmwap, CMNET for any other connected network.
	 */
	public static netType getAPNType(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return netType.noneNet;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return netType.wifi;
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null
				&& info.getExtraInfo().toLowerCase().equals("cmwap"))
			return netType.CMWAP;
		return netType.CMNET;
	}
}
