/*
 * Resumes a paused courseware download only when the network allows it: always on Wi-Fi, and on
 * any other live connection only when the boolean "wifi" preference in the
 * WeekApplication.userRole file is true.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.activity.WeekApplication;
import com.ta.util.netstate.TANetWorkUtil;

class ResumeDownloadClickListener implements View.OnClickListener {
	final CoursewareAdapter adapter;
	private final String url;

	
	ResumeDownloadClickListener(CoursewareAdapter adapter, String url) {
		this.adapter = adapter;
		this.url=url;
	}

	@Override
	public void onClick(View v) {
		TANetWorkUtil.netType netType = TANetWorkUtil
				.getAPNType(adapter.context);
		boolean isWifi = adapter.context.getSharedPreferences(
				WeekApplication.userRole, Context.MODE_PRIVATE)
				.getBoolean("wifi", false);
		// With no network it shows a no-connection toast, and on a non-Wi-Fi connection without
		// the preference it shows a not-Wi-Fi toast.
		if (netType == TANetWorkUtil.netType.wifi || (netType != TANetWorkUtil.netType.noneNet && isWifi)) {
			adapter.downloadManager.resumeByUrl(url);

		} else if (netType == TANetWorkUtil.netType.noneNet) {
			ToastUtil.show(adapter.context, "无网络连接 ");
		} else {
			ToastUtil.show(adapter.context, "当前网络不是wifi");
		}
	}

}
