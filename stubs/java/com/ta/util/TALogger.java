/*
 * A small stand-in for ThinkAndroid's logger TALogger, with the one call this app makes.
 */
package com.ta.util;

import android.util.Log;

public class TALogger
{
	/**
	 * Logs msg at debug level. The tag is the String given, or the simple class name of the
	 * object given.
	 */
	public static void d(Object tag, String msg)
	{
		String name;
		if (tag == null)
			name = "TA";
		else if (tag instanceof String)
			name = (String)tag;
		else
			name = tag.getClass().getSimpleName();
		Log.d(name, msg == null ? "null" : msg);
	}
}
