/*
 * Application object that starts the download service at launch and turns network changes into
 * download broadcasts and listener calls. A disconnect broadcasts "download_pauseAll". A switch to
 * Wi-Fi broadcasts "download_continueAll", and any other network type broadcasts
 * "download_pauseAll". After each broadcast, the registered NetworkStateListener is notified if
 * one is set.
 */
package com.renrenor.week.activity;

import android.content.Intent;

import com.renrenor.week.service.unbindDownLoadService;
import com.ta.util.netstate.TANetWorkUtil.netType;

public class WeekApplication extends com.renrenor.util.activity.WeekApplication {

	/**
	 * Global role string; "noneUser" until WebLoginActivity.enterMain sets it.
	 */
	public static String userRole = "noneUser";


	@Override
	public void onCreate() {
		super.onCreate();
		// 开启断点续传服务
		startService(new Intent(this, unbindDownLoadService.class));
	}

	/**
	 * 暂停所有下载并通知监听者
	 */
	@Override
	public void onDisConnect(){
		super.onDisConnect();
		Intent intent = new Intent("download_pauseAll");
		sendBroadcast(intent);
		if (netStateListener != null) {
			netStateListener.onNetworkUnavailable();
		}
	}
	
	@Override
	protected void onNetworkTypeChanged(netType newNetType) {
		super.onNetworkTypeChanged(newNetType);
		if (newNetType == netType.wifi) {
			// WIFI状态下继续断点续传
			Intent intent = new Intent("download_continueAll");
			sendBroadcast(intent);
		} else {
			// 非wifi状态暂停断点续传
			Intent intent = new Intent("download_pauseAll");
			sendBroadcast(intent);
		}
		if (netStateListener != null) {
			netStateListener.onNetworkChanged(newNetType);
		}
	}
	
	
	/**
	 * Holds a single listener; setting a new one replaces the old, and null stops notifications.
	 */
	NetworkStateListener netStateListener;
	public void setNetStateListener(NetworkStateListener netStateListener) {
		this.netStateListener = netStateListener;
	}
}
