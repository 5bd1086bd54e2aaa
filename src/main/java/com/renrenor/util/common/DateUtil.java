package com.renrenor.util.common;

import java.util.Date;

/**
 * 日期转换
 */
public class DateUtil {

	/**
	 * The time is in milliseconds, as the server sends createData.
	 */
	public static Date parseDate(long time) {
		return new Date(time);
	}
}
