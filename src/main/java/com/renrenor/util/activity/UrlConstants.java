package com.renrenor.util.activity;

import com.renrenor.week.util.ApiUrls;

/**
 * 服务器地址
 */
public class UrlConstants {

	public static String serverUrl = ApiUrls.baseUrl;
}
