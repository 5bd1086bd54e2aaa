package com.renrenor.util.task;

import android.content.Context;

import com.renrenor.util.activity.WeekApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The cache folders that the cache tasks size and clear: the app's cache folder (image loader,
 * WebView and json caches), its external cache folder, and the app's own cache folder with audio,
 * images and courseware. The offline videos in WeekApplication.downloadDir are kept.
 */
class CacheFiles {

	/**
	 * The external folder is left out when getExternalCacheDir returns null, for example when no
	 * shared storage is mounted.
	 */
	static List<File> folders(Context context) {
		List<File> folders = new ArrayList<File>();
		folders.add(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			folders.add(context.getExternalCacheDir());
		}
		folders.add(new File(WeekApplication.cacheDir));
		return folders;
	}

	/**
	 * Only an exact absolute-path match is kept. Files inside the download folder survive because
	 * that folder is never entered.
	 */
	static boolean isKept(File file) {
		return file.getAbsolutePath().equals(new File(WeekApplication.downloadDir).getAbsolutePath());
	}

	/**
	 * This is a recursive byte total. The kept folder and any folder whose listFiles returns null
	 * count as 0.
	 */
	static long size(File file) {
		if (isKept(file)) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += size(child);
			}
		}
		return size;
	}

	/**
	 * Deletes the files inside the folder and its subfolders; the folders themselves stay.
	 */
	static void clear(File folder) {
		// listFiles returns null when the folder is missing or unreadable. Nothing is deleted in
		// that case.
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (isKept(child)) {
				continue;
			}
			if (child.isDirectory()) {
				clear(child);
			} else {
				child.delete();
			}
		}
	}
}
