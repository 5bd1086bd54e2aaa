/*
 * Retries a failed courseware download by resuming its task by URL. It follows the same rule as
 * resuming: allowed on Wi-Fi, or on another live connection when the stored "wifi" preference is
 * true.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.activity.WeekApplication;
import com.ta.util.netstate.TANetWorkUtil;

class RetryDownloadClickListener implements View.OnClickListener {
	final CoursewareAdapter adapter;
	private final String url;

	RetryDownloadClickListener(CoursewareAdapter adapter,
			String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		TANetWorkUtil.netType netType = TANetWorkUtil.getAPNType(adapter.context);
		boolean isWifi = adapter.context.getSharedPreferences(
				WeekApplication.userRole, Context.MODE_PRIVATE).getBoolean(
				"wifi", false);
		// Otherwise it shows a no-network toast, or a not-Wi-Fi toast on a non-Wi-Fi connection
		// without that preference.
		if (netType == TANetWorkUtil.netType.wifi
				|| (netType != TANetWorkUtil.netType.noneNet && isWifi)) {
			adapter.downloadManager.resumeByUrl(url);

		} else if (netType == TANetWorkUtil.netType.noneNet) {
			ToastUtil.show(adapter.context, "无网络连接 ");
		} else {
			ToastUtil.show(adapter.context, "当前网络不是wifi");
		}

	}

}
