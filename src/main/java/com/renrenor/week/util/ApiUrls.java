/*
 * Every server endpoint is a string constant built once, at class load, from baseUrl. buildUrl
 * then turns an endpoint plus a parameter map into a GET address. Because the constants are static
 * finals, changing the week.server property after ApiUrls has loaded has no effect on them.
 */
package com.renrenor.week.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口地址
 * Every address is built from one base, the system property "week.server".
 */
public class ApiUrls {

	public static final String baseUrl = System.getProperty("week.server", "http://localhost:8080/");

	/** 推送服务器地址 (the host part of the base) */
	public static final String serverHost = URI.create(baseUrl).getHost();

	/** 网页登录 */
	public static final String loginPageUrl = baseUrl + "web/login.html";

	public static final String loginUrl = baseUrl + "api/login";
	public static final String userExtInfoUrl = baseUrl + "api/userExtInfo";
	public static final String indexUrl = baseUrl + "api/index";
	public static final String searchUrl = baseUrl + "api/search";
	public static final String hotSearchUrl = baseUrl + "api/hotSearch";
	public static final String favoriteUrl = baseUrl + "api/favorite";
	public static final String learningCurriculumUrl = baseUrl + "api/learningCurriculum";
	public static final String delLearningCurriculumUrl = baseUrl + "api/delLearningCurriculum";
	public static final String recommendUrl = baseUrl + "api/recommend";
	public static final String commentUrl = baseUrl + "api/comment";
	public static final String addCommentUrl = baseUrl + "api/addComment";
	public static final String delCommentUrl = baseUrl + "api/delComment";
	public static final String startStudyUrl = baseUrl + "api/startStudy";
	public static final String markFinishUrl = baseUrl + "api/markFinish";
	public static final String isCollectedUrl = baseUrl + "api/isCollected";
	public static final String unreadCommentsUrl = baseUrl + "api/unreadComments";
	public static final String gradeUrl = baseUrl + "api/grade";
	public static final String courseUrl = baseUrl + "api/course";
	public static final String markScoreUrl = baseUrl + "api/markScore";
	public static final String cancelFavoriteUrl = baseUrl + "api/cancelFavorite";
	public static final String chapterUrl = baseUrl + "api/chapter";
	public static final String gradeCourseUrl = baseUrl + "api/gradeCourse";
	public static final String collectUrl = baseUrl + "api/collect";
	public static final String versionCheckUrl = baseUrl + "api/versionCheck";
	public static final String sendFeedbackUrl = baseUrl + "api/sendFeedback";
	public static final String curriculumInfoUrl = baseUrl + "api/curriculumInfo";

	/**
	 * Appends the params to the url as a URL-encoded query string; a null value is sent empty.
	 */
	public static String buildUrl(String baseUrl, HashMap<String, String> params) {
		StringBuilder url = new StringBuilder(baseUrl);
		// A url that already has a query gets its parameters joined with '&'. For example,
		// api/search?x=1 with {k=v} gives api/search?x=1&k=v, while api/search gives
		// api/search?k=v.
		char sep = baseUrl.indexOf('?') < 0 ? '?' : '&';
		if (params != null) {
			// HashMap iteration order is unspecified, so the order of parameters in the query can
			// differ between maps holding the same entries.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				url.append(sep).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
				sep = '&';
			}
		}
		return url.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			// A null key or value still emits its pair, as key= with nothing after it.
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The Java platform always supports UTF-8, so this fallback to the raw value is not
			// expected to run.
			return value;
		}
	}
}
