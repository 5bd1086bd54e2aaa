/*
 * Reads the offline screen's downloaded URLs on a background thread. It then passes the list to
 * the adapter's setDownloadingUrls on the UI thread.
 */
package com.renrenor.week.activity;

import android.os.AsyncTask;

import java.util.ArrayList;

class OffLineLoadTask extends AsyncTask<Object, Object, ArrayList<String>> {

	final ChageOffLineActivity offLineActivity;

	OffLineLoadTask(ChageOffLineActivity offLineActivity) {
		this.offLineActivity = offLineActivity;
	}

	@Override
	protected ArrayList<String> doInBackground(Object... params) {
		return loadDownloadList(params);
	}

	protected ArrayList<String> loadDownloadList(Object... params) {
		// getDownloadedUrls runs on the worker thread here, not on the UI thread.
		return offLineActivity.getDownloadedUrls();
	}

	protected void showItems(ArrayList<String> list) {
		// AsyncTask's own onPostExecute does nothing, so the adapter call is the only effect.
		super.onPostExecute(list);
		offLineActivity.adapter.setDownloadingUrls(list);
	}

	@Override
	protected void onPostExecute(ArrayList<String> list) {
		showItems(list);
	}

}
