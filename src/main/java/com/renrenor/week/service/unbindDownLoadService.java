/*
 * Start-only service (onBind returns null) that links FileDownloadManager to broadcasts: commands
 * arrive through DownloadCommandReceiver, and progress and state events go out through
 * DownloadEventBroadcaster. Both are wired in onCreate, and the receiver is unregistered in
 * onDestroy.
 */
package com.renrenor.week.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.ta.util.download.FileDownloadManager;

/**
 * 非绑定下载解耦
 * 
 */
public class unbindDownLoadService extends Service {
	FileDownloadManager downloader;
	DownloadCommandReceiver commandReceiver;
	String tag = "unbindDownLoadService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloader = FileDownloadManager.getInstance();
		downloader.setListener(new DownloadEventBroadcaster(this));

		// 注册下载命令接收器
		commandReceiver = new DownloadCommandReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("download_add");
		filter.addAction("download_addPause");
		filter.addAction("download_pause");
		filter.addAction("download_continue");
		filter.addAction("download_delete");
		filter.addAction("download_pauseAll");
		filter.addAction("download_continueAll");
		registerReceiver(commandReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Pairs with registerReceiver in onCreate; Android reports a leaked receiver if a
		// destroyed service leaves it registered.
		unregisterReceiver(commandReceiver);
		this.stopSelf();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
