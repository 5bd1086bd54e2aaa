package com.renrenor.util.common;

/**
 * 时间间隔判断
 */
public class TimeUtil {

	/**
	 * True when now is less than the given number of minutes after last.
	 */
	public static boolean isWithinMinutes(long last, long now, int minutes) {
		return now - last < minutes * 60 * 1000L;
	}
}
