/*
 * Builds every call to the learning service's HTTP API on one shared AsyncHttpClient. Most methods
 * read the jsessionId from the saved login info, put it and their arguments into a string map,
 * turn that map into an address with ApiUrls.buildUrl and send a GET. login and uploadAvatar send
 * form bodies by POST, and submitFeedback and getCurriculumInfo POST with their fields in the
 * address. getInstance must run before any request method, because the constructor creates the
 * timed client and loads LoginPrefs. Each method returns the library's RequestHandle so the caller
 * can cancel, and results reach the caller only through the handler it passed.
 */
package com.renrenor.week.api;

import android.content.Context;

import com.renrenor.util.common.DeviceUtil;
import com.renrenor.week.activity.R;
import com.renrenor.week.util.ApiUrls;
import com.renrenor.week.util.LoginPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class ApiClient {

	/**
	 * Context from the first getInstance call; contexts passed on later calls are ignored. It
	 * supplies the app version name and the app code resource.
	 */
	Context context;
	
	
	/**
	 * Created lazily by getInstance and kept in a static field from then on, so all callers share
	 * one session source and one client.
	 */
	private static ApiClient instance=null;
	/**
	 * Static so getHttpClient can hand it out without an instance; the constructor replaces any
	 * client that getHttpClient created earlier.
	 */
	private static AsyncHttpClient httpClient=null;
	/**
	 * Read again on every session-bound call, so the jsessionId sent is whatever the saved login
	 * info holds at that moment.
	 */
	private LoginPrefs userSession;
	
	/**
	 * Private, so getInstance is the only way to build it.
	 */
	private ApiClient(Context con) {
		context=con;
		userSession=LoginPrefs.getInstance(context);
		httpClient=new RequestContextClient();
		// The value is in milliseconds, so 7000 is seven seconds; a client made only by
		// getHttpClient keeps the library default until getInstance replaces it.
		httpClient.setTimeout(7000);
	}
	
	/**
	 * Synchronized so two threads cannot both see null and build two instances and two clients.
	 */
	public synchronized static ApiClient getInstance(Context con){
		if(instance==null)
			instance=new ApiClient(con);
		return instance;
	}
	
	/**
	 * Shares the class lock with getInstance and never returns null, but the client it returns
	 * lacks the seven-second timeout if getInstance has not run yet.
	 */
	public synchronized static AsyncHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new RequestContextClient();
		}
		return httpClient;
	}
	
	/**
	 * Needs no saved session; uuid, longitude and latitude are always sent as empty strings.
	 */
	public RequestHandle login(String userName,String password,JsonHttpResponseHandler callback){
		HashMap<String, String> params=new HashMap<>();
		params.put("userName", userName);
		params.put("password", password);
		params.put("deviceType", "1");
		params.put("uuid", "");
		params.put("longitude", "");
		params.put("latitude", "");
		// For a version name of 2.3.1 this sends ver=v2.3.1.
		params.put("ver", "v"+DeviceUtil.getVersionName(context));
		
		// 密码放在请求体中，不进入URL
		return httpClient.post(ApiUrls.loginUrl, new RequestParams(params), callback);
	}
	
	/**
	 * Takes the session id from the caller instead of from LoginPrefs, so it does not depend on
	 * what login info is stored.
	 */
	public RequestHandle fetchUserInfo(String session,JsonHttpResponseHandler callback){
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", session);
		params.put("deviceType", "1");
		params.put("uuid", "");
		params.put("longitude", "");
		params.put("latitude", "");
		params.put("ver", "v"+DeviceUtil.getVersionName(context));
		
		// buildUrl turns the map into the request address, and the GET carries no body.
		String url=ApiUrls.buildUrl(ApiUrls.userExtInfoUrl, params);
		return httpClient.get(url, callback);
	}
	
	public RequestHandle fetchIndex(ApiResponseHandler handler){
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		
		String url=ApiUrls.buildUrl(ApiUrls.indexUrl, params);
		return httpClient.get(url,handler);
	}
	
	/**
	 * 搜索课程
	 */
	public RequestHandle searchCourses(int pageNo,int pageSize,String gradeId,String phaseId,String courseId,String searchWord,String sortField,String sortType,String searchWordType,ApiResponseHandler handler){
		// The filter strings are passed through as given, null or empty included; only the two
		// paging numbers are converted.
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		// Ints become decimal text, so pageNo 2 and pageSize 20 go out as "2" and "20".
		params.put("pageNo", new StringBuilder().append(pageNo).toString());
		params.put("pageSize", new StringBuilder().append(pageSize).toString());
		params.put("gradeId", gradeId);
		params.put("phaseId", phaseId);
		params.put("courseId", courseId);
		params.put("searchWord", searchWord);
		params.put("sortField", sortField);
		params.put("sortType", sortType);
		params.put("searchWordType", searchWordType);
		
		String url=ApiUrls.buildUrl(ApiUrls.searchUrl, params);
		return httpClient.get(url,handler);
	}
	
	
	/**
	 * Uses the same paging conversion as searchCourses, with type, id and sortField passed as
	 * given.
	 */
	public RequestHandle hotSearch(int pageNo,int pageSize,String type,String id,String sortField,ApiResponseHandler handler){
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("pageNo", new StringBuilder().append(pageNo).toString());
		params.put("pageSize", new StringBuilder().append(pageSize).toString());
		params.put("type", type);
		params.put("id", id);
		params.put("sortField", sortField);
		
		String url=ApiUrls.buildUrl(ApiUrls.hotSearchUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle listFavorites(int pageNo,int pageSize,ApiResponseHandler handler){
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("pageNo", new StringBuilder().append(pageNo).toString());
		params.put("pageSize", new StringBuilder().append(pageSize).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.favoriteUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle listLearningCurriculums(int pageNo,int pageSize,boolean isFinish,ApiResponseHandler handler){
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("pageNo", new StringBuilder().append(pageNo).toString());
		params.put("pageSize", new StringBuilder().append(pageSize).toString());
		// A boolean becomes the text "true" or "false".
		params.put("isFinish", new StringBuilder().append(isFinish).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.learningCurriculumUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle deleteLearningCurriculum(int curriculumId,ApiResponseHandler handler){
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("curriculumId", new StringBuilder().append(curriculumId).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.delLearningCurriculumUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle listRecommended(int pageNo,int pageSize,String containerType,String courseId,String isFinish,ApiResponseHandler handler){
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("pageNo", new StringBuilder().append(pageNo).toString());
		params.put("pageSize", new StringBuilder().append(pageSize).toString());
		params.put("containerType", containerType);
		// Here isFinish is already a String and is sent as given, unlike the boolean form in
		// listLearningCurriculums.
		params.put("isFinish", isFinish);
		// Appending a String to a StringBuilder keeps its text, except that null becomes the four
		// letters "null".
		params.put("courseId", new StringBuilder().append(courseId).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.recommendUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle listComments(int topicId,int pageNo,int pageSize,ApiResponseHandler handler){
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("topicId", new StringBuilder().append(topicId).toString());
		params.put("pageNo", new StringBuilder().append(pageNo).toString());
		params.put("pageSize", new StringBuilder().append(pageSize).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.commentUrl, params);
		return httpClient.get(url,handler);
	}
	
	//评论课程
	public RequestHandle postComment(int topicId,String content,int commentType,String aboutUserId,String aboutUserName,int objId,int version,int appId,ApiResponseHandler handler){
		// Every field, the comment text included, goes through buildUrl and a GET, so the content
		// travels in the request address.
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("topicId", new StringBuilder().append(topicId).toString());
		params.put("content", content);
		params.put("commentType", new StringBuilder().append(commentType).toString());
		params.put("aboutUserId", aboutUserId);
		params.put("aboutUserName", aboutUserName);
		params.put("objId", new StringBuilder().append(objId).toString());
		params.put("version", new StringBuilder().append(version).toString());
		params.put("appId", new StringBuilder().append(appId).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.addCommentUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle deleteComment(int commentId,ApiResponseHandler handler){
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("commentId", new StringBuilder().append(commentId).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.delCommentUrl, params);
		return httpClient.get(url,handler);
	}
	
	/**
	 * startStudy, markFinish and checkCollected build the same two parameters and differ only in
	 * the ApiUrls address.
	 */
	public RequestHandle startStudy(int lessonId,ApiResponseHandler handler){
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("lessonId", new StringBuilder().append(lessonId).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.startStudyUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle markFinish(int lessonId,ApiResponseHandler handler){
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("lessonId", new StringBuilder().append(lessonId).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.markFinishUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle checkCollected(int lessonId,ApiResponseHandler handler){
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("lessonId", new StringBuilder().append(lessonId).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.isCollectedUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle listUnreadComments(ApiResponseHandler handler) {
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		
		String url=ApiUrls.buildUrl(ApiUrls.unreadCommentsUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle listGrades(String phaseId,ApiResponseHandler handler) {
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("phaseId", phaseId);
		
		String url=ApiUrls.buildUrl(ApiUrls.gradeUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle listCourses(ApiResponseHandler handler) {
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		
		String url=ApiUrls.buildUrl(ApiUrls.courseUrl, params);
		return httpClient.get(url,handler);
	}
	
	/**
	 * 对课程进行评分
	 */
	public RequestHandle submitScore(int lessonId,int contentExplainScore,int interestScore,int practiceQualityScore,int coursewareQualityScore,ApiResponseHandler handler) {
		// The four scores go out as whole numbers; no range is checked here, so the caller must
		// keep them within what the server accepts.
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("lessonId", new StringBuilder().append(lessonId).toString());
		params.put("contentExplainScore",new StringBuilder().append(contentExplainScore).toString());
		params.put("interestScore", new StringBuilder().append(interestScore).toString());
		params.put("practiceQualityScore", new StringBuilder().append(practiceQualityScore).toString());
		params.put("coursewareQualityScore", new StringBuilder().append(coursewareQualityScore).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.markScoreUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle cancelFavorite(int objId,ApiResponseHandler handler) {
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("objId", new StringBuilder().append(objId).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.cancelFavoriteUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle listChapters(int curriculumId,ApiResponseHandler handler) {
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("curriculumId", new StringBuilder().append(curriculumId).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.chapterUrl, params);
		return httpClient.get(url,handler);
	}
	
	public RequestHandle listGradeCourses(ApiResponseHandler handler) {
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		
		String url=ApiUrls.buildUrl(ApiUrls.gradeCourseUrl, params);
		return httpClient.get(url,handler);
	}
	
	/**
	 * collect and cancelFavorite send the same objId parameter to different addresses.
	 */
	public RequestHandle collect(int objId,ApiResponseHandler handler) {
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("objId", new StringBuilder().append(objId).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.collectUrl, params);
		return httpClient.get(url,handler);
	}
	
	/**
	 * 获取App版本信息
	 */
	public  RequestHandle getAppVersion(ApiResponseHandler handler){
		// Needs no session: it sends only the app code from the string resources and a fixed type
		// of 1, so it can run before login.
		HashMap<String, String> params=new HashMap<>();
		params.put("appCode", context.getResources().getText(R.string.appCode).toString());
		params.put("type", "1");

		String url=ApiUrls.buildUrl(ApiUrls.versionCheckUrl, params);
		return httpClient.get(url,handler);
	}
	
	/**
	 * Posts a multipart form to the clientDomain from the login info rather than to an ApiUrls
	 * address; img carries the file and cmd carries the processing steps from buildAvatarOps.
	 */
	public RequestHandle uploadAvatar(String imagePath,String fileName,JsonHttpResponseHandler handler){
		String url =userSession.getLoginInfo().getClientDomain();
		RequestParams params=new RequestParams();
		params.put("jsessionId", userSession.getLoginInfo().getJsessionId());
		params.put("cmd", buildAvatarOps(fileName));
		File imageFile;
		// RequestParams.put with a File throws FileNotFoundException when the path does not exist;
		// the trace is printed and the form is still posted without an img part.
		try {
			imageFile = new File(imagePath);
			params.put("img", imageFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
			
		return httpClient.post(url, params,handler);
	}

	//头像上传的图片处理指令：缩放为多种尺寸并保存
	public String buildAvatarOps(String fileName){
		// Builds a JSON-like list with single quotes: a scale step to 50, 140 and 180 pixel
		// squares on the img part, then a save step that keeps the original. For fileName u7,
		// overlayName becomes four comma-separated paths in the avatar directory ending u7.jpg,
		// s_u7.jpg, m_u7.jpg and b_u7.jpg. fileName is inserted unescaped, so it must not contain
		// quotes or commas.
		StringBuilder options=new StringBuilder();
		options.append("[{'sizes' : '50x50,140x140,180x180',")
			.append("'srcImg':'img', 'op' : 'scale', 'uniform' : 0},")
			.append("{'saveOriginal' : 1,")
			.append("'plan' : 'honeybee', 'op' : 'save', 'step': 1,")
			.append("'overlayName':'")
			.append("/honeybee/data/upload/avatar/")
			.append(fileName)
			.append(".jpg,")
			.append("/honeybee/data/upload/avatar/s_")
			.append(fileName)
			.append(".jpg,")
			.append("/honeybee/data/upload/avatar/m_")
			.append(fileName)
			.append(".jpg,")
			.append("/honeybee/data/upload/avatar/b_")
			.append(fileName)
			.append(".jpg'}]");
		return options.toString();
	}
	
	/**
	 * 意见反馈
	 */
	public RequestHandle submitFeedback(String content,String contact,ApiResponseHandler handler) {
		// The fields go into the address through buildUrl and the POST has no form body;
		// client_key is fixed to ANDROID.
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("client_key","ANDROID");
		params.put("content", content);
		params.put("contact", contact);
		
		String url=ApiUrls.buildUrl(ApiUrls.sendFeedbackUrl, params);
		return httpClient.post(url,handler);
	}
	
	public RequestHandle getCurriculumInfo(int curriculumId,ApiResponseHandler handler) {
		String jsessionId=userSession.getLoginInfo().getJsessionId();
		HashMap<String, String> params=new HashMap<>();
		params.put("jsessionId", jsessionId);
		params.put("curriculumId", new StringBuilder().append(curriculumId).toString());
		
		String url=ApiUrls.buildUrl(ApiUrls.curriculumInfoUrl, params);
		// Like submitFeedback, this is a POST whose parameters sit in the address with no body.
		return httpClient.post(url,handler);
	}
}
