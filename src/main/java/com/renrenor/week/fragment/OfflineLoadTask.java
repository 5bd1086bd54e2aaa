/*
 * Runs OfflineFragment.loadOfflineFolders on a background thread, then on the main thread passes
 * the folders to the adapter and sets the empty view. The empty view shows only when downloadCount
 * is 0 and the folder list is null or empty. With downloads counted it stays hidden even with no
 * folders.
 */
package com.renrenor.week.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.renrenor.week.bean.FileFolderInfo;

import java.util.ArrayList;

class OfflineLoadTask extends AsyncTask {
    final OfflineFragment fragment;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadFolders(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showFolders((ArrayList<FileFolderInfo>) result);
    }

    OfflineLoadTask(OfflineFragment offlineFragment) {
        fragment = offlineFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected ArrayList<FileFolderInfo> loadFolders(Object[] params) {
        return fragment.loadOfflineFolders();
    }

    protected void showFolders(ArrayList<FileFolderInfo> folders) {
        super.onPostExecute(folders);
        if (fragment.downloadCount == 0) {
            if (folders != null && folders.size() != 0) {
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    
        fragment.folderAdapter.setItems(folders);
    }
}
