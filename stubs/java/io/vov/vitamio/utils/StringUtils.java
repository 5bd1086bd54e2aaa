/*
 * A small stand-in for Vitamio's StringUtils, with the two time helpers this app calls.
 */
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils
{
	/**
	 * A time in milliseconds as mm:ss, or hh:mm:ss from one hour on.
	 */
	public static String generateTime(long time)
	{
		int totalSeconds = (int)(time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0)
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/**
	 * Whether a time in milliseconds reaches one hour, so generateTime shows hours.
	 */
	public static boolean hasHours(long time)
	{
		return time / 1000 / 3600 > 0;
	}
}
