package com.renrenor.util.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数据缓存, 把json数据按key保存为文件, 放在应用的缓存目录下
 */
public class DataCache {

	private static DataCache instance;

	private final File cacheDir;

	private DataCache(Context context) {
		cacheDir = new File(context.getApplicationContext().getCacheDir(), "json");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static synchronized DataCache getInstance(Context context) {
		if (instance == null) {
			instance = new DataCache(context);
		}
		return instance;
	}

	public void put(String key, JSONObject json) {
		put(key, json.toString());
	}

	/**
	 * The text replaces what was cached under this key before.
	 */
	public synchronized void put(String key, String json) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(cacheDir, key));
			out.write(json.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Null when nothing is cached under the key or the cached text is not a JSON object.
	 */
	public synchronized JSONObject get(String key) {
		File file = new File(cacheDir, key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return new JSONObject(bytes.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
}
