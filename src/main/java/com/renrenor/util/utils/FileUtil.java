package com.renrenor.util.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

	/**
	 * Copies src to dst, creating dst's folder. An existing dst is kept unless overwrite is true.
	 * Returns false when src is missing or the copy fails.
	 */
	public static boolean copyFile(File src, File dst, boolean overwrite) {
		// src must be an existing regular file. A folder or missing path returns false.
		if (src == null || !src.isFile()) {
			return false;
		}
		if (dst.exists() && !overwrite) {
			return false;
		}
		// The mkdirs result is not checked. A folder that failed to be created shows up as an
		// IOException when dst is opened.
		File parent = dst.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			// FileOutputStream truncates dst, so overwriting replaces the whole file.
			out = new FileOutputStream(dst);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}
}
