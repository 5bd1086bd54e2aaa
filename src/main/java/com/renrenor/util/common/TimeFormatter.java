package com.renrenor.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 显示相对时间，例如 "5分钟前"
 */
public class TimeFormatter {

	/**
	 * The time is in milliseconds. Under a minute gives "刚刚", then minutes, hours and days ago;
	 * from 30 days on the date itself is shown.
	 */
	public static String format(long createData) {
		long diff = System.currentTimeMillis() - createData;
		long minutes = diff / (60 * 1000L);
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours + "小时前";
		}
		long days = hours / 24;
		if (days < 30) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(createData));
	}
}
