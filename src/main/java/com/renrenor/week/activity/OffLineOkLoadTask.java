/*
 * Reads the activity's course files through getCourseFiles in doInBackground, off the UI thread.
 * onPostExecute then passes the list straight to the adapter, with no empty-state handling.
 */
package com.renrenor.week.activity;

import android.os.AsyncTask;

import com.ta.util.download.FileInfo;

import java.util.ArrayList;

class OffLineOkLoadTask extends AsyncTask<Object, Object, Object>
{
	OffLineOkLoadTask(OffLineOkActivity parent)
	{
		activity=parent;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return loadFiles(params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		// The unchecked cast holds because doInBackground returns whatever loadFiles returns.
		showFiles((ArrayList<FileInfo>)result);
	}
	
	protected ArrayList<FileInfo> loadFiles(Object... params)
	{
		return activity.getCourseFiles();
	}

	protected void showFiles(ArrayList<FileInfo> results)
	{
		super.onPostExecute(results);
		activity.adapter.setItems(results);
	}

	final OffLineOkActivity activity;
}
