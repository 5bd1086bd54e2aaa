package com.renrenor.week.service;

import android.content.Intent;

import com.renrenor.util.common.LogUtil;
import com.ta.util.download.a_2;

/**
 * 监听下载状态，返回广播
 * 
 */
class DownloadEventBroadcaster extends a_2 {
	final unbindDownLoadService service;

	DownloadEventBroadcaster(unbindDownLoadService unbindService) {
		super();
		service = unbindService;
	}

	@Override
	public void a(String url) {// 下载成功
		super.a(url);
		LogUtil.log(service.tag, "onSuccess");
		Intent intent = new Intent("onSuccess");
		intent.putExtra("url", url);
		service.sendBroadcast(intent);
	}

	@Override
	public void a(String url, long totalSize, long bytesRead,
			long totalLength) {
		super.a(url, totalSize, bytesRead, totalLength);
		int percent = 0;
		if (totalSize > 0)
			percent = (int) (bytesRead * 100 / totalSize);
		Intent intent = new Intent("onLoading");
		intent.putExtra("url", url);
		intent.putExtra("speed", totalLength);
		intent.putExtra("progress", percent);
		service.sendBroadcast(intent);
	}

	@Override
	public void a(String url, String strMsg) {// 下载失败
		super.a(url, strMsg);
		LogUtil.log(service.tag, "onFailure");
		Intent intent = new Intent("onFailure");
		intent.putExtra("url", url);
		intent.putExtra("msg", strMsg);
		service.sendBroadcast(intent);
	}

	@Override
	public void d(String url) {// 下载完成
		super.d(url);
		LogUtil.log(service.tag, "onFinish");
		Intent intent = new Intent("onFinish");
		intent.putExtra("url", url);
		service.sendBroadcast(intent);
	}

	@Override
	public void a() {// 开始下载
		super.a();
		LogUtil.log(service.tag, "onStart");
		Intent intent = new Intent("onStart");
		service.sendBroadcast(intent);
	}

	@Override
	public void b() {// 停止下载
		super.b();
		LogUtil.log(service.tag, "onStop");
		Intent intent = new Intent("onStop");
		service.sendBroadcast(intent);
	}

	@Override
	public void a(String url, Boolean isStart) {// 将要下载的插入队列中
		super.a(url, isStart);
		LogUtil.log(service.tag, "onAdd");
		Intent intent = new Intent("onAdd");
		service.sendBroadcast(intent);
	}

	@Override
	public void b(String url) {// 暂停下载
		super.b(url);
		LogUtil.log(service.tag, "onPause");
		Intent intent = new Intent("onPause");
		service.sendBroadcast(intent);
	}

	@Override
	public void c(String url) {// 继续下载
		super.c(url);
		LogUtil.log(service.tag, "onContinue");
		Intent intent = new Intent("onContinue");
		service.sendBroadcast(intent);
	};

}
