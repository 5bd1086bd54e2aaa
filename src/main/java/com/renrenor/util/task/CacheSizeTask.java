/*
 * Adds up the sizes of the CacheFiles folders on a background thread, turns the total into a KB or
 * MB string, and passes that string to the callback from onPostExecute on the UI thread.
 */
package com.renrenor.util.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 计算缓存大小. execute 的参数是服务器地址; 缓存都在本地, 计算时不用它.
 */
public class CacheSizeTask extends AsyncTask<String, Void, String> {

	private final CacheSizeCallback callback;
	private final Context context;

	public CacheSizeTask(CacheSizeCallback callback, Context context) {
		this.callback = callback;
		this.context = context.getApplicationContext();
	}

	@Override
	protected String doInBackground(String... params) {
		long size = 0;
		for (File folder : CacheFiles.folders(context)) {
			// A kept download folder found while walking a cache folder adds 0 here.
			size += CacheFiles.size(folder);
		}
		return format(size);
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onCacheSizeLoaded(result);
	}

	/**
	 * Under 1 MB in KB, else in MB, with two decimals; for example "0.00KB" or "12.50MB".
	 */
	static String format(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// For example, 1536 bytes gives "1.50KB", and 1048575 bytes stays under the limit and
		// rounds to "1024.00KB".
		if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		}
		return df.format(size / (1024.0 * 1024.0)) + "MB";
	}
}
