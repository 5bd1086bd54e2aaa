/*
 * Queues a new courseware download only after the network check, the queue capacity check and the
 * duplicate check all pass.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.activity.WeekApplication;
import com.renrenor.week.bean.Courseware;
import com.ta.util.netstate.TANetWorkUtil;

class StartDownloadClickListener implements View.OnClickListener {
	final CoursewareAdapter adapter;
	private final Courseware courseware;
	private final String url;

	StartDownloadClickListener(CoursewareAdapter adapter, String url,
			Courseware courseware) {
		this.adapter = adapter;
		this.url = url;
		this.courseware = courseware;
	}

	@Override
	public void onClick(View v) {
		TANetWorkUtil.netType netType = TANetWorkUtil
				.getAPNType(adapter.context);
		boolean isWifi = adapter.context.getSharedPreferences(
				WeekApplication.userRole, Context.MODE_PRIVATE)
				.getBoolean("wifi", false);
		// Uses the same network rule as resuming: Wi-Fi, or any live connection when the stored
		// "wifi" preference is true.
		if (netType == TANetWorkUtil.netType.wifi || (netType != TANetWorkUtil.netType.noneNet && isWifi)) {
			// Rejects the request when the manager already holds 100 or more tasks, then when the
			// URL is empty or already queued. Only after both checks pass is addTask called with
			// the category, session, section, resource name and URL, and the adapter's download
			// listener then refreshes the list.
			if (adapter.downloadManager.getTotalCount() >= 100) {
				ToastUtil.show(adapter.context, "任务列表已满");
			} else if (TextUtils.isEmpty(url)
					|| adapter.downloadManager.isTaskExists(url)) {
				ToastUtil.show(adapter.context, "任务中存在这个任务,或者任务不满足要求");
			} else {
				adapter.downloadManager.addTask(adapter.categoryId,
						adapter.jsessionId, adapter.sectionId, courseware.getResourceName(), url);
			}

		}else if (netType == TANetWorkUtil.netType.noneNet ) {
			ToastUtil.show(adapter.context, "无网络连接 ");
		}else {
			ToastUtil.show(adapter.context, "当前网络不是wifi");
		}
	}

}
