package com.renrenor.util.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.nio.charset.Charset;

/**
 * 网络与文本工具
 */
public class NetworkUtils {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The UTF-8 bytes of the text.
	 */
	public static byte[] toBytes(String text) {
		return text.getBytes(UTF8);
	}

	/**
	 * Decodes len bytes from offset as UTF-8; a length past the end of the data is cut to what is
	 * there.
	 */
	public static String bytesToString(byte[] data, int offset, int len) {
		int count = Math.min(len, data.length - offset);
		if (count <= 0) {
			return "";
		}
		return new String(data, offset, count, UTF8);
	}

	/**
	 * Cuts the text to max characters. The watcher is taken off while the text is cut, so the cut
	 * does not call it again, and the cursor goes to the end.
	 */
	public static void limitInput(Activity activity, Editable s, EditText edit, int max,
			TextWatcher watcher) {
		if (s.length() <= max) {
			return;
		}
		edit.removeTextChangedListener(watcher);
		s.delete(max, s.length());
		edit.setSelection(s.length());
		edit.addTextChangedListener(watcher);
	}
}
