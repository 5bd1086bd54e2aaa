package com.renrenor.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式转换
 */
public class TimeUtils {

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss"; other text gives null.
	 */
	public static Date parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Shows the day as "yyyy-MM-dd"; null gives "".
	 */
	public static String format(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
