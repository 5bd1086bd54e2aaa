/*
 * A small stand-in for ThinkAndroid's string helper TAStringUtils, with the one check this
 * app calls.
 */
package com.ta.common;

public class TAStringUtils
{
	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str)
	{
		return str == null || str.length() == 0;
	}
}
