/*
 * Relays every download manager callback to a CoursewareAdapter by calling notifyDataSetChanged,
 * so each row re-reads its handler state. The overrides run the superclass method first, except
 * onSuccess, which instead shows a completion toast before the refresh.
 */
package com.renrenor.week.adapter;

import com.renrenor.util.common.ToastUtil;

class CoursewareDownloadListener extends com.ta.util.download.DownloadListener {
	final CoursewareAdapter adapter;

	CoursewareDownloadListener(CoursewareAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(String url) {
		ToastUtil.show(adapter.context, "下载完成");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onProgress(String url, long totalSize, long currentSize, long speed) {
		super.onProgress(url, totalSize, currentSize, speed);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAdd(String url, Boolean flag) {
		super.onAdd(url, flag);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause(String url) {
		super.onPause(url);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume(String url) {
		super.onResume(url);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(String url, String message) {
		super.onError(url, message);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStop(String url) {
		super.onStop(url);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		super.onStop();
		adapter.notifyDataSetChanged();
	}
}
