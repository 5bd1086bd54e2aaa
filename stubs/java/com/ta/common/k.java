/*
 * A small stand-in for ThinkAndroid's string helper (com.ta.common.k), with the one check this
 * app calls.
 */
package com.ta.common;

public class k
{
	/**
	 * True for null or "".
	 */
	public static boolean a(String str)
	{
		return str == null || str.length() == 0;
	}
}
