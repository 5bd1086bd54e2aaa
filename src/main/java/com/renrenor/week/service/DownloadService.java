/*
 * Downloads an APK over HTTP into external storage while showing a progress notification. A start
 * command, taken only while idle, stores the url and has the binder reset progress and stopped,
 * post the notification and run DownloadThread, which calls downloadApk. That loop posts rates to
 * DownloadHandler, which redraws or finishes the notification and sets idle again. The fields url,
 * progress, stopped, idle and notification are shared among the service, binder, thread and
 * handler. Binding returns the same binder and only records the url.
 */
package com.renrenor.week.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.renrenor.week.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 后台升级程序的服务
 */
public class DownloadService extends Service {
	Context context = DownloadService.this;
	private DownloadBinder binder = new DownloadBinder(this);
	String url = "";
	int progress;
	Notification notification;
	NotificationManager notificationManager;
	/**
	 * Read by the download loop before each chunk and set by stopDownload, onDestroy or an I/O
	 * error; after the loop it decides whether the notification is removed.
	 */
	boolean stopped;

	/** 空闲标志。判断是否正在下载 */
	boolean idle = true;

	/** 更新通知界面的通知的handler */
	private Handler handler = new DownloadHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) DownloadService.this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("test", "in service onDestroy()");
		binder.stopDownload();
		stopped = true;
		notificationManager.cancel(0);
	}

	/**
	 * 服务启动后就执行下载
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("test", "in service onStart()");
		try {
			// While a download runs, further start commands are ignored along with their url; a
			// null intent throws inside the try and is only logged.
			if (idle) {
				url = intent.getStringExtra("url");
				binder.startDownload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		url = intent.getStringExtra("url");
		return binder;
	}

	/**
	 * 下载开始先发一个下载的通知
	 */
	final void showDownloadNotification() {

		long when = System.currentTimeMillis();
		notification = new Notification(android.R.drawable.stat_sys_download,
				"开始下载", when);
		notification.flags = Notification.FLAG_SHOW_LIGHTS;
		notification.iconLevel = 1;

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.tv_apkeName,
				DownloadService.this.getString(R.string.app_name));
		contentView.setTextColor(R.id.tv_apkeName, Color.WHITE);
		notification.contentView = contentView;

		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		// Id 0 is the one the handler updates and cancels, and the one onDestroy cancels.
		notificationManager.notify(0, notification);
	}

	/**
	 * 下载安装包，每前进5%通过handler更新一次进度
	 */
	final void downloadApk(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		HttpResponse resp = null;
		HttpEntity entity = null;
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			resp = httpClient.execute(httpGet);
			entity = resp.getEntity();
			long apkSize = entity.getContentLength();
			in = entity.getContent();
			if (in != null) {
				File outFile = new File(Environment.getExternalStorageDirectory(),
						getString(R.string.apk_name));
				outFile.createNewFile();
				fos = new FileOutputStream(outFile);
				long total = 0;
				int c;
				byte buf[] = new byte[1024];
				int rate = 0;
				// A stop takes effect between reads, so at most one more 1024-byte chunk is
				// written after stopped is set.
				while (!stopped && (c = in.read(buf)) != -1) {
					fos.write(buf, 0, c);
					total += c;
					// E.g. 100,000 of 2,000,000 bytes gives 5.
					int percent = (int) (total * 100 / apkSize);
					// The message carries the next threshold: percent 0 bumps rate to 5 and sends
					// 5, and percent 95 sends 100, which the handler treats as finished.
					if (percent == rate) {
						rate += 5;
						Message msg = handler.obtainMessage();
						msg.what = 1;// 设置类别
						msg.arg1 = rate;// 设置值
						handler.sendMessage(msg);
					}
					progress = rate;
				}
			}
			if (fos != null) {
				fos.flush();
				fos.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			stopped = true;
		} catch (IOException e) {
			e.printStackTrace();
			stopped = true;
		}
		// A stop or an error posts what 0, which removes the notification and sets idle; a normal
		// finish relies on the rate-100 message instead.
		if (stopped) {
			Message msg = handler.obtainMessage();
			msg.what = 0;// 停止下载，删除通知
			handler.sendMessage(msg);
		}
	}
}
