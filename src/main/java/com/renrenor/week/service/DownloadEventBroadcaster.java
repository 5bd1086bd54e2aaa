/*
 * Listens to FileDownloadManager events and re-sends each one as a broadcast from the owning
 * service, with the event name as the intent action. Each override first calls the base listener,
 * then logs under the service's tag, then broadcasts; progress is the one event not logged.
 * Receivers can tell tasks apart only by the url extra, which the add, pause and resume events
 * don't carry.
 */
package com.renrenor.week.service;

import android.content.Intent;

import com.renrenor.util.common.LogUtil;
import com.ta.util.download.DownloadListener;

/**
 * 监听下载状态，返回广播
 * 
 */
class DownloadEventBroadcaster extends DownloadListener {
	final unbindDownLoadService service;

	DownloadEventBroadcaster(unbindDownLoadService unbindService) {
		super();
		service = unbindService;
	}

	@Override
	public void onSuccess(String url) {// 下载成功
		super.onSuccess(url);
		LogUtil.log(service.tag, "onSuccess");
		Intent intent = new Intent("onSuccess");
		intent.putExtra("url", url);
		service.sendBroadcast(intent);
	}

	@Override
	public void onProgress(String url, long totalSize, long completed,
			long speed) {
		super.onProgress(url, totalSize, completed, speed);
		// Percent stays 0 when the total size is unknown or zero, which avoids a divide by zero;
		// otherwise completed is multiplied before dividing so long math keeps precision, e.g. 512
		// of 2048 bytes gives 25.
		int percent = 0;
		if (totalSize > 0)
			percent = (int) (completed * 100 / totalSize);
		Intent intent = new Intent("onLoading");
		intent.putExtra("url", url);
		intent.putExtra("speed", speed);
		intent.putExtra("progress", percent);
		service.sendBroadcast(intent);
	}

	@Override
	public void onError(String url, String message) {// 下载失败
		super.onError(url, message);
		LogUtil.log(service.tag, "onFailure");
		Intent intent = new Intent("onFailure");
		intent.putExtra("url", url);
		intent.putExtra("msg", message);
		service.sendBroadcast(intent);
	}

	@Override
	public void onStop(String url) {// 下载完成
		super.onStop(url);
		LogUtil.log(service.tag, "onFinish");
		// The url overload is sent as onFinish, while the no-argument onStop below keeps the
		// onStop action.
		Intent intent = new Intent("onFinish");
		intent.putExtra("url", url);
		service.sendBroadcast(intent);
	}

	@Override
	public void onStart() {// 开始下载
		super.onStart();
		LogUtil.log(service.tag, "onStart");
		Intent intent = new Intent("onStart");
		service.sendBroadcast(intent);
	}

	@Override
	public void onStop() {// 停止下载
		super.onStop();
		LogUtil.log(service.tag, "onStop");
		Intent intent = new Intent("onStop");
		service.sendBroadcast(intent);
	}

	@Override
	public void onAdd(String url, Boolean isStart) {// 将要下载的插入队列中
		super.onAdd(url, isStart);
		LogUtil.log(service.tag, "onAdd");
		Intent intent = new Intent("onAdd");
		service.sendBroadcast(intent);
	}

	@Override
	public void onPause(String url) {// 暂停下载
		super.onPause(url);
		LogUtil.log(service.tag, "onPause");
		Intent intent = new Intent("onPause");
		service.sendBroadcast(intent);
	}

	@Override
	public void onResume(String url) {// 继续下载
		super.onResume(url);
		LogUtil.log(service.tag, "onContinue");
		Intent intent = new Intent("onContinue");
		service.sendBroadcast(intent);
	};

}
