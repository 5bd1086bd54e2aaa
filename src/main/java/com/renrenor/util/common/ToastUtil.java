package com.renrenor.util.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出提示
 */
public class ToastUtil {

	/**
	 * Shows a short toast with the given text.
	 */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
