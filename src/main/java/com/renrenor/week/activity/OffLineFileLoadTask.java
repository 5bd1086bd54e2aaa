/*
 * Reads the activity's finished folders through getFinishedFolders on a background thread. Back on
 * the UI thread, it gives the list to the adapter and sets the empty-state layout.
 */
package com.renrenor.week.activity;

import android.os.AsyncTask;
import android.view.View;

import com.renrenor.week.bean.FileFolderInfo;

import java.util.ArrayList;

class OffLineFileLoadTask extends AsyncTask<Object, Object, Object>
{
	OffLineFileLoadTask(OffLineActivity parent)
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
		showFiles((ArrayList<FileFolderInfo>)result);
	}
	
	protected ArrayList<FileFolderInfo> loadFiles(Object... params)
	{
		return activity.getFinishedFolders();
	}

	protected void showFiles(ArrayList<FileFolderInfo> results)
	{
		super.onPostExecute(results);
		// The no-data layout shows only when activity.count is 0 and the list is null or empty. A
		// non-zero count always hides it, whatever the list holds.
		if (activity.count==0)
		{
			if (results==null||results.size()==0)
			{
				activity.noDataLayout.setVisibility(View.VISIBLE);
			}
			else
			{	
				activity.noDataLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			activity.noDataLayout.setVisibility(View.GONE);

		}

		activity.adapter.setItems(results);
	}

	final OffLineActivity activity;
}
