/*
 * Builds ACTION_VIEW intents that open a path in a viewer for its MIME type. Every method except
 * the url case of getTextFileIntent goes through viewFile, which wraps the path in a file Uri.
 * FLAG_ACTIVITY_NEW_TASK lets these intents be started from a non-activity context.
 */
package com.renrenor.week.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开文件的 Intent，按文件类型选择 MIME 类型
 */
public class FileIntents {

	private static Intent viewFile(String path, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
		return intent;
	}

	public static Intent getImageFileIntent(String path) {
		return viewFile(path, "image/*");
	}

	public static Intent getHtmlFileIntent(String path) {
		return viewFile(path, "text/html");
	}

	public static Intent getApkFileIntent(String path) {
		return viewFile(path, "application/vnd.android.package-archive");
	}

	public static Intent getAudioFileIntent(String path) {
		Intent intent = viewFile(path, "audio/*");
		// The oneshot and configchange extras are set to 0 for the receiving player; nothing in
		// this class reads them.
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		return intent;
	}

	public static Intent getVideoFileIntent(String path) {
		Intent intent = viewFile(path, "video/*");
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		return intent;
	}

	/**
	 * @param paramIsUrl true: path is parsed as a Uri as it is; false: path is a local file
	 */
	public static Intent getTextFileIntent(String path, boolean paramIsUrl) {
		if (!paramIsUrl) {
			return viewFile(path, "text/plain");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uri.parse keeps the path's own scheme, such as http, instead of turning it into a file
		// Uri.
		intent.setDataAndType(Uri.parse(path), "text/plain");
		return intent;
	}

	public static Intent getPdfFileIntent(String path) {
		return viewFile(path, "application/pdf");
	}

	public static Intent getWordFileIntent(String path) {
		return viewFile(path, "application/msword");
	}

	public static Intent getExcelFileIntent(String path) {
		return viewFile(path, "application/vnd.ms-excel");
	}

	public static Intent getPptFileIntent(String path) {
		return viewFile(path, "application/vnd.ms-powerpoint");
	}
}
