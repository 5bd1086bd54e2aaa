package com.renrenor.util.common;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

/**
 * 存储卡相关
 */
public class StorageUtil {

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Judged by the extension only: jpg, jpeg, png or gif, in any case.
	 */
	public static boolean isImageFile(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
				|| lower.endsWith(".gif");
	}

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
