package com.renrenor.week.adapter;

import com.renrenor.util.common.ToastUtil;

/**
 * Passes every download event to the base class first, then refreshes the courseware list.
 */
class CoursewareDownloadListener extends com.ta.util.download.a_2 {
	final CoursewareAdapter adapter;

	CoursewareDownloadListener(CoursewareAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a(String url) {
		// On completion, a toast is shown and the list is refreshed.
		ToastUtil.show(adapter.context, "下载完成");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void a(String url, long totalSize, long currentSize, long speed) {
		super.a(url, totalSize, currentSize, speed);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void a() {
		super.a();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void a(String url, Boolean flag) {
		super.a(url, flag);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void b(String url) {
		super.b(url);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void c(String url) {
		super.c(url);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void a(String url, String message) {
		super.a(url, message);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void d(String url) {
		super.d(url);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void b() {
		super.b();
		adapter.notifyDataSetChanged();
	}
}
