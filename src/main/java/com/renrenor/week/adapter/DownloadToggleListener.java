/*
 * Pause/resume button for a download row. A running download is paused by broadcasting
 * download_pause with its URL; otherwise download_continue is broadcast only if the network allows
 * it, and a toast explains why not. The list is redrawn in every case.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.activity.WeekApplication;
import com.ta.util.http.FileHttpResponseHandler;
import com.ta.util.netstate.TANetWorkUtil;

class DownloadToggleListener implements View.OnClickListener {
	private final FileHttpResponseHandler handler;
	final DownloadAdapter adapter;

	DownloadToggleListener(DownloadAdapter adapter,
			FileHttpResponseHandler handler) {
		this.adapter = adapter;

		this.handler = handler;
	}

	public void onClick(View view) {
		if (this.handler.getState() == FileHttpResponseHandler.HandleState.downloading) {

			// 暂停
			Intent pauseIntent = new Intent("download_pause");
			pauseIntent.putExtra("url", this.handler.getUrl());
			adapter.context.sendBroadcast(pauseIntent);
		} else {
			// 先拿判断网络类型
			TANetWorkUtil.netType type = TANetWorkUtil.getAPNType(adapter.context);
			// 获取wifi下载状态
			SharedPreferences preferences = adapter.context
					.getSharedPreferences(WeekApplication.userRole, Context.MODE_PRIVATE);
			// The user's "wifi" preference comes from preferences named by the user role and
			// defaults to false.
			boolean wifi = preferences.getBoolean("wifi", false);

			// Reads as wifi OR (connected AND preference true): on mobile data with the preference
			// false it falls through to the toast, and with no network it always does.
			if (type == TANetWorkUtil.netType.wifi || type != TANetWorkUtil.netType.noneNet && wifi) {
			// 继续
			Intent startIntent = new Intent("download_continue");
			startIntent.putExtra("url", this.handler.getUrl());
			adapter.context.sendBroadcast(startIntent);
			}else {
				if (type == TANetWorkUtil.netType.noneNet) {
					ToastUtil.show(adapter.context, "无网络连接 ");
				}else {
					ToastUtil.show(adapter.context, "当前网络不是wifi");
				}
			}
		}
		// Redraws the rows so the button reflects the change.
		adapter.notifyDataSetChanged();
	}
}
