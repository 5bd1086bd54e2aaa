/*
 * Updates the download notification on the thread that created the service, using messages the
 * download thread sends. What 0 removes the notification, and what 1 carries a rate in arg1 that
 * either redraws the progress view or, at 100 and above, swaps in a tap-to-install notification.
 * Both ending paths set the service's idle flag, so a new start command can begin another
 * download.
 */
package com.renrenor.week.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.renrenor.week.activity.R;

import java.io.File;

class DownloadHandler extends Handler {
	final DownloadService service;

	DownloadHandler(DownloadService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 删除通知
		case 0:
			Log.v("test", "mNotificationManager.cancel");
			service.notificationManager.cancel(0);
			service.idle = true;
			break;
		// 更新进度
		case 1:
			int rate = msg.arg1;
			// Below 100 only the existing custom view is updated and posted again under id 0.
			if (rate < 100) {
				RemoteViews contentView = service.notification.contentView;
				contentView.setTextViewText(R.id.rate, rate + "%");
				contentView.setTextColor(R.id.rate, Color.WHITE);
				contentView.setProgressBar(R.id.progress, 100, rate, false);
				service.notificationManager.notify(0, service.notification);
			} else {
				service.notificationManager.cancel(0);
				long when = System.currentTimeMillis();
				service.notification = new Notification(R.drawable.down_ok,
						"下载完成请安装", when);
				// 如果是要开启一个Activity 需要把Intent的类型设为Intent.ACTION_VIEW
				service.notification.flags = Notification.FLAG_AUTO_CANCEL;
				service.notification.contentView = null;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// This path matches the file downloadApk writes, so tapping opens the installer on
				// the downloaded package.
				File file = new File(Environment.getExternalStorageDirectory(),
						service.getString(R.string.apk_name));
				Uri uri = Uri.fromFile(file);
				// 添加这个MIME-TYPE属性，否则无法获取正确的文件类型，导致安装文件变成文本文件
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				// 这里增加的是一个Activity 如果是service broadcast等 需要改变
				PendingIntent contentIntent = PendingIntent.getActivity(
						service.context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				service.notification.setLatestEventInfo(service.context,
						"文件下载完毕", "点击安装", contentIntent);

				// It is posted with a tag, so the untagged cancel(0) calls elsewhere leave this
				// notice in place.
				service.notificationManager.notify("下载完成,请更新!", 0,
						service.notification);

				service.idle = true;
			}
			break;
		}
	}
}
