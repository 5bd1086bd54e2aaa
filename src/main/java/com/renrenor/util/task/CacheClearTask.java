package com.renrenor.util.task;

import android.content.Context;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 清除缓存: 缓存文件夹, WebView 缓存数据库, 图片内存缓存. execute 的参数是服务器地址; 缓存都在本地,
 * 清除时不用它.
 */
public class CacheClearTask extends AsyncTask<String, Void, Void> {

	private final CacheClearCallback callback;
	private final Context context;

	public CacheClearTask(CacheClearCallback callback, Context context) {
		this.callback = callback;
		// Only the application context is kept, so the running task holds no activity.
		this.context = context.getApplicationContext();
	}

	@Override
	protected Void doInBackground(String... params) {
		for (File folder : CacheFiles.folders(context)) {
			CacheFiles.clear(folder);
		}
		// WebView's cache databases. deleteDatabase returns false for a missing one, and that
		// result is ignored.
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
		// The image loader's disk cache was inside the app's cache folder; clearing it through the
		// loader sets it up again for new images.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearDiskCache();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The memory cache is cleared on the UI thread after the disk work. The callback runs
		// last.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		callback.onCacheCleared();
	}
}
