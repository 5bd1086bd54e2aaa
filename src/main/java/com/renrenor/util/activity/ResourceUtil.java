package com.renrenor.util.activity;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourceUtil {

	/**
	 * For example ("layout", "act_pageview") gives R.layout.act_pageview of the app; 0 if there is
	 * none.
	 */
	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
