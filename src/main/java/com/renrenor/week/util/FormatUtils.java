package com.renrenor.week.util;

import java.text.DecimalFormat;

/**
 * 格式化：文件大小、下载速度、中文数字
 */
public class FormatUtils {

	/**
	 * Indexed by digit value 0..9.
	 */
	private static final String[] CHINESE_DIGITS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/**
	 * @param bytes 字节数
	 * @return e.g. "512B", "1.50KB", "2.00MB", "1.20GB"
	 */
	public static String formatSize(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Thresholds are powers of 1024, so 1536 bytes gives "1.50KB". 1024 * 1024 * 1024 still
		// fits in an int, so the comparisons do not overflow.
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return df.format(bytes / 1024.0) + "KB";
		} else if (bytes < 1024 * 1024 * 1024) {
			return df.format(bytes / (1024.0 * 1024)) + "MB";
		}
		return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * @param speed 下载速度 (kb/s, as the downloader reports it)
	 */
	public static String formatSpeed(long speed) {
		return speed + "kb/s";
	}

	/**
	 * Turns a number written in digits into Chinese, e.g. "1" -> "一", "10" -> "十", "21" -> "二十一",
	 * "105" -> "一百零五". Text that is not a number in 0..9999 is returned as given.
	 */
	public static String toChineseNumber(String digits) {
		int n;
		try {
			// Only NumberFormatException is caught; a null argument throws NullPointerException at
			// trim.
			n = Integer.parseInt(digits.trim());
		} catch (NumberFormatException e) {
			return digits;
		}
		if (n < 0 || n > 9999) {
			return digits;
		}
		if (n < 10) {
			return CHINESE_DIGITS[n];
		}
		if (n < 20) {
			// 10..19 drop the leading 一, so 15 gives "十五", not "一十五".
			return "十" + (n % 10 == 0 ? "" : CHINESE_DIGITS[n % 10]);
		}
		String[] units = { "", "十", "百", "千" };
		StringBuilder sb = new StringBuilder();
		String s = String.valueOf(n);
		// zero marks a run of 0 digits since the last nonzero one. One 零 is written only when a
		// nonzero digit follows, so 1005 gives "一千零五" and 1000 gives "一千".
		boolean zero = false;
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			// unit is the power of ten of digit i; in "305" the 3 gets 百.
			int unit = s.length() - 1 - i;
			if (d == 0) {
				zero = true;
			} else {
				if (zero) {
					sb.append(CHINESE_DIGITS[0]);
					zero = false;
				}
				sb.append(CHINESE_DIGITS[d]).append(units[unit]);
			}
		}
		return sb.toString();
	}
}
